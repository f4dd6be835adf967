/*
 * Binds a hotel room as a radio-style choice row with its name, details and prices. The
 * isDistribution flag decides which price fills the main price slot.
 */
package com.zx.ymy.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.HotelRoomModel
import com.zx.ymy.util.MyUtils

/**
 * 类说明：选择房间类型
 * isDistribution 是否是分销
 */
class RoomTypeAdapter(layoutResId: Int, var isDistribution: Boolean = false) : BaseQuickAdapter<HotelRoomModel?, BaseViewHolder>(layoutResId) {
    init {
        setOnItemClickListener { _, _, _ ->

        }
    }

    /**
     * By default the main slot shows purchase_price and a separate line shows price as the selling
     * price; both go through MyUtils.doubleTrans.
     */
    override fun convert(helper: BaseViewHolder?, item: HotelRoomModel?) {
        if (helper == null || item == null) return
        helper.setText(R.id.mTVRoomName, item.title)
                .setText(R.id.mValuePrice, MyUtils.doubleTrans(item.purchase_price))
                .setText(R.id.mValueRoomType, item.builtuparea + " " + item.bed_type + " " + item.capacity + " " + if (item.breakfast.isNullOrEmpty()) "不含早餐" else item.breakfast)
                .setText(R.id.mValueRoomIce, "售卖价:￥" + MyUtils.doubleTrans(item.price))
        // In distribution mode the main slot is relabelled as the selling price and shows price,
        // and the separate selling-price line is hidden.
        if (isDistribution) {//分销酒店
            helper.setText(R.id.mTextPurchaseName, "售卖价:")
                    .setText(R.id.mValuePrice, MyUtils.doubleTrans(item.price))
                    .setVisible(R.id.mValueRoomIce, false)
        }
        val mRadioButton = helper.getView<RadioButton>(R.id.mRadioButton)
        // The radio state is read from the item's checked flag on every bind, so the selection
        // lives in the data and not in the view.
        mRadioButton.isChecked = item.checked
    }
}
