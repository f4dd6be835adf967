/*
 * Binds one custom-travel request that can be grabbed. The row shows the remaining slots, the
 * title, the traveller count, the destination and the mobile number through
 * MyUtils.PhoneNumberFourCenter. The grab button is shown with its click registered and the remove
 * icon is hidden. The date line is built from travel_date, end_date and last_days.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TravelCustomResultData
import com.zx.ymy.util.MyUtils

class CustomTravelVieForAdapter(layoutResId: Int) : BaseQuickAdapter<TravelCustomResultData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: TravelCustomResultData?) {
       // Only a null item returns early; with a null helper, every safe call below does nothing.
       if (item==null){
           return
       }
        val listdate = item.travel_date.split("-")
        val listend = item.end_date.split("-")

        helper?.setText(R.id.mTextRequireNum,"剩余${item.number_of_remaining}个抢单名额...")
            ?.setText(R.id.mTextName,item.title)
            ?.setText(R.id.mTextCustomNum,item.number_of_travelers.toString())
            ?.setText(R.id.mTextDest,item.destination)
            ?.setText(R.id.mTextPhoneNum,MyUtils.PhoneNumberFourCenter(item.mobile))
            ?.setGone(R.id.mImageRemove,false)
            ?.setGone(R.id.mTextGrabBtn,true)
            ?.addOnClickListener(R.id.mTextGrabBtn)

        // When both dates split on "-" into at least three parts, parts 1 and 2 are used. For
        // example, A-B-C and D-E-F give "B月C日-E月F日 " followed by last_days and 天. Otherwise the
        // raw strings are joined with "~".
        if (listdate.size>=3&&listend.size>=3){
            helper?.setText(R.id.mTextDate,
                listdate[1] + "月" + listdate[2]
                        + "日-" + listend[1] + "月" + listend[2] + "日 " + item.last_days + "天"
            )
        }else{
            helper?.setText(R.id.mTextDate,
                item.travel_date + "~" + item.end_date + " " + item.last_days + "天"
            )
        }

    }

}
