/*
 * Records a payment received against an order. On creation it registers a receiver for the
 * payment-succeeded broadcast, reads the order id from the launching intent and loads the order
 * detail, which fills the status, number, time, totals and ordering user and prefills the fee with
 * the unpaid balance. Tapping the date field opens a picker seeded from the field's current text.
 * Tapping save checks that fee, description and date are non-empty, posts them and returns
 * RESULT_OK. A received broadcast reloads the detail and marks that back navigation should also
 * report RESULT_OK.
 */
package com.zx.ymy.ui.mine.bClient.order

import android.app.Activity
import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.GsonUtils
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.entity.GatherAddReq
import com.zx.ymy.entity.OrderTravelCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.OrderApi
import com.zx.ymy.util.MyUtils

/**
 * 新增收款
 */
class GatherAddActivity : BaseActivity(), View.OnClickListener {
    private var mSmsTimer: CountDownTimer? = null
    /**
     * Taken from the launching intent under ID and defaults to 0 when the extra is absent; both
     * the detail request and the save request use it as it stands.
     */
    private var orderId = 0
    /**
     * Set only by the broadcast receiver; once true, back navigation reports RESULT_OK so the
     * caller can refresh.
     */
    private var isRefreshOrderList = false
    /**
     * Kept so onDestroy can unregister the same instance that registerBroadcast registered.
     */
    private var myBroadcastReceiver: MyBroadcastReceiver? = null

    private var myOrderType = 0

    companion object {
        /**
         * Intent extra key under which the caller must pass the order id.
         */
        val ID = "orderId"
    }

    override fun getContentId() = R.layout.activity_gather_add
    override fun getToolbar() = findViewById<Toolbar>(R.id.toolbar)
    /**
     * initView must run before initData, because it reads orderId from the intent and initData
     * uses it in the request.
     */
    override fun onContentCreate(savedInstanceState: Bundle?) {
        registerBroadcast()
        initView()
        initData()
    }

    private fun initView() {
        orderId = intent.getIntExtra(ID, 0)
        myOrderType = intent.getIntExtra("myOrderType",0)

        //ImmersionBar == >>
        ImmersionBar(R.color.colorF8F8F8)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.background = ContextCompat.getDrawable(this, R.color.colorF8F8F8)
        //<<== ImmersionBar

        val mTextSave = findViewById<TextView>(R.id.mTextSave)
        mTextSave.visibility = View.VISIBLE
        mTextSave.setOnClickListener(this)
        findViewById<TextView>(R.id.mTextTitle).text = "新增收款"

        findViewById<EditText>(R.id.mEditTextGatherDate).setOnClickListener(this)
    }

    //获取订单详情
    private fun initData() {
        runRxLoading(
            NetWorkHelper.instance()
                .createApi(OrderApi::class.java)
                .getOrderDetail(orderId)
        ) { data ->
            if (data != null) {
                findViewById<TextView>(R.id.mTextStatus).text = "订单状态：${data.status_zh}"
                // Unpaid balance, which prefills the fee field and stays editable; for example,
                // amount 500.0 with paid_amount 200.0 gives 300.0.
                val amountDue = data.amount - data.paid_amount
                findViewById<TextView>(R.id.mTextOrderNumber).text = "订单编号：${data.number}"
                findViewById<TextView>(R.id.mTextOrderTime).text = "下单时间：${data.created_at}"
                findViewById<TextView>(R.id.mTextOrderTotalCost).text =
                    "￥${MyUtils.doubleTrans(data.amount)}"
                findViewById<TextView>(R.id.mTextOrderPaid).text = "￥${MyUtils.doubleTrans(data.paid_amount)}"
                findViewById<EditText>(R.id.mEditTextFee).setText(MyUtils.doubleTrans(amountDue))
                //产品
                if (data.product != null && GsonUtils.fromJson(
                        GsonUtils.toJson(data.product),
                        OrderTravelCustomResultData::class.java
                    ) != null
                ) {
                    findViewById<TextView>(R.id.mTextStatus).text = "订单状态：${data.status_zh}"
                }
                //作者（检查有没有）
                data.author?.let {
                    // Takes the first non-empty name in the order username, truename, nickname,
                    // wx_nickname, and otherwise "-"; for example, an empty username with truename
                    // "A" shows "A".
                    var orderUser = when {
                        !it.username.isNullOrEmpty() -> it.username
                        !it.truename.isNullOrEmpty() -> it.truename
                        !it.nickname.isNullOrEmpty() -> it.nickname
                        !it.wx_nickname.isNullOrEmpty() -> it.wx_nickname
                        else -> "-"
                    }
                    //下单用户
                    findViewById<TextView>(R.id.mTextOrderUser).text = "下单用户：$orderUser-${it.mobile}"
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mEditTextGatherDate -> {
                // The picker opens only on API 24 and above, where the DatePickerDialog(Context)
                // constructor exists; on older versions tapping the field does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val datePickerDialog = DatePickerDialog(this)
                    val oldDate = findViewById<EditText>(R.id.mEditTextGatherDate).text.toString()
                    // Month and day may be padded or not
                    val dateRE = "(\\d{4})-(\\d{1,2})-(\\d{1,2})".toRegex().matchEntire(oldDate)
                    // The field is written only when the user confirms the date, as yyyy-MM-dd.
                    datePickerDialog.setOnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        findViewById<EditText>(R.id.mEditTextGatherDate).setText(
                            String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth)
                        )
                    }
                    // An empty or unparsable field leaves the picker at its default date.
                    if (dateRE != null) {
                        // DatePickerDialog months are zero-based, so the parsed month is lowered
                        // by one and the listener adds it back; text with month 7 and day 5 seeds
                        // month index 6 and day 5.
                        datePickerDialog.updateDate(
                            dateRE.groupValues[1].toInt(),
                            dateRE.groupValues[2].toInt() - 1,
                            dateRE.groupValues[3].toInt()
                        )
                    }
                    datePickerDialog.show()
                }
            }
            R.id.mTextSave-> {
                /**
                 * fee,收款金额
                fee_desc,收款说明
                gathering_date,收款日期
                 */

                //基础数据的验证
                findViewById<EditText>(R.id.mEditTextFee).let {
                    // Fee, description and date are checked in that order; the first empty one
                    // shows a toast and returns before anything is sent. Only emptiness is
                    // checked, not the number or date format.
                    if (TextUtils.isEmpty(it.text.toString())) {
                        Toast.makeText(this, "收款金额不能为空", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                findViewById<EditText>(R.id.mEditTextFeeDesc).let {
                    if (TextUtils.isEmpty(it.text.toString())) {
                        Toast.makeText(this, "收款说明不能为空", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                findViewById<EditText>(R.id.mEditTextGatherDate).let {
                    if (TextUtils.isEmpty(it.text.toString())) {
                        Toast.makeText(this, "收款日期不能为空", Toast.LENGTH_SHORT).show()
                        return
                    }
                }

                // The raw field strings go into the request without conversion.
                val fee = findViewById<EditText>(R.id.mEditTextFee).text.toString()
                val feeDesc = findViewById<EditText>(R.id.mEditTextFeeDesc).text.toString()
                val gatherDate = findViewById<EditText>(R.id.mEditTextGatherDate).text.toString()

                val data = GatherAddReq(amount = fee, remark = feeDesc, collection_day = gatherDate)
                // On success the screen sets RESULT_OK and closes; the response content is not
                // read.
                runRxLoading(
                    NetWorkHelper.instance().createApi(OrderApi::class.java)
                        .gatherAdd(orderId, data)
                ) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // If a payment broadcast arrived, RESULT_OK is set before leaving; otherwise the default
        // back handling runs with no result set.
        if (isRefreshOrderList) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        super.onBackPressed()
    }

    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any non-null intent that matches the filter triggers a reload; its extras are not
            // read.
            intent?.let {
                isRefreshOrderList = true
                initData()
            }
        }
    }

    private fun registerBroadcast() {
        myBroadcastReceiver = MyBroadcastReceiver()
        // The filter matches only the action.pay.succeed action.
        registerReceiver(myBroadcastReceiver, IntentFilter("action.pay.succeed"))
    }

    override fun onDestroy() {
        // Unregisters the instance registered in registerBroadcast so the receiver does not
        // outlive the activity.
        myBroadcastReceiver?.let {
            unregisterReceiver(it)
        }
        mSmsTimer?.cancel()
        super.onDestroy()
    }
}
