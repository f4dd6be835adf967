/*
 * Binds settled distribution-earnings rows. Each row shows the title, distribution_actual_amount
 * prefixed with "+", the order number and the settlement time, plus an icon chosen by order type.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.base.Constant
import com.zx.ymy.entity.EarningData

class OrderEarningsAdapter(layoutResId: Int) :
    BaseQuickAdapter<EarningData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: EarningData?) {
        if (helper != null && item != null) {
            helper
                .setText(R.id.mTextTitle, item.order_title)
                .setText(R.id.mTextMoney, "+" + item.distribution_actual_amount)
                .setText(R.id.mTextCode, "订单号：" + item.order_number)
                .setText(R.id.mTextDate, item.settled_at.toString())

            // The key is checked first because getValue throws for a missing key. Order types that
            // are not in the map fall back to a grey rounded shape.
            if (Constant.orderTypeMap.containsKey(item.order_type)) {
                helper.setImageResource(
                    R.id.mImageType,
                    Constant.orderTypeMap.getValue(item.order_type)
                )
            } else {
                helper.setImageResource(R.id.mImageType, R.drawable.shape_e1e1e1_radius30)
            }
        }
    }
}
