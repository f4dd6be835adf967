/*
 * Binds a TravelCustomResultData travel request to a row. The row shows remaining grab slots,
 * title, traveller count, destination, a phone number formatted by MyUtils.PhoneNumberFourCenter,
 * a date range with its day count, and the current user's grab status.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TravelCustomResultData
import com.zx.ymy.util.MyUtils

class AleadyCustomTravelVieForAdapter(layoutResId: Int) :
    BaseQuickAdapter<TravelCustomResultData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: TravelCustomResultData?) {
        if (item!=null) {
            // Both dates are split on "-". A null travel_date or end_date throws here, and a null
            // mobile throws in the chain below.
            val travel_date = item?.travel_date!!.split("-")
            val end_date = item?.end_date!!.split("-")
            helper?.setText(R.id.mTextRequireNum, "剩余${item?.number_of_remaining}个抢单名额...")
                ?.setText(R.id.mTextGoodsName, item?.title)
                ?.setText(R.id.mTextCustomPeopleNum, "${item?.number_of_travelers}")
                ?.setText(R.id.mTextAddress, item?.destination)
                ?.setText(R.id.mTextPhoneNumber, MyUtils.PhoneNumberFourCenter(item?.mobile!!))
                ?.setGone(R.id.mImageRight, false)
            // Month and day are taken from the second and third date parts
            if (travel_date.size >= 3 && end_date.size >= 3) {
                helper?.setText(
                    R.id.mTextTime,
                    travel_date[1] + "月" + travel_date[2] + "日" + "-" + end_date[1] + "月" + end_date[2] + "日" + " ${item.last_days}天"
                )
            } else {
                // When either date has fewer than three parts, both dates are shown whole, joined
                // by "~", and followed by the day count.
                helper?.setText(R.id.mTextTime, item.travel_date + "~" + item.end_date + " ${item.last_days}天")
            }
            // When my_grab is null the status text is set to empty, so a reused row does not show
            // another item's status.
            if (item.my_grab != null) {
                helper?.setText(R.id.mTextOrderState, item?.my_grab?.status_zh)
            } else {
                helper?.setText(R.id.mTextOrderState, "")
            }
        }
    }
}
