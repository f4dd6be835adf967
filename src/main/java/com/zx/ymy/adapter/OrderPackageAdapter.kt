/*
 * Binds package line items. Each row shows the unit price times the quantity and the row total.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.UpdatePackageData
import com.zx.ymy.util.MyUtils

class OrderPackageAdapter(layoutResId: Int) :
    BaseQuickAdapter<UpdatePackageData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: UpdatePackageData?) {
        if (helper != null && item != null) {
            // For the total, a null or empty show_price counts as 0.0. For example, "12.5" with a
            // quantity of 3 gives 12.5 × 3 = 37.5.
            helper
                .setText(R.id.mTextTitle, MyUtils.NoEmptyString(item.title))
                .setText(R.id.mTextPriceAndNum, "￥"+ MyUtils.doubleTrans(item.show_price)+"*"+item.quantity)
                .setText(R.id.mTextTotal, "￥"+MyUtils.doubleTrans((if(item.show_price.isNullOrEmpty())0.0 else item.show_price.toDouble())*item.quantity))
        }
    }
}
