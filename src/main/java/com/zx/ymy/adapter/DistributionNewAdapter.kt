/*
 * Binds one new-product tile. The title and the rounded, center-cropped cover are handled as in
 * the hot list, but the price is built as a styled span so the currency sign can be smaller.
 */
package com.zx.ymy.adapter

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
import com.zx.ymy.entity.DistributionHotData
import com.zx.ymy.util.MyUtils

class DistributionNewAdapter(layoutResId: Int) : BaseQuickAdapter<DistributionHotData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: DistributionHotData?) {
        if (helper==null||item==null){
            return
        }
        helper.setText(R.id.mTextName,MyUtils.NoEmptyString(item.title))
        val view = helper.getView<ImageView>(R.id.mImageView)
        Glide.with(mContext).load(item.cover_image).apply(RequestOptions().transforms(
            CenterCrop(),
            RoundedCorners(SizeUtils.dp2px(4f))
        ).placeholder(R.mipmap.default_img)).into(view)

        // SpanUtils appends ￥ at 11sp and then the doubleTrans result at the TextView's own size.
        // create() writes the combined text into mTextPrice, replacing whatever a recycled row
        // showed.
        SpanUtils.with(helper.getView<TextView>(R.id.mTextPrice))
            .append("￥").setFontSize(SizeUtils.sp2px(11f))
            .append(MyUtils.doubleTrans(item.show_price).toString()).create()

    }
}
