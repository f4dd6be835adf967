/*
 * Binds a custom-guide request row with its title, status, phone number, destination, a date range
 * with the trip length and a price line.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.GuideCustomResultData
import com.zx.ymy.util.MyUtils

class RequireCustomGuideAdapter(layoutResId: Int):BaseQuickAdapter<GuideCustomResultData,BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: GuideCustomResultData?) {
        item?.let {
            // Dates are read as year-month-day split on "-". Parts [1] and [2] become "MM月dd日";
            // a date with fewer parts shows as it is.
            val start = it.travel_date.split("-")
            val end = it.end_date.split("-")
            // The phone number passes through MyUtils.PhoneNumberFourCenter before display. The
            // price line is only text built as price/天*last_days, with no multiplication done, so
            // a price of 200 and 3 days shows "￥200/天*3".
            helper?.setText(R.id.mTextRequireTitle,it.title)?.setText(R.id.mTextRequireStatus,it.status_zh)
                ?.setText(R.id.mTextPhoneNum,MyUtils.PhoneNumberFourCenter(it.mobile))?.setText(R.id.mTextPlace,it.destination)
                ?.setText(R.id.mTextDate,if (start.size >= 3 && end.size >= 3) "${start[1]}月${start[2]}日-${end[1]}月${end[2]}日 ${it.last_days}天" else "${it.travel_date}~${it.end_date} ${it.last_days}天")
                ?.setText(R.id.mTextOrderPrice,"￥${it.price}/天*${it.last_days}")
        }
    }

}
