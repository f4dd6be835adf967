/*
 * Binds one day cell of a booking calendar from a ScheduleData entry. Each cell shows the day
 * number and a price, and its colours and background are picked from three things: whether the day
 * can be booked, whether it is selected, and its status code. Cells whose travel date is empty act
 * as blank filler and hide both texts.
 */
package com.zx.ymy.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ScheduleData
import com.zx.ymy.util.MyUtils

class ScheduleManageAdapter(layoutResId: Int) :
    BaseQuickAdapter<ScheduleData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: ScheduleData?) {
        if (null == item) {
            return
        }
        val mBackgroundLayout = helper?.getView<LinearLayout>(R.id.mLinear)
        val mTextName = helper?.getView<TextView>(R.id.mTextName)
        val mTextPrice = helper?.getView<TextView>(R.id.mTextPrice)
        // A reused cell may carry hidden views from its previous day; the branches below hide them
        // again where needed.
        mTextName?.visibility = View.VISIBLE
        mTextPrice?.visibility = View.VISIBLE

        // The day number is the third dash-separated part of travel_date. The date therefore needs
        // at least two dashes, or the index lookup throws.
        item.travel_date?.let {
            if (it.isNotEmpty()) {
                mTextName?.text = it.split("-")[2]
            }
        }


        // A price of exactly 0.0 leaves the price line blank instead of showing a zero amount.
        if (item.price==0.0){
            mTextPrice?.text = ""
        }else{
            mTextPrice?.text = "￥ ${MyUtils.doubleTrans(item.price)}"
        }



        val status = item.status
        // For bookable days, selection overrides status. A selected day gets white text on the
        // highlight shape, whatever its status.
        if (item.canBook) {
            if (item.isSelect) {
                mTextName?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                mTextPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                mBackgroundLayout?.setBackgroundResource(R.drawable.shape_80ff9649_radius4)
            } else {
                // A bookable but unselected day with status 99 is drawn greyed, and its price is
                // hidden.
                if (status == 99) {
                    mBackgroundLayout?.setBackgroundResource(R.drawable.shape_e1e1e1_radius4)
                    mTextName?.setTextColor(ContextCompat.getColor(mContext, R.color.color999999))
                    mTextPrice?.visibility = View.INVISIBLE
                } else {
                    mTextName?.setTextColor(ContextCompat.getColor(mContext, R.color.color666666))
                    mTextPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.color999999))
                    mBackgroundLayout?.setBackgroundResource(R.color.white)
                }
            }
        } else {
            // Among days that cannot be booked, status 2 gets its own filled background with white
            // text.
            if (status == 2) {
                mTextName?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                mTextPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                mBackgroundLayout?.setBackgroundResource(R.drawable.shape_fb6666_radius4)
            } else {
                //不可选状态
                item.travel_date?.let {
                    if (it.isNotEmpty()) {
                        mBackgroundLayout?.setBackgroundResource(R.color.white)
                        mTextName?.setTextColor(ContextCompat.getColor(mContext, R.color.colorC1C1C1))
                        mTextPrice?.visibility = View.INVISIBLE
                    } else {
                        mBackgroundLayout?.setBackgroundResource(R.color.white)
                        mTextName?.visibility = View.INVISIBLE
                        mTextPrice?.visibility = View.INVISIBLE
                    }
                }
            }
        }

    }
}
