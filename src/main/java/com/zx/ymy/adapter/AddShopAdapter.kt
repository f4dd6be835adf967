/*
 * Binds each ResData product to a selectable row with a price drawn as one styled span, a title, a
 * cover image and a radio button tied to isSelect. Rows are skipped when the holder or the item is
 * null.
 */
package com.zx.ymy.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ResData
import com.zx.ymy.util.MyUtils

class AddShopAdapter(layoutResId: Int) : BaseQuickAdapter<ResData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: ResData?) {
        if (helper!=null&&item!=null) {
            // The span puts a currency sign at 12sp before the price at 17sp in bold. Each
            // setFontSize or setTypeface call styles the part appended just before it. A null
            // price throws at !! before the span is created.
            SpanUtils.with(helper.getView<TextView>(R.id.mTextPrice))
                .append("\uffe5")
                .setFontSize(SizeUtils.sp2px(12f))
                .append("${MyUtils.doubleTrans(item.price!!)}")
                .setFontSize(SizeUtils.sp2px(17f))
                .setTypeface(Typeface.DEFAULT_BOLD)
                .create()
            helper.setText(R.id.mTextTitle, MyUtils.NoEmptyString(item?.title))
            // The cover is cropped to fill the view and then gets 4dp rounded corners, and
            // default_img is shown while it loads.
            Glide.with(mContext).load(item.cover_image)
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            RoundedCorners(SizeUtils.dp2px(4f))
                        )
                        .placeholder(R.mipmap.default_img)
                )
                .into(helper.getView<ImageView>(R.id.mImageGoods))
            // The checked state is set from the item on every bind, so a reused row does not keep
            // the previous item's state.
            helper.setChecked(R.id.mRadioButton, item.isSelect)
        }
    }
}
