/*
 * Draws each CityAreaData as a city tab styled like the recommend-type tabs, with taps on the
 * title sent to the item-child click listener.
 */
package com.zx.ymy.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.CityAreaData

class HotCityAdapter(layoutResId: Int) : BaseQuickAdapter<CityAreaData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: CityAreaData?) {
        if (helper != null && item != null) {
            helper.setText(R.id.mTextTitle, item.name).addOnClickListener(R.id.mTextTitle)
            // Selection is carried in the initial field: the literal "select" marks the
            // highlighted city, and any other value, a real initial letter included, gets the
            // plain style.
            if (item.initial == "select") {
                helper.setTextColor(R.id.mTextTitle, ContextCompat.getColor(mContext, R.color.white))
                        .setBackgroundRes(R.id.mTextTitle, R.drawable.shape_ff8632_ff7112_radius30)
            } else {
                helper.setTextColor(R.id.mTextTitle,ContextCompat.getColor(mContext,R.color.color28282c))
                        .setBackgroundRes(R.id.mTextTitle,R.drawable.shape_white_radius30)
            }
        }
    }
}
