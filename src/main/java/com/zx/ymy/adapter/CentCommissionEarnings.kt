/*
 * Binds one settled commission entry per row: order title, a signed amount, the order number and
 * the settlement time. The order type chooses the icon from Constant.orderTypeMap.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.base.Constant
import com.zx.ymy.entity.EarningData
import com.zx.ymy.util.MyUtils

class CentCommissionEarnings(layoutResId: Int): BaseQuickAdapter<EarningData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: EarningData?) {
        helper?.let {
            item?.let {
                // The commission is always shown with a leading "+" after MyUtils.doubleTrans
                // formats it.
                helper.setText(R.id.mTextTitle, item.order_title)
                    .setText(R.id.mTextAmount, "+${MyUtils.doubleTrans(item.commission)}" )
                    .setText(R.id.mTextOrderNo, "订单号：${item.order_number}")
                    .setText(R.id.mTextDate, item.settled_at.toString())
                // Order types missing from the map fall back to the
                // R.drawable.shape_e1e1e1_radius30 drawable, so an unknown type still replaces the
                // recycled row's old icon.
                if (Constant.orderTypeMap.containsKey(item.order_type)) {
                    helper.setImageResource(R.id.mImageType, Constant.orderTypeMap.getValue(item.order_type))
                }else {
                    helper.setImageResource(R.id.mImageType, R.drawable.shape_e1e1e1_radius30)
                }
            }
        }
    }
}
