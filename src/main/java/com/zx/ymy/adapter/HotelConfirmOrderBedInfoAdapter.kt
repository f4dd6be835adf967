/*
 * Binds one bed-type row of an order: title, quantity, and reduce/add buttons whose clicks go to
 * the host. When isOrderDetail is true the row is read-only: both buttons are hidden and the
 * quantity is greyed.
 */
package com.zx.ymy.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.BedInfoData
import com.zx.ymy.util.MyUtils

/**
 * 确定订单 adapter
 */
class HotelConfirmOrderBedInfoAdapter(layoutResId: Int,var dataSize:Int,var isOrderDetail:Boolean=false) :
    BaseQuickAdapter<BedInfoData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: BedInfoData?) {
        helper ?: return
        item ?: return

        // The divider is hidden only on the row whose position equals dataSize - 1. With dataSize
        // 3, rows 0 and 1 show it and row 2 does not, so dataSize has to match the list size.
        helper.setText(R.id.mTextRoomName, MyUtils.NoEmptyString(item.title))
            .setText(R.id.mTextRoomNum, item.quantity.toString())
            .addOnClickListener(R.id.mTextRoomReduce)
            .addOnClickListener(R.id.mTextRoomAdd)
            .setGone(R.id.mTextRoomReduce,!isOrderDetail)
            .setGone(R.id.mTextRoomAdd,!isOrderDetail)
            .setTextColor(R.id.mTextRoomNum,
                ContextCompat.getColor(
                    mContext, if (isOrderDetail)R.color.color666666 else R.color.color28282c
                )
            )
            .setGone(R.id.mLine,helper.adapterPosition!=dataSize-1)
    }

}
