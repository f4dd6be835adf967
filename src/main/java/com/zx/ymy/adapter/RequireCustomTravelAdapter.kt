/*
 * Binds a travel request row. It shows the remaining grab slots, title, status, traveller count,
 * destination and phone number, then a date line.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TravelCustomResultData
import com.zx.ymy.util.MyUtils

class RequireCustomTravelAdapter(layoutResId: Int) : BaseQuickAdapter<TravelCustomResultData,BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: TravelCustomResultData?) {
        item?.let {
            // Splitting "y-m-d" on "-" gives three parts, so both lists need at least three
            // entries before [1] and [2] are read. A value like "5/1" gives one part and falls
            // back to the raw text.
            val start = it.travel_date.split("-")
            val end = it.end_date.split("-")
            // The traveller count is wrapped in a template so that setText receives a string
            // rather than an Int resource id.
            helper?.setText(R.id.mTextRequireNum,"剩余${it.number_of_remaining}个抢单名额...")?.setText(R.id.mTextRequireTitle,it.title)
                ?.setText(R.id.mTextRequireStatus,it.status_zh)?.setText(R.id.mTextPeopleNum,"${it.number_of_travelers}")
                ?.setText(R.id.mTextPlace,it.destination)?.setText(R.id.mTextPhoneNum,MyUtils.PhoneNumberFourCenter(it.mobile))
            // show month and day when both dates have them, otherwise the raw dates
            if( start.size >= 3 && end.size >= 3)
                helper?.setText(R.id.mTextDate,"${start[1]}月${start[2]}日-${end[1]}月${end[2]}日 ${it.last_days}天")
            else
                helper?.setText(R.id.mTextDate,"${it.travel_date}~${it.end_date} ${it.last_days}天")
        }
    }
}
