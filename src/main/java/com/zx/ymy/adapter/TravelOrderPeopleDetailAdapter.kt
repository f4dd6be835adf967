/*
 * Binds one order line: title, content, a total price and a unit-price-times-quantity text, with
 * two views shown or hidden by mType.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.OrderPeopleNumData
import com.zx.ymy.util.MyUtils

class TravelOrderPeopleDetailAdapter(layoutResId: Int) : BaseQuickAdapter<OrderPeopleNumData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: OrderPeopleNumData?) {
        if (helper == null || item == null) return

        // The total is price * quantity; for example, 50.0 and 3 give 150.0 before doubleTrans
        // formats it. Content is made invisible when mType is 1, and the total shows only when
        // mType is 3.
        helper.setText(R.id.mTextTitle, item.title).setText(R.id.mTextContext, item.content)
                .setText(R.id.mTextPrice, "￥" + MyUtils.doubleTrans(item.price * item.quantity)).setText(R.id.mTextPeopleNum, "￥" + MyUtils.doubleTrans(item.price) + "*" + item.quantity)
                .setVisible(R.id.mTextContext, item.mType != 1).setVisible(R.id.mTextPrice, item.mType == 3)
    }
}
