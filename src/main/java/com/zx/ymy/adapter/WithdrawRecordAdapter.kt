/*
 * Binds each withdrawal record row with serial number, amount, update time and the server-supplied
 * status text. The status color is chosen from the numeric `audited_status`.
 */
package com.zx.ymy.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.WithdrawRecordData
import com.zx.ymy.util.MyUtils

class WithdrawRecordAdapter(layoutResId: Int) : BaseQuickAdapter<WithdrawRecordData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: WithdrawRecordData?) {
        item?.let {
            helper?.setText(R.id.mTextSerialNumber, "流水号： ${item.number}")
                ?.setText(R.id.mTextAmount, "-${MyUtils.doubleTrans(item.amount)}")
                ?.setText(R.id.mTextTime, item.updated_at)
                ?.setText(R.id.mTextStatus, item.audited_status_zh)
            // Status 2 uses `color00AA44` and 3 uses `colorF50000`. Status 1 and any other value
            // share `color28282c`.
            if (item.audited_status == 1) {
                helper?.setTextColor(R.id.mTextStatus, ContextCompat.getColor(mContext, R.color.color28282c))
            } else if (item.audited_status == 2) {
                helper?.setTextColor(R.id.mTextStatus, ContextCompat.getColor(mContext, R.color.color00AA44))
            } else if (item.audited_status == 3) {
                helper?.setTextColor(R.id.mTextStatus, ContextCompat.getColor(mContext, R.color.colorF50000))
            } else {
                helper?.setTextColor(R.id.mTextStatus, ContextCompat.getColor(mContext, R.color.color28282c))
            }
        }
    }
}
