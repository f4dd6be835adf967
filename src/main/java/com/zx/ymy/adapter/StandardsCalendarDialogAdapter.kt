/*
 * Binds TeamData cells of a tour-date picker dialog. Each bind sets the day text, then styles the
 * cell in one of four branches tested in order: isSelect 1, can_order 0, can_order 1, or any other
 * can_order. Each branch sets the background, the day colour and the price visibility. The two
 * visible-price branches compute the amount with fliterPrice, which chooses the adult sale or
 * purchase price by isDistribution.
 */
package com.zx.ymy.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TeamData
import com.zx.ymy.util.MyUtils

/**
 * isDistribution is a var read on every bind, so changing it applies to cells bound after the
 * change.
 */
class StandardsCalendarDialogAdapter(layoutResId: Int, var isDistribution: Boolean):BaseQuickAdapter<TeamData, BaseViewHolder>(layoutResId){

    override fun convert(helper: BaseViewHolder?, item: TeamData?) {
        // helper is not checked; each view access below is null-safe instead.
        if (item==null){
            return
        }
        var mTextDay: TextView? =helper?.getView(R.id.mTextDay)
        var mTextCash:TextView?=helper?.getView(R.id.mTextCash)
        var mLinearCalendar: LinearLayout?=helper?.getView(R.id.mLinearCalendar)
        // A null or empty day becomes blank text.
        if(item.day.isNullOrEmpty()){
                mTextDay?.text=""
        }else{
            mTextDay?.text=item.day
        }

            // Checked first, so a selected day is orange even when can_order is 0. Only can_order 1
            // registers a click, so a click a recycled cell registered is dropped first.
            mLinearCalendar?.apply { setOnClickListener(null); isClickable = false }
            if (item.isSelect==1){//选中状态
                //背景用橙色
                //字体白色
                mLinearCalendar?.setBackgroundResource(R.drawable.shape_ff6600_radius4)
                // White day and price text sits on the orange shape of the selected cell.
                mTextDay?.setTextColor(ColorUtils.getColor(R.color.white))
                mTextCash?.setTextColor(ColorUtils.getColor(R.color.white))
                mTextCash?.text= "￥${MyUtils.doubleTrans(fliterPrice(item.adult_sale_price,item.adult_purchase_price))}"
                mTextCash?.visibility=View.VISIBLE
            }else if(item.can_order==0){//不能订
                //背景用白色
                //字体灰色
                mLinearCalendar?.setBackgroundResource(R.color.white)
                mTextDay?.setTextColor(ColorUtils.getColor(R.color.colorC1C1C1))
                // INVISIBLE, unlike GONE, keeps the price's space, so the day text stays where it
                // is in priced cells.
                mTextCash?.visibility=View.INVISIBLE
            }else if(item.can_order==1){//可以订
               //背景白色
              // 字体深灰
                mLinearCalendar?.setBackgroundResource(R.color.white)
                mTextDay?.setTextColor(ColorUtils.getColor(R.color.color28282c))
                mTextCash?.text= "￥${MyUtils.doubleTrans(fliterPrice(item.adult_sale_price,item.adult_purchase_price))}"
                // The price is grey here, whereas the selected branch makes it white.
                mTextCash?.setTextColor(ContextCompat.getColor(mContext,R.color.color999999))
                mTextCash?.visibility=View.VISIBLE
                helper?.addOnClickListener(R.id.mLinearCalendar)
            }else{//不能订
                //背景白色
                //字体白色
                mLinearCalendar?.setBackgroundResource(R.color.white)
                // Day text and background are both white, so for any other can_order value the
                // cell appears empty.
                mTextDay?.setTextColor(ColorUtils.getColor(R.color.white))
                mTextCash?.setTextColor(ColorUtils.getColor(R.color.white))
                mTextCash?.visibility=View.INVISIBLE

            }
    }

    /**
     * Returns price when isDistribution is true, else purchasePrice. For example, (200.0, 160.0)
     * with true gives 200.0.
     */
    fun fliterPrice(price: Double, purchasePrice: Double): Double {
        return if(isDistribution){
            price
        }else{
            purchasePrice
        }
    }
}
