/*
 * Edits one existing collection record of an order. The order id and the record come in through
 * the launching intent; the record's amount, remark and date pre-fill the form, while a separate
 * order-detail request fills the header with status, number, times, totals and ordering user. Save
 * requires all three fields to be non-empty, sends them with the record id to gatherEdit and, once
 * that request succeeds, finishes with RESULT_OK. A receiver for "action.pay.succeed" reloads the
 * detail and flags the caller for a refresh; it is registered when content is created and
 * unregistered in onDestroy.
 */
package com.zx.ymy.ui.mine.bClient.order

import android.annotation.SuppressLint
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
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.GsonUtils
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.entity.GatherAddReq
import com.zx.ymy.entity.GatherRecord
import com.zx.ymy.entity.OrderTravelCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.OrderApi
import com.zx.ymy.util.MyUtils
import kotlinx.android.synthetic.main.activity_gather_add.*

class GatherEditActivity : BaseActivity(), View.OnClickListener {

    private var myBroadcastReceiver: MyBroadcastReceiver? = null
    private var orderId = 0
    // Set only by the pay-succeed receiver; once true, pressing back reports RESULT_OK so the
    // caller reloads its list.
    private var isRefreshOrderList = false
    private var myOrderType = 0
    // Intent extra keys a caller must use: ID carries the order id as an Int, WATER_RECORD the
    // serialized GatherRecord being edited.
    companion object {
        val ID = "orderId"
        val WATER_RECORD = "waterRecord"
    }

    override fun getContentId(): Int {
        return R.layout.activity_gather_add
    }

    // initView must run before initData, because it reads orderId from the intent and initData
    // sends that id in the detail request.
    override fun onContentCreate(savedInstanceState: Bundle?) {
        registerBroadcast()
        initView()
        initData()
    }
    private var mWaterRecord: GatherRecord? = null
    private var mWaterId = 0
    private fun initView() {
        orderId = intent.getIntExtra(ID, 0)
        // The safe cast yields null when the extra is absent or of another type; mWaterId then
        // falls back to 0 and the edit fields are given null text.
        mWaterRecord = intent.getSerializableExtra(WATER_RECORD) as? GatherRecord
        mWaterId = mWaterRecord?.id?.toInt() ?: 0
        myOrderType = intent.getIntExtra("myOrderType", 0)
        ImmersionBar(R.color.colorF8F8F8)

        toolbar.background = ContextCompat.getDrawable(this, R.color.colorF8F8F8)
        mTextSave.visibility = View.VISIBLE
        mTextSave.setOnClickListener(this)
        mTextTitle.text = "编辑收款"
        mTextTitleNameGather.text = "订单收款-${mWaterRecord?.clientDisplayIndex}"

        mEditTextFee.setText(mWaterRecord?.amount)
        mEditTextFeeDesc.setText(mWaterRecord?.remark)
        mEditTextGatherDate.setText(mWaterRecord?.collection_day)
        mEditTextGatherDate.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // The callback receives the order detail; a null result leaves every header view as it
        // was.
        runRxLoading(NetWorkHelper.instance().createApi(OrderApi::class.java).getOrderDetail(orderId), {
            if (it != null) {
                mTextStatus.text = "订单状态：${it.status_zh}"
                mTextOrderNumber.text = "订单编号：${it.number}"
                mTextOrderTime.text = "下单时间：${it.created_at}"
                mTextOrderTotalCost.text = "￥${MyUtils.doubleTrans(it.amount)}"
                mTextOrderPaid.text = "￥${MyUtils.doubleTrans(it.paid_amount)}"
                var typeResultData: OrderTravelCustomResultData? = null
                it.product?.let { product ->
                    typeResultData = GsonUtils.fromJson(GsonUtils.toJson(product), OrderTravelCustomResultData::class.java)
                    if (typeResultData != null) {
                        mTextStatus.text = "订单状态：${it.status_zh}"
                    }
                }

                it.author?.let { author ->
                    val username = when {
                        !author.username.isNullOrEmpty() -> {
                            author.username
                        }
                        !author.truename.isNullOrEmpty() -> {
                            author.truename
                        }
                        !author.nickname.isNullOrEmpty() -> {
                            author.nickname
                        }
                        !author.wx_nickname.isNullOrEmpty() -> {
                            author.wx_nickname
                        }
                        else -> "-"
                    }
                    mTextOrderUser.text = "下单用户：$username-${author.mobile}"
                }
            }
        })

    }
    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextSave -> {
                // Checks run in the order amount, remark, date; the first empty one shows its
                // toast and stops the save. Only emptiness is checked, not whether the amount is a
                // number.
                if (TextUtils.isEmpty(mEditTextFee.text.toString())) {
                    Toast.makeText(this, "收款金额不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                if (TextUtils.isEmpty(mEditTextFeeDesc.text.toString())) {
                    Toast.makeText(this, "收款说明不能为空", Toast.LENGTH_SHORT).show()
                    return
                }

                if (TextUtils.isEmpty(mEditTextGatherDate.text.toString())) {
                    Toast.makeText(this, "收款日期不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                val fee = mEditTextFee.text.toString()
                val feeDesc = mEditTextFeeDesc.text.toString()
                val gatherDate = mEditTextGatherDate.text.toString()
                val entity = GatherAddReq(fee, feeDesc, gatherDate)
                // The edit is sent for mWaterId, the id of the record passed in, not for orderId.
                runRxLoading(NetWorkHelper.instance().createApi(OrderApi::class.java).gatherEdit(mWaterId, entity), {
                    setResult(Activity.RESULT_OK)
                    finish()
                })
            }

            R.id.mEditTextGatherDate -> {
                // The DatePickerDialog(Context) constructor exists only from API 24, so on older
                // devices tapping the date field does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val datePickerDialog = DatePickerDialog(this)
                    // 日期格式为yyyy-MM-dd
                    val oldDateStr = mEditTextGatherDate.text.toString()
                    // Month and day may be padded or not; any other text, including empty,
                    // opens the picker on today.
                    val matchResult = Regex("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matchEntire(oldDateStr)
                    // The field is written only when the user confirms the date.
                    datePickerDialog.setOnDateSetListener { _, year, month, dayOfMonth ->
                        mEditTextGatherDate.setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth))
                    }
                    // DatePicker months are zero-based: text "y-3-7" opens on month index 2, day
                    // 7, and on confirm the listener adds 1 back and pads, writing "y-03-07".
                    if (matchResult != null) {
                        val year = matchResult.groupValues[1].toInt()
                        val month = matchResult.groupValues[2].toInt() - 1
                        val dayOfMonth = matchResult.groupValues[3].toInt()
                        datePickerDialog.updateDate(year, month, dayOfMonth)
                    }
                    datePickerDialog.show()
                }
            }

        }
    }

    // When a payment arrived, the result is set to OK before finishing; super.onBackPressed still
    // runs afterwards.
    override fun onBackPressed() {
        if(isRefreshOrderList) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        super.onBackPressed()
    }

    // Each registration here is balanced by the unregister in onDestroy; without it the receiver
    // would leak with the activity.
    private fun registerBroadcast() {
        myBroadcastReceiver = MyBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction("action.pay.succeed")
        registerReceiver(myBroadcastReceiver, filter)
    }

    private inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any non-null intent that passes the filter triggers the reload; its extras are not
            // read.
            if (intent != null) {
                isRefreshOrderList = true
                initData()
            }
        }
    }

    private var mSmsTimer: CountDownTimer? = null

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    override fun onDestroy() {
        myBroadcastReceiver?.let {
            unregisterReceiver(it)
        }
        mSmsTimer?.cancel()
        super.onDestroy()
    }
}
