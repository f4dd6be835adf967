/*
 * Binds a GuideCustomResultData guide order to a row showing title, status, a phone number
 * formatted by MyUtils.PhoneNumberFourCenter, destination, a unit price line, a type badge and a
 * date range. The badge's colour and background depend on whether type_zh equals "个人". The date
 * text uses month and day only when both dates split into at least three parts.
 */
package com.zx.ymy.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.GuideCustomResultData
import com.zx.ymy.util.MyUtils

class AlreadyGuideVieForOrderAdapter(layoutResId: Int) :
    BaseQuickAdapter<GuideCustomResultData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: GuideCustomResultData?) {
        if (item != null) {
            // A null travel_date or end_date throws here at !!.
            val travel_date = item?.travel_date!!.split("-")
            val end_date = item?.end_date!!.split("-")
            helper?.setText(R.id.mTextGoodsName, item.title)
                ?.setText(R.id.mTextOrderState, item.status_zh)
                ?.setText(R.id.mTextPhoneNumber, MyUtils.PhoneNumberFourCenter(item.mobile))
                ?.setText(R.id.mTextAddress, item.destination)
                ?.setText(R.id.mTextUnitPrice, "￥${item.price}/天*${item.last_days}")
                ?.setGone(R.id.mImageRight, false)
            val mTextGuideType = helper?.getView<TextView>(R.id.mTextGuideType)
            mTextGuideType?.text = "${item.type_zh}"
            // Only the exact text "个人" selects colorAccent with shape_22ff6600_radius30. Any other
            // type, including null, gets color00A4E9 with shape_1600a4e9_radius30. Both branches
            // set the colour and the background, so a reused view never keeps the other style.
            if (item.type_zh == "个人") {
                mTextGuideType?.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                mTextGuideType?.setBackgroundResource(R.drawable.shape_22ff6600_radius30)
            } else {
                mTextGuideType?.setTextColor(ContextCompat.getColor(mContext, R.color.color00A4E9))
                mTextGuideType?.setBackgroundResource(R.drawable.shape_1600a4e9_radius30)
            }
            // Month and day are taken from the second and third date parts
            if (travel_date.size >= 3 && end_date.size >= 3) {
                helper?.setText(
                    R.id.mTextTime,
                    travel_date[1] + "月" + travel_date[2] + "日" + "-" + end_date[1] + "月" + end_date[2] + "日" + " " + item.last_days + "天"
                )
            } else {
                // When either date has fewer than three parts, both dates are shown whole, joined
                // by "~", and followed by the day count.
                helper?.setText(R.id.mTextTime, item.travel_date + "~" + item.end_date + " " + item.last_days + "天")
            }
        }
    }
}
