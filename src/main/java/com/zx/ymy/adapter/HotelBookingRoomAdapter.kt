/*
 * Binds each bookable hotel room row: a rounded cover image, the title, a one-line summary of bed
 * type, area, window and built-up area, and a styled price. The isDistribution flag is read on
 * every bind and picks which price field is shown and whether a commission follows it. The
 * book-now button's taps go to the adapter's child click listener.
 */
package com.zx.ymy.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.HotelRoomModel
import com.zx.ymy.util.MyUtils

/**
 * 预定房型 adapter
 */
class HotelBookingRoomAdapter(
    layoutResId: Int,
    var isDistribution: Boolean = false//false 普通，true 分销
) : BaseQuickAdapter<HotelRoomModel, BaseViewHolder>(layoutResId) {

    /**
     * A null holder or item returns at once, so a recycled row keeps whatever it showed before.
     */
    override fun convert(helper: BaseViewHolder?, item: HotelRoomModel?) {
        helper ?: return
        item ?: return

        Glide.with(mContext).load(item.cover_image)
            .apply(
                RequestOptions()
                    .placeholder(R.mipmap.default_img)
                    .transforms(
                        CenterCrop(),
                        RoundedCorners(SizeUtils.dp2px(5f))
                    )
            )
            .into(helper.getView(R.id.mImageRoom))

        val capacity = MyUtils.NoEmptyString(item.capacity)
        var bedType = MyUtils.NoEmptyString(item.bed_type)
        // Bed type is cut to its first six characters plus "...", so a nine-character value shows
        // six characters and the ellipsis; six or fewer pass through unchanged.
        if (bedType.length > 6) {
            bedType = bedType.substring(0, 6) + "..."
        }
        // Parts are joined with full-width semicolons. Capacity gets "㎡" appended only when it
        // contains none of ㎡, m² or 平米, so "25" shows as "25㎡" while "25平米" is left as is.
        helper.setText(R.id.mTextRoomName, item.title)
            .setText(
                R.id.mTextRoomContent,
                bedType
                        + "；"
                        + if (capacity.contains("㎡") || capacity.contains("m²") || capacity.contains("平米")) {
                    capacity
                } else {
                    "$capacity㎡"
                }
                        + "；"
                        + item.is_have_window_zh
                        + "；"
                        + item.builtuparea
            ).addOnClickListener(R.id.mTextBookingNow)

        // When isDistribution is true the row shows price with nothing after it. Otherwise it
        // shows purchase_price followed by the commission, and a null or empty commission is
        // formatted as "0".
        SpanUtils.with(helper.getView<TextView>(R.id.mTextBookingPrice))
            .append("￥")
            .setFontSize(SizeUtils.sp2px(10f)).setBold()
            .append(MyUtils.doubleTrans(if (isDistribution) item.price else item.purchase_price))
            .setFontSize(SizeUtils.sp2px(14f)).setBold()
            .append(
                if (isDistribution) "" else
                    "   佣金:￥${
                        MyUtils.doubleTrans(
                            if (item.commission.isNullOrEmpty()) "0" else item.commission
                        )
                    }"
            )
            .setQuoteColor(ContextCompat.getColor(mContext, R.color.colorAccent))
            .create()
    }
}
