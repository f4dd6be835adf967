/*
 * Binds each CalendarData day into a cell of a sight's date strip, showing the day text, a "￥"
 * price and a hint view that is visible only when isSelect is 1. Only the cell at adapter position
 * 0 is checked against the order cutoff. If it passes, it registers a child click on mImageRoot.
 * If not, it is greyed out as "不可订". Every other position registers the click without any check.
 */
package com.zx.ymy.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.CalendarData
import com.zx.ymy.util.MyUtils

/**
 * @Description: 景点--日历
 */
class SightCalendarAdapter(layoutResId: Int, var isDistribution: Boolean):BaseQuickAdapter<CalendarData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: CalendarData?) {
        if (helper==null|| item==null){
            return
        }
        helper.setText(R.id.mTextTime,item.day_zh)
        helper.setText(R.id.mTextPrice,"￥${item.sale_price}")
        // The price colour is reset on every bind because a recycled holder may still carry the
        // grey from the "不可订" branch.
        helper.setTextColor(R.id.mTextPrice,ContextCompat.getColor(mContext,R.color.color28282c))
        if(item.isSelect==1){
            helper.setVisible(R.id.mTextHint,true)
        }else{
            helper.setVisible(R.id.mTextHint,false)
        }
        //逻辑:
        // 第一个item:当天且未过截止时间才可以订购,否则显示不可订
        // 其余item:直接可以订购


        var time=item.last_order_time/(60*60*24)
        if(helper.adapterPosition==0){
            // With 86400 seconds per day, time is the whole days and day the leftover seconds. For
            // example, 50000 gives time 0 and day 50000, which can be ordered if 50000 >
            // dayOverTime(). 90000 gives time 1 and cannot.
            var day=item.last_order_time % (60*60*24)
            if (time < 1&&day>MyUtils.dayOverTime()) {//今天 && 没过截止时间 可以订
                helper.addOnClickListener(R.id.mImageRoot)
            }  else{//不能订,显示不可订
                // The hint is hidden even on a selected row, so an unbookable day shows only
                // "不可订", and a click a recycled row registered is dropped.
                helper.getView<View>(R.id.mImageRoot).apply { setOnClickListener(null); isClickable = false }
                helper.setVisible(R.id.mTextHint,false)
                helper.setText(R.id.mTextPrice,"不可订")
                helper.setTextColor(R.id.mTextPrice,ContextCompat.getColor(mContext,R.color.color999999))
            }
        }else{
            helper.addOnClickListener(R.id.mImageRoot)
        }
    }
}
