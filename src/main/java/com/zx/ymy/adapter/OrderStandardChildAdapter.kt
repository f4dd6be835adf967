/*
 * Binds departure-date rows. Each row shows the travel date with its weekday and a line price
 * times the quantity.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.StandardChildData
import com.zx.ymy.util.MyUtils

/**
 * amount is one price shared by every row. Changing it only updates rows when they are bound
 * again, for example after notifyDataSetChanged.
 */
class OrderStandardChildAdapter(layoutResId: Int, var amount: Double = 0.0) :
    BaseQuickAdapter<StandardChildData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: StandardChildData?) {
        if (helper != null && item != null) {
            helper
                .setText(R.id.mTextTitle, "出发时间")
                .setText(R.id.mTextDepartureInfo, item.travel_date + " " + item.week_zh)
                .setText(R.id.mTextName, "线路价格")
                .setText(R.id.mTextPriceAndNum, "￥" + MyUtils.doubleTrans(amount) + "*"+item.quantity)
        }
    }

}
