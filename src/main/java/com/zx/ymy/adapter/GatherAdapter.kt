/*
 * Lists an order's collection records. Three host-set flags, read at each bind, decide whether the
 * operation bar, the payment remark and the bad-debt line appear, so a change only reaches rows
 * bound afterwards.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.GatherRecord

class GatherAdapter(layoutResId: Int) : BaseQuickAdapter<GatherRecord, BaseViewHolder>(layoutResId) {

    protected var mEnableOperation: Boolean = true

    /**
     * 打开操作栏
     */
    fun enableOperation(enable: Boolean) {
        mEnableOperation = enable
    }

    /**
     * 显示支付备注
     */
    protected var mShowPayedRemark: Boolean = false
    fun showPayedRemark(show: Boolean) {
        mShowPayedRemark = show
    }

    protected var mShowIsBadDebt = false
    fun showIsBadDebt(show: Boolean) {
        mShowIsBadDebt = show
    }

    override fun convert(helper: BaseViewHolder?, item: GatherRecord?) {
        helper?.let {
            item?.let { _ ->
                var payStateStr = when {
                    // Status 1 maps to the unpaid label, 2 to the paid label, and any other code
                    // to an empty string.
                    item.status == 1 -> "未付"
                    item.status == 2 -> "已付"
                    else -> ""
                }
                // is_online is compared as a string: "1" and "2" pick the two payment-method
                // labels, and anything else, null included, falls to the unpaid label.
                var paybackStyle = if ("1" == item.is_online) "线上支付" else if ("2" == item.is_online) "线下支付" else "未支付"
                it.setText(R.id.mTextTitle, "订单收款-${item.clientDisplayIndex}")
                it.setText(R.id.mTextSate, "付款状态：$payStateStr")
                it.setText(R.id.mTextFeeDesc, "收款说明：${item.remark}")
                it.setText(R.id.mTextFee, "收款金额：${item.amount}")
                it.setText(R.id.mTextPayStyle, "支付方式：${paybackStyle}")
                it.setText(R.id.mTextGatherDate, "收款日期：${item.collection_day}")
                // The paid time shows only for status 2; status 1 or any other code shows a dash.
                it.setText(R.id.mTextPayDate, "付款时间：${if (item.status == 2) item.paid_at else "-"}")
                it.setText(
                    R.id.mTextPayedRemark,
                    "支付备注：${if (item.paid_remark.isNullOrEmpty()) "-" else item.paid_remark}"
                )
                // setGone shows the view when the flag is true and hides it as GONE otherwise.
                it.setGone(R.id.mTextPayedRemark, mShowPayedRemark)
                it.setText(R.id.mTextIsBadDebt, "是否坏账：${if ("1" == item.is_bad_debt) "是" else "否"}")
                it.setGone(R.id.mTextIsBadDebt,mShowIsBadDebt)
                // The operation bar appears only when operations are enabled and the record is
                // unpaid; for status 2 it is gone even when enabled.
                it.setGone(R.id.mBottomOperation, mEnableOperation && item.status == 1)
                it.addOnClickListener(R.id.mTextShareGather)
                it.addOnClickListener(R.id.mTextEditGather)
                it.addOnClickListener(R.id.mTextOfflineGather)
            }
        }
    }
}
