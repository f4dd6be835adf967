/*
 * Binds a hotel description entry by writing its title and content into two text views; a row with
 * no holder or no item is left untouched.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.HotelDescription

/**
 * 类说明：房间描述
 */
class RoomDescriptionAdapter(layoutResId: Int) :
        BaseQuickAdapter<HotelDescription?, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: HotelDescription?) {
        if (helper == null || item == null)
            return
        helper.setText(R.id.mTvTitle, item.title)
                .setText(R.id.mTvContent, item.content)
    }
}
