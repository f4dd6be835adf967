/*
 * Binds a GuideCustomResultData order into a list row: title, status, masked phone, destination,
 * daily price, a tag coloured by order type and a date range in short or fallback form. The alter
 * text is shown and registered as a child click target, so taps on it reach the host's item-child
 * click listener.
 */
package com.zx.ymy.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.GuideCustomResultData
import com.zx.ymy.util.MyUtils

class GuideToVieForOrderAdapter(layoutResId: Int) : BaseQuickAdapter<GuideCustomResultData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: GuideCustomResultData?) {
        val t = item ?: return

        // Both dates are split on dashes up front; the mTextTime step below uses their parts only
        // when each has at least three.
        val startDate = t.travel_date.split("-")
        val endDate = t.end_date.split("-")

        helper?.setText(R.id.mTextTitle, t.title)
                ?.setText(R.id.mTextOrderState, t.status_zh)
                ?.setText(R.id.mTextUserPhone, MyUtils.PhoneNumberFourCenter(t.mobile))
                ?.setText(R.id.mTextAddress, t.destination)
                ?.setText(R.id.mTextPrice, "￥${t.price}/天*${t.last_days}")
                ?.setGone(R.id.mImageMessage, false)
                ?.setGone(R.id.mTextAlter, true)
                ?.addOnClickListener(R.id.mTextAlter)

        val mTextTagName = helper?.getView<TextView>(R.id.mTextTagName)

        mTextTagName?.text = t.type_zh.toString()
        // Only the exact type_zh 个人 gets the orange style; any other value, null included, gets
        // the blue one.
        if (t.type_zh == "个人") {   //橙色
            mTextTagName?.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
            mTextTagName?.setBackgroundResource(R.drawable.shape_22ff6600_radius30)
        } else {   //蓝色
            mTextTagName?.setTextColor(ContextCompat.getColor(mContext, R.color.color00A4E9))
            mTextTagName?.setBackgroundResource(R.drawable.shape_1600a4e9_radius30)
        }

        if (startDate.size >= 3 && endDate.size >= 3) {
            // Parts 1 and 2 of each date give month 月 day 日 for both ends followed by the day
            // count; otherwise the raw strings are joined with ~.
            helper?.setText(R.id.mTextTime, "${startDate[1]}月${startDate[2]}日-${endDate[1]}月${endDate[2]}日 ${t.last_days}天")
        } else {
            helper?.setText(R.id.mTextTime, "${t.travel_date}~${t.end_date} ${t.last_days}天")
        }
    }
}
