/*
 * Shows one order's header details and its list of payment records, loaded in one request through
 * getOrderDetail and refilled each time initData runs. From the list, the user can add, open,
 * edit, share or record an offline payment for a record. Every child screen starts for a result,
 * and on RESULT_OK onActivityResult calls initData again. A broadcast receiver, registered in
 * onContentCreate and unregistered in onDestroy, also reloads the order when a payment succeeds.
 * It sets a flag so that pressing back returns RESULT_OK to whoever opened this screen.
 */
package com.zx.ymy.ui.mine.bClient.order

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zx.ymy.R
import com.zx.ymy.adapter.GatherAdapter
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.base.Constant
import com.zx.ymy.entity.GatherRecord
import com.zx.ymy.entity.OrderTravelCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.OrderApi
import com.zx.ymy.util.MyUtils
import com.zx.ymy.util.weixin.WXPay

class GatherActivity : BaseActivity(), View.OnClickListener {
    /**
     * ID is the intent extra key for the order id. The request codes let onActivityResult tell
     * which child screen returned, though all four currently reload the same way.
     */
    companion object {
        var ID = "id" //订单id
        val REQUEST_ADD = 0
        var REQUEST_DEL = 1
        var REQUEST_EDIT = 2
        var REQUEST_PAY = 3
    }

    /**
     * The order id comes from the ID extra and defaults to 0. It is passed to every child screen
     * and used as orderId in the shared mini-program path.
     */
    private var id = 0
    private var myOrderType = 0
    override fun getContentId(): Int {
        return R.layout.activity_gather
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        // initView must run before initData, because the success callback writes to the lateinit
        // adapter and would throw if the adapter were not yet assigned.
        registerBroadcast()
        initView()
        initData()
    }

    /**
     * Only the add button is routed here; list taps use the adapter listeners set in initView.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextAddGather -> {
                startActivityForResult(Intent().apply {
                    setClass(this@GatherActivity, GatherAddActivity::class.java)
                    putExtra(GatherAddActivity.ID, id)
                }, REQUEST_ADD)
            }
        }
    }

    private lateinit var adapter: GatherAdapter

    /**
     * Only the payment broadcast sets this, and it is never reset. Once set, onBackPressed reports
     * RESULT_OK so the opener can refresh its own order list.
     */
    private var isRefreshOrderList: Boolean = false

    private fun initView() {
        id = intent.getIntExtra(ID, 0)
        myOrderType = intent.getIntExtra("myOrderType", 0)
        ImmersionBar(R.color.colorF8F8F8)
        findViewById<Toolbar>(R.id.toolbar).background =
            ContextCompat.getDrawable(this, R.color.colorF8F8F8)
        findViewById<TextView>(R.id.mTextAddGather).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mTextAddGather).setOnClickListener(this)

        findViewById<TextView>(R.id.mTextTitle).text = "收款"

        findViewById<RecyclerView>(R.id.mRecycleViewContract).layoutManager =
            LinearLayoutManager(this)

        adapter = GatherAdapter(R.layout.item_gather)
        findViewById<RecyclerView>(R.id.mRecycleViewContract).adapter = adapter
        // Tapping a row opens the record detail under REQUEST_DEL, so a deletion made there
        // triggers a reload on return.
        adapter.setOnItemClickListener { _, _, position ->
            val gatherRecord = adapter.getItem(position)

            startActivityForResult(Intent().apply {
                setClass(this@GatherActivity, GatherDetailActivity::class.java)
                putExtra(GatherDetailActivity.ID, id)
                putExtra(GatherDetailActivity.WATER_RECORD, gatherRecord)
            }, REQUEST_DEL)

        }
        // The lambda's adapter parameter shadows the field and returns an untyped item, hence the
        // as? cast. A null record is still passed to the edit and offline screens, but sharing is
        // skipped.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val gatherRecord = adapter.getItem(position) as? GatherRecord

            when (view.id) {
                R.id.mTextEditGather -> {
                    startActivityForResult(Intent().apply {
                        setClass(this@GatherActivity, GatherEditActivity::class.java)
                        putExtra(GatherEditActivity.ID, id)
                        putExtra(GatherEditActivity.WATER_RECORD, gatherRecord)
                    }, REQUEST_EDIT)
                }
                R.id.mTextShareGather -> {
                    // Inside run, a bare id would resolve to the record's id, so the order id is
                    // qualified with this@GatherActivity.
                    gatherRecord?.run {
                        shareToMini(this@GatherActivity.id, gatherRecord.id)
                    }
                }
                R.id.mTextOfflineGather -> {
                    startActivityForResult(Intent().apply {
                        setClass(this@GatherActivity, GatherOfflineActivity::class.java)
                        putExtra(GatherOfflineActivity.ID, id)
                        putExtra(GatherOfflineActivity.WATER_RECORD, gatherRecord)
                    }, REQUEST_PAY)
                }
            }


        }

    }

    /**
     * This is the single refresh path. The whole order is fetched again and the list replaced,
     * rather than patching individual rows.
     */
    private fun initData() {
        runRxLoading(NetWorkHelper.instance().createApi(OrderApi::class.java).getOrderDetail(id),
            success = {
                it?.apply {
                    findViewById<TextView>(R.id.mTextStatus).text = "订单状态：${it.status_zh}"
                    findViewById<TextView>(R.id.mTextOrderNumber).text = "订单编号：${it.number}"
                    findViewById<TextView>(R.id.mTextOrderTime).text = "下单时间：${it.created_at}"
                    findViewById<TextView>(R.id.mTextOrderTotalCost).text =
                        "￥${MyUtils.doubleTrans(it.amount)}"
                    findViewById<TextView>(R.id.mTextOrderPaid).text =
                        "￥${MyUtils.doubleTrans(it.paid_amount)}"

                    // Display numbers follow server order and are recomputed on every load. For
                    // example, three records become 1, 2, 3, even after one was deleted in
                    // between.
                    waters?.apply {
                        forEachIndexed { index, water ->
                            water.clientDisplayIndex = index + 1
                        }
                    }

                    // This replaces the adapter's entire data set with the freshly numbered
                    // records.
                    adapter.setNewData(it.waters)


                    val productDetail = it.product
                    // The product object is converted to OrderTravelCustomResultData by
                    // serialising it to JSON and parsing it back with Gson.
                    productDetail?.apply {
                        GsonUtils.fromJson(
                            GsonUtils.toJson(productDetail),
                            OrderTravelCustomResultData::class.java
                        )?.apply {
                            findViewById<TextView>(R.id.mTextStatus).text =
                                "订单状态：${it.status_zh}"
                        }
                    }

                    val author = it.author
                    if (author != null) {
                        // first non-empty of username, real name, nickname, WeChat nickname
                        val username: String =
                            if (!author.username.isNullOrEmpty())
                                author.username.orEmpty()
                            else if (!author.truename.isNullOrEmpty())
                                author.truename.orEmpty()
                            else if (!author.nickname.isNullOrEmpty())
                                author.nickname.orEmpty()
                            else if (!author.wx_nickname.isNullOrEmpty())
                                author.wx_nickname.orEmpty()
                            else "-"

                        // The line joins the chosen name, a hyphen and the mobile. When every name
                        // is empty, the fallback "-" is followed by another hyphen.
                        findViewById<TextView>(R.id.mTextOrderUser).text =
                            "下单用户：$username-" + "${author.mobile}"
                    }
                }
            })
    }


    /**
     * The progress dialog stays up until the icon bitmap is ready. The app icon is loaded at
     * 196x196 with the memory cache skipped, then used as the share thumbnail.
     */
    private fun shareToMini(orderId: Int, id: String) {
        showProgress()
        Glide.with(this)
            .asBitmap()
            .load(R.mipmap.icon)
            .apply(
                RequestOptions().placeholder(
                    R.mipmap.icon
                )
                    .error(R.mipmap.icon).override(196, 196)
                    .skipMemoryCache(true)
            )
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    hidProgress()

                    // The path is the mini-program base URL for "gather" plus the query. For
                    // example, orderId 12 and record id "34" give "?id=12&waterId=34" appended.
                    val path =
                        Constant.resTypeToMiniUrl["gather"] + "?id=$orderId&waterId=$id"

                    Log.d("gather", "path:$path")
                    WXPay.getInstance(
                        this@GatherActivity
                    ).shareMini(
                        path,
                        "分享收款",
                        "", resource, "MINI_PROGRAM_ID_PLACEHOLDER"

                    )
                }
            })

    }

    /**
     * When a payment broadcast arrived while this screen was open, RESULT_OK is set before the
     * activity closes.
     */
    override fun onBackPressed() {
        if (isRefreshOrderList) {
            this.setResult(RESULT_OK)
            finish()
        }
        super.onBackPressed()
    }

    /**
     * Each request code reloads only on RESULT_OK. A cancelled child screen leaves the current
     * list untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD) {
            if (resultCode == Activity.RESULT_OK) {
                initData()
            }
        } else if (requestCode == REQUEST_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                initData()
            }
        } else if (requestCode == REQUEST_DEL) {
            if (resultCode == Activity.RESULT_OK) {
                initData()
            }
        } else if (requestCode == REQUEST_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                initData()
            }
        }
    }

    private var myBroadcastReceiver: MyBroadcastReceiver? = null

    /**
     * Any non-null intent matching the registered action counts as a successful payment. The
     * receiver marks the flag and reloads.
     */
    private inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                isRefreshOrderList = true
                initData()
            }
        }
    }

    private fun registerBroadcast() {
        myBroadcastReceiver = MyBroadcastReceiver()
        // The receiver listens only for the "action.pay.succeed" action. It must be unregistered
        // in onDestroy to avoid leaking this activity.
        registerReceiver(myBroadcastReceiver, IntentFilter("action.pay.succeed"))
    }

    private var mSmsTimer: CountDownTimer? = null

    override fun onDestroy() {
        // The null check covers the case where registerBroadcast never ran, since the receiver is
        // created only there.
        myBroadcastReceiver?.apply {
            unregisterReceiver(this)
        }
        mSmsTimer?.cancel()
        super.onDestroy()
    }
}
