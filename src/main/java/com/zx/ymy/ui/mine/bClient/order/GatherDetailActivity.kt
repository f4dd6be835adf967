/*
 * Shows one collection record of an order together with the order's header details. Intent extras
 * supply the order id and the record. initView lists the record and shows its paid_payment entries
 * in a three-column grid, then initData fetches the order detail to fill the header. A receiver
 * for "action.pay.succeed" is registered before both steps, reruns initData on each broadcast, and
 * is unregistered in onDestroy. The action button sends gatherDel for the record's id and closes
 * with RESULT_OK.
 */
package com.zx.ymy.ui.mine.bClient.order

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.zx.ymy.R
import com.zx.ymy.adapter.ContractAdapter
import com.zx.ymy.adapter.GatherAdapter
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.entity.ContractData
import com.zx.ymy.entity.GatherRecord
import com.zx.ymy.entity.OrderTravelCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.OrderApi
import com.zx.ymy.util.MyUtils
import kotlinx.android.synthetic.main.activity_gather_detail.*

/**
 * B端收款详情
 */
class GatherDetailActivity : BaseActivity(), View.OnClickListener {

    private var orderId = 0
    // Id of the record sent to gatherDel; it is 0 when the record extra or its id is missing.
    private var mWaterId = 0
    private var myOrderType = 0

    private var mWaterRecord: GatherRecord? = null
    private val contractUrlList: ArrayList<ContractData> = arrayListOf()

    private lateinit var gatherAdapter: GatherAdapter
    private lateinit var adapter: ContractAdapter

    // 广播接受
    private var myBroadcastReceiver: MyBroadcastReceiver? = null
    // The payment broadcast sets this flag; once it is true, pressing back sets RESULT_OK for the
    // caller.
    private var isRefreshOrderList: Boolean = false

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)


    override fun getContentId(): Int = R.layout.activity_gather_detail

    override fun onContentCreate(savedInstanceState: Bundle?) {
        registerBroadcast()
        initView()
        initData()
    }


    private fun initView() {
        orderId = intent.getIntExtra(ID, 0)
        mWaterRecord = (intent.getSerializableExtra(WATER_RECORD) as? GatherRecord)
        mWaterId = mWaterRecord?.id?.toInt() ?: 0
        myOrderType = intent.getIntExtra("myOrderType", 0)

        ImmersionBar(R.color.colorF8F8F8)
        toolbar.background = ContextCompat.getDrawable(this, R.color.colorF8F8F8)
        // A record with status 2 hides the action button, so gatherDel cannot be sent for it from
        // this screen.
        mTextAddGather.visibility = if (mWaterRecord?.status == 2) View.GONE else View.VISIBLE
        mTextAddGather.setOnClickListener(this)
        mTextTitle.text = "收款详情"
        // 收支记录
        mRecycleViewRecord.layoutManager = LinearLayoutManager(this)
        gatherAdapter = GatherAdapter(R.layout.item_gather)
        gatherAdapter.enableOperation(false)
        gatherAdapter.showPayedRemark(true)
        gatherAdapter.showIsBadDebt(true)
        // The list always has exactly one row, the record from the intent, and that row is null if
        // the extra is absent.
        gatherAdapter.setNewData(arrayListOf(mWaterRecord))
        mRecycleViewRecord.adapter = gatherAdapter
        // 合同图片
        mRecycleViewContract.layoutManager = GridLayoutManager(this, 3)
        adapter = ContractAdapter(R.layout.item_contract)
        mRecycleViewContract.adapter = adapter
        // Each paid_payment string becomes one grid item with visibleDelete set to 1; a null list
        // adds nothing.
        mWaterRecord?.paid_payment?.forEach { paid_payment ->
            contractUrlList.add(ContractData().apply {
                this.url = paid_payment
                this.visibleDelete = 1
            })
        }
        adapter.setNewData(contractUrlList)
        // An empty list, for example when paid_payment is null, hides the whole contract section.
        mLinearContract.visibility = if (contractUrlList.isEmpty()) View.GONE else View.VISIBLE
    }

    // Requests the detail for orderId through runRxLoading and writes status, number, time,
    // amounts and buyer into the header, with amounts formatted by MyUtils.doubleTrans. This runs
    // at creation and again on every payment broadcast.
    private fun initData() {
        runRxLoading(
            NetWorkHelper.instance().createApi(OrderApi::class.java).getOrderDetail(orderId)
        ) { orderItemData ->
            orderItemData?.apply {
                mTextStatus.text = "订单状态：${status_zh}"
                mTextOrderNumber.text = "订单编号：${number}"
                mTextOrderTime.text = "下单时间：${created_at}"
                mTextOrderTotalCost.text = "￥${MyUtils.doubleTrans(amount)}"
                mTextOrderPaid.text = "￥${MyUtils.doubleTrans(paid_amount)}"

                // 产品信息
                product?.let {
                    val travelCustomOrderData =
                        GsonUtils.fromJson(GsonUtils.toJson(it), OrderTravelCustomResultData::class.java)
                    travelCustomOrderData?.let {
                        mTextStatus.text = "订单状态：${status_zh}"
                    }
                }
                // 下单人
                author?.let {
                    // Uses the first non-empty value among username, truename, nickname and
                    // wx_nickname. For example, an empty username and truename with a nickname set
                    // gives the nickname; all four empty gives "-".
                    val authorName =
                        if (!it.username.isNullOrEmpty()) it.username else if (!it.truename.isNullOrEmpty()) it.truename else if (!it.nickname.isNullOrEmpty()) it.nickname else if (!it.wx_nickname.isNullOrEmpty()) it.wx_nickname else "-"
                    mTextOrderUser.text = "下单用户：${authorName}-${it.mobile}"
                }
            }
        }
    }

    override fun onBackPressed() {
        if (isRefreshOrderList) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextAddGather -> {
                runRxLoading(
                    NetWorkHelper.instance().createApi(OrderApi::class.java).gatherDel(id = mWaterId)
                ) {
                    // When the request's callback runs, the screen sets RESULT_OK and closes.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     * 注册广播
     */
    private fun registerBroadcast() {
        myBroadcastReceiver = MyBroadcastReceiver()
        // The receiver listens for this single action and stays registered until onDestroy.
        val intentFilter = IntentFilter("action.pay.succeed")
        registerReceiver(myBroadcastReceiver, intentFilter)
    }

    override fun onDestroy() {
        myBroadcastReceiver?.let { unregisterReceiver(it) }
        mSmsTimer?.cancel()
        super.onDestroy()
    }

    private var mSmsTimer: CountDownTimer? = null

    /**
     * 支付成功广播：标记需刷新订单列表并重新加载订单信息
     */
    private inner class MyBroadcastReceiver : BroadcastReceiver() {
        /**
         * Any non-null intent matching the filter marks the list for refresh and reloads the order
         * detail; no extras are read.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                isRefreshOrderList = true
                initData()
            }
        }
    }

    // Extra keys for the order id and the serialized GatherRecord; myOrderType is read with a
    // literal key instead.
    companion object {
        val ID = "orderId"
        val WATER_RECORD = "waterRecord"
    }
}
