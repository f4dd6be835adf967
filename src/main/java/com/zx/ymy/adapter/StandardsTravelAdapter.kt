/*
 * Binds each itinerary day to a list row: a day label, a title and a description.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.BoutiquesTravel

/** 行程路线: one row a day. */
class StandardsTravelAdapter(layoutResId: Int) : BaseQuickAdapter<BoutiquesTravel, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: BoutiquesTravel?) {
        // A null holder or item leaves the row as it was.
        if (helper == null || item == null) return
        // Day 3 is labelled 第3天.
        helper.setText(R.id.mTextDay, "第${item.day}天").setText(R.id.mTextTitle, item.title).setText(R.id.mTextContent, item.description)
    }
}
