/*
 * Draws a customer follow-up timeline with one row per status entry, showing its status, time and
 * prompt texts. The timeline field picks each row's marker and text color, so past, current and
 * other entries look distinct.
 */
package com.zx.ymy.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.CustomerFollowStatusData

class FollowUpStateAdapter(layoutResId: Int) : BaseQuickAdapter<CustomerFollowStatusData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: CustomerFollowStatusData?) {
        item?.let {
            helper?.setText(R.id.mTextContent, it.status)
                ?.setText(R.id.mTextDate, it.time)
                ?.setText(R.id.mTextNote, it.prompt)?.run {
                    // "past" keeps the plain dot and the color28282c text; the match is exact and
                    // case-sensitive.
                    if (it.timeline == "past") {
                        setImageResource(R.id.mImageDot, R.mipmap.follow_dot)
                            .setTextColor(R.id.mTextContent, ContextCompat.getColor(mContext, R.color.color28282c))
                            .setVisible(R.id.mImageDotCurrent, false)
                            .setVisible(R.id.mImageDot, true)
                    } else if (it.timeline == "current") {
                        // "current" swaps to the current-dot view: mImageDot becomes invisible but
                        // still takes its space, and mImageDotCurrent shows.
                        setImageResource(R.id.mImageDot, R.mipmap.follow_dot_current)
                            .setTextColor(R.id.mTextContent, ContextCompat.getColor(mContext, R.color.color28282c))
                            .setVisible(R.id.mImageDotCurrent, true)
                            .setVisible(R.id.mImageDot, false)
                    } else {
                        // Any other value uses the plain dot with color999999 text.
                        setImageResource(R.id.mImageDot, R.mipmap.follow_dot)
                            .setTextColor(R.id.mTextContent, ContextCompat.getColor(mContext, R.color.color999999))
                            .setVisible(R.id.mImageDotCurrent, false)
                            .setVisible(R.id.mImageDot, true)
                    }
                }
        }
    }
}
