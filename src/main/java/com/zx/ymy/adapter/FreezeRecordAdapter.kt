/*
 * Lists frozen-fund records, one row per FreezeData, with its order title, order number, creation
 * time and amount.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.FreezeData
import com.zx.ymy.util.MyUtils

class FreezeRecordAdapter(layoutResId: Int) :
    BaseQuickAdapter<FreezeData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: FreezeData?) {
        helper?.let {
            // created_at and amount are shown without formatting, so their text is whatever the
            // entity holds.
            item?.let { _ ->
                it.setText(R.id.mTextTitle, MyUtils.NoEmptyString(item.order_title))
                    ?.setText(R.id.mTextOrderNumber, MyUtils.NoEmptyString(item.order_number))
                    ?.setText(R.id.mTextDate, item.created_at)
                    ?.setText(R.id.mTextFee, "冻结${item.amount}元")
            }
        }
    }
}
