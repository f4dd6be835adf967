/*
 * Renders a hotel room as a summary row: the title, a fixed "x1" count, and a line joining area,
 * bed type, capacity and breakfast with spaces.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.HotelRoomModel

/**
 * 类说明：选择房间Adapter
 */
class RoomSelectAdapter(layoutResId: Int) :
        BaseQuickAdapter<HotelRoomModel?, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: HotelRoomModel?) {
        if (helper == null || item == null)
            return
        // A null or empty breakfast is replaced by the "no breakfast" text, and every row hides
        // its time section and its divider.
        helper.setText(R.id.mTVRoomTitle, item.title)
                .setText(R.id.mTextCount,"x1")
                .setText(R.id.mTextContent, item.builtuparea + " " +
                        item.bed_type + " " + item.capacity + "人 " +
                        if (item.breakfast.isNullOrEmpty()) "不含早餐" else item.breakfast)
                .setGone(R.id.mLinearTime,false)
                .setVisible(R.id.item_line,false)
    }
}
