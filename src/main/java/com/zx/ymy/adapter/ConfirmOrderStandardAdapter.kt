/*
 * Lists ticket or participant categories, each with a count, plus and minus buttons and a line
 * amount. mType decides what is shown: types 2 and 3 show the content line, and only type 3 shows
 * the amount. Count changes arrive as child clicks on the plus and minus buttons and are handled
 * outside this adapter.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.OrderPeopleNumData
import com.zx.ymy.util.MyUtils

/**
 * size must match the number of rows, because it is what hides the divider on the last row.
 */
class ConfirmOrderStandardAdapter(layoutResId: Int,var size:Int): BaseQuickAdapter<OrderPeopleNumData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: OrderPeopleNumData?) {
        helper?.let {
            item?.let {
                // The amount is price times quantity, so a price of 50.0 and a quantity of 2 give
                // 100.0 before formatting. setVisible only makes views invisible, so hidden fields
                // keep their space, while the divider is removed completely only on the row at
                // size - 1.
                helper.setText(R.id.mTextTypeDescription, item.title)
                    .setText(R.id.mTextTitle, item.content)
                    .setText(R.id.mTextAmount, "￥${MyUtils.doubleTrans(item.price * item.quantity.toDouble())}")
                    .setText(R.id.mTextNum,"${item.quantity}")
                    .addOnClickListener(R.id.mImageAdd)
                    .addOnClickListener(R.id.mImageMinus)
                    .setVisible(R.id.mTextTitle, item.mType == 2 || item.mType == 3)
                    .setVisible(R.id.mTextAmount,item.mType == 3)
                    .setGone(R.id.mViewLine,helper.adapterPosition != size - 1)
            }
        }
    }
}
