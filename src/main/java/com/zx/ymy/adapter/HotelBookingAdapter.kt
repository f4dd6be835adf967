/*
 * Fills a hotel row from ResData: a rounded cover image, title, city and view count. Rows with a
 * null helper or item are skipped entirely.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ResData
import com.zx.ymy.util.MyUtils

/**
 * 酒店适配器
 */
class HotelBookingAdapter(layoutResId: Int) : BaseQuickAdapter<ResData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: ResData?) {
        if (helper != null && item != null) {
            val mImageShopPicBackground = helper.getView<ImageView>(R.id.mImageShopPicBackground)
            // The same crop-then-4dp rounding and default_img placeholder as the other card
            // adapters.
            Glide.with(mContext).load(item.cover_image)
                    .apply(RequestOptions().transforms(CenterCrop(),
                            RoundedCorners(SizeUtils.dp2px(4f))).placeholder(R.mipmap.default_img))
                    .into(mImageShopPicBackground)
            helper.setText(R.id.mTextShopTitle, item.title)
                    .setText(R.id.mTextLocation, MyUtils.NoEmptyString(item.city))
                    .setText(R.id.mTextViews, "${item.views}浏览")
        }
    }
}
