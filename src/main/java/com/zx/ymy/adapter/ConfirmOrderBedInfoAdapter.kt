/*
 * Lists bed types with a quantity and plus and minus buttons, in either an editable or a read-only
 * order-detail mode. The plus and minus buttons are child click targets, so quantity changes are
 * handled outside this adapter.
 */
package com.zx.ymy.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.BedInfoData
import com.zx.ymy.util.MyUtils

/**
 * dataSize must equal the number of rows shown, because it is the only way the adapter finds the
 * last row.
 */
class ConfirmOrderBedInfoAdapter(layoutResId: Int, var dataSize: Int, var isOrderDetail: Boolean = false): BaseQuickAdapter<BedInfoData, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder?, item: BedInfoData?) {
        helper?.let {
            item?.let {
                // In order-detail mode the plus and minus buttons are gone and the count turns
                // grey. The divider shows on every row but the last: with dataSize 3, rows 0 and 1
                // keep it and row 2 hides it.
                helper.setText(R.id.mTextBedTitle, MyUtils.NoEmptyString(item.title))
                    .setText(R.id.mTextNum,"${item.quantity}")
                    .addOnClickListener(R.id.mImageAdd)
                    .addOnClickListener(R.id.mImageMinus)
                    .setGone(R.id.mImageAdd,!isOrderDetail)
                    .setGone(R.id.mImageMinus,!isOrderDetail)
                    .setTextColor(R.id.mTextNum, ContextCompat.getColor(mContext,if (isOrderDetail) R.color.color666666 else R.color.color28282c))
                    .setGone(R.id.mViewLine,helper.adapterPosition != dataSize - 1)
            }
        }
    }

}
