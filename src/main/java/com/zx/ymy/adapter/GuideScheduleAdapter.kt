/*
 * Renders one calendar cell per Schedule: the day of month, a price when the date is bookable, and
 * a background and label marking where the cell sits in a chosen trip range. status decides
 * whether the date is bookable and clickable, id -1 hides the day number, and select (0 to 4) then
 * sets the label and colours for the start, middle, end or a same-day round trip. The select step
 * runs last, so its text and colours win over those set from status.
 */
package com.zx.ymy.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.Schedule

class GuideScheduleAdapter(layoutResId: Int) : BaseQuickAdapter<Schedule, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: Schedule?) {
        val t = item ?: return

        // travel_date is read as three dash-separated parts such as yyyy-MM-dd, and only the third
        // part, the day with any leading zero kept, is shown; any other shape leaves mTextDay
        // untouched.
        val dateList = t.travel_date?.split("-")

        if (dateList != null && dateList.size == 3) {
            helper?.setText(R.id.mTextDay, dateList[2])
        }

        val mTextPrice = helper?.getView<TextView>(R.id.mTextPrice)
        val mTextDay = helper?.getView<TextView>(R.id.mTextDay)

        // Only status "1" shows the price and registers the root as a child click target, so only
        // those cells reach the adapter's item-child click listener.
        if (t.status == "1") {
            mTextPrice?.visibility = View.VISIBLE
            mTextDay?.setTextColor(ContextCompat.getColor(mContext, R.color.color666666))
            mTextPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.color999999))

            mTextPrice?.text = "￥ ${t.price}"

            //点击事件
            helper?.addOnClickListener(R.id.mLinearRoot)
        } else {
            // INVISIBLE rather than GONE keeps the price line's space, so the cell layout keeps
            // its size.
            mTextPrice?.visibility = View.INVISIBLE
            mTextDay?.setTextColor(ContextCompat.getColor(mContext, R.color.colorC1C1C1))
        }
        // id -1 hides the day number while it still takes up its space.
        if (t.id == -1) {
            //不可用
            mTextDay?.visibility = View.INVISIBLE
        } else {
            mTextDay?.visibility = View.VISIBLE
        }

        val mLinearRoot = helper?.getView<LinearLayout>(R.id.mLinearRoot)
        //判断点击日期 出发--返回
        when (t.select) {
            // select 0 only sets the background; the text and colours stay as they were set from
            // status above.
            0 -> {  // 背景
                mLinearRoot?.setBackgroundResource(R.color.white)
            }
            1 -> { // 启程
                // Start of the range: the label replaces the price, with white text on the orange
                // shape that is rounded on its left side.
                mTextPrice?.text = "出发"
                mTextPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                mLinearRoot?.setBackgroundResource(R.drawable.shape_ff6600_left_top_bottom_radius4)
                mTextDay?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            }
            2 -> { // 行程中间
                mLinearRoot?.setBackgroundResource(R.drawable.shape_16ff6600)
            }
            3 -> { // 返回
                mTextPrice?.text = "返回"
                mTextPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                mLinearRoot?.setBackgroundResource(R.drawable.shape_ff6600_right_top_bottom_raidus4)
                mTextDay?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            }

            4 -> {// 往返
                mTextPrice?.text = "往/返"
                mTextPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                mLinearRoot?.setBackgroundResource(R.drawable.shape_ff6600_radius4)
                mTextDay?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            }
        }
    }
}
