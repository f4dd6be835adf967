/*
 * Binds TicketCalData cells of the ticket-order calendar dialog. The day text is always set. The
 * day and price are shown, and a child click on mLinearCalendar registered, only when isSelect is
 * 1. Any other value hides both. fliterPrice picks the adult price according to isDistribution.
 */
package com.zx.ymy.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TicketCalData
import com.zx.ymy.util.MyUtils

/**
 * @Description:景点门票下单--日历
 */
class SightCalendarDialogAdapter(layoutResId: Int,var isDistribution: Boolean):BaseQuickAdapter<TicketCalData, BaseViewHolder>(layoutResId){

    override fun convert(helper: BaseViewHolder?, item: TicketCalData?) {
        // A null helper does not return here. Instead, every view access below goes through ?. and
        // becomes a no-op.
        if (item==null){
            return
        }
        var mTextDay: TextView? =helper?.getView(R.id.mTextDay)
        var mTextCash:TextView?=helper?.getView(R.id.mTextCash)
        var mLinearCalendar: LinearLayout?=helper?.getView(R.id.mLinearCalendar)
        // A null or empty day becomes blank text rather than the string "null".
        if(item.day.isNullOrEmpty()){
            mTextDay?.text=""
        }else{
            mTextDay?.text=item.day
        }

        if (item.isSelect==1){//选中状态
            mTextCash?.setTextColor(ColorUtils.getColor(R.color.colorFF6600))
            mTextCash?.text= "￥${MyUtils.doubleTrans(fliterPrice(item.adult_sale_price,item.adult_purchase_price))}"
            mTextCash?.visibility=View.VISIBLE
            mTextDay?.visibility=View.VISIBLE
            helper?.addOnClickListener(R.id.mLinearCalendar)
        }else{
            // GONE hides both views without reserving their space, and unselected cells register
            // no click.
            mTextCash?.visibility=View.GONE
            mTextDay?.visibility=View.GONE
        }

    }
    /**
     * Returns price when isDistribution is true, otherwise purchasePrice. For example, (120.0,
     * 95.0) with false gives 95.0.
     */
    fun fliterPrice(price: Double, purchasePrice: Double): Double {
        return if(isDistribution){
            price
        }else{
            purchasePrice
        }
    }
}
