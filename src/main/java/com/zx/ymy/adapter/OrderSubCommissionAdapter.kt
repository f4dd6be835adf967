/*
 * Binds settled earnings rows the same way as the distribution earnings list, except that the
 * amount shown is secondary_distribution_actual_amount, prefixed with "+".
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.base.Constant
import com.zx.ymy.entity.EarningData

class OrderSubCommissionAdapter (layoutResId: Int) :
    BaseQuickAdapter<EarningData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: EarningData?) {
        if (helper != null && item != null) {
            helper
                .setText(R.id.mTextTitle, item.order_title)
                .setText(R.id.mTextMoney, "+" + item.secondary_distribution_actual_amount)
                .setText(R.id.mTextCode, "订单号：" + item.order_number)
                .setText(R.id.mTextDate, item.settled_at.toString())

            // getValue throws for a key that is absent, so the key is checked first. Order types
            // missing from Constant.orderTypeMap get the grey placeholder shape.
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
