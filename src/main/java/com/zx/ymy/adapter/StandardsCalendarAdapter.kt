/*
 * Binds TeamData departure dates of a standard tour into a calendar strip, showing a date label, a
 * price and a background that reflects state. isDistribution picks the sale or purchase adult
 * price. A selected date always gets the light background. Otherwise, remainder_quantity above 0
 * gives the normal background, and 0 or less gives the disabled one, with "无库存" replacing the
 * price.
 */
package com.zx.ymy.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TeamData
import com.zx.ymy.util.MyUtils

/**
 * @Description:标准团--日历
 */
class StandardsCalendarAdapter(layoutResId: Int,var isDistribution: Boolean):BaseQuickAdapter<TeamData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: TeamData?) {
        if (helper==null|| item==null){
            return
        }
        // The view with id mImageRoot is used as the LinearLayout that takes the background.
        val mLinearRoot: LinearLayout?=helper.getView(R.id.mImageRoot)
         // Without a travel_date, only a space and week_zh are shown.
         if( item.travel_date.isNullOrEmpty()){
            helper.setText(R.id.mTextTime," "+item.week_zh)
         }else{
             // A date of three or more "-" parts shows only the second and third. For example,
             // "Y-MM-DD" shows "MM-DD" plus week_zh, and fewer parts show the whole string.
             var travel_day=item.travel_date.split("-")
             if (travel_day.size>=3){
                 helper.setText(R.id.mTextTime,"${travel_day[1]}-${travel_day[2]}"+" "+item.week_zh)
             }else{
                 helper.setText(R.id.mTextTime,item.travel_date+" "+item.week_zh)
             }
          }
          helper.setText(R.id.mTextPrice,"￥${MyUtils.doubleTrans(if(isDistribution)item.adult_sale_price else item.adult_purchase_price)}")
          if(item.isSelect==1){
              mLinearRoot?.setBackgroundResource(R.drawable.shape_calendarview_light)
          }else if(item.remainder_quantity>0){
              mLinearRoot?.setBackgroundResource(R.drawable.shape_calendarview_normal)
          }else{
              mLinearRoot?.setBackgroundResource(R.drawable.shape_calendarview_false_enable)
              // This overwrites the price text set above, so the out-of-stock cell shows no price.
              helper.setText(R.id.mTextPrice,"无库存")

          }
    }

}
