/*
 * Binds each CityAreaData to a pill-shaped label and styles it as selected only when its initial
 * field equals "select". The label is registered as a child click target, so taps reach the
 * adapter's child click listener.
 */
package com.zx.ymy.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.CityAreaData

/**
 * 类说明：选择地区的适配器
 */
class ResPolSelectAreaAdapter(layoutResId: Int) :
        BaseQuickAdapter<CityAreaData?, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: CityAreaData?) {
        if (helper == null || item == null)
            return
        val mTextName = helper.getView<TextView>(R.id.mTextContent)
        mTextName.text = item.name
        // Both branches set the background and the text color, so a recycled row never keeps the
        // selected style of an earlier item.
        if (item.initial == "select") {
            mTextName.setBackgroundResource(R.drawable.shape_ff6600_radius30)
            mTextName.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            mTextName.setBackgroundResource(R.drawable.shape_white_radius30)
            mTextName.setTextColor(ContextCompat.getColor(mContext, R.color.color999999))
        }
        helper.addOnClickListener(R.id.mTextContent)
    }
}
