/*
 * Draws each RecommendTypeData as a pill-shaped title tab, switching on the item's select flag
 * between white text on an orange gradient and dark text on white. The title is registered for
 * child clicks, so taps reach the host's item-child click listener.
 */
package com.zx.ymy.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.RecommendTypeData

class HomeRecommendTypeAdapter(layoutResId: Int) : BaseQuickAdapter<RecommendTypeData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: RecommendTypeData?) {
        if (helper != null && item != null) {
            helper.setText(R.id.mTextTitle, item.title).addOnClickListener(R.id.mTextTitle)
            // Both branches set the colour and the background, so a recycled tab never keeps the
            // other style.
            if (item.select) {
                helper.setTextColor(R.id.mTextTitle, ContextCompat.getColor(mContext, R.color.white))
                        .setBackgroundRes(R.id.mTextTitle, R.drawable.shape_ff8632_ff7112_radius30)
            } else {
                helper.setTextColor(R.id.mTextTitle,ContextCompat.getColor(mContext,R.color.color28282c))
                        .setBackgroundRes(R.id.mTextTitle,R.drawable.shape_white_radius30)
            }
        }
    }
}
