/*
 * Fills a guide card from ApponitmentGuideData with avatar, display name, sex icon, tag views for
 * service area, guiding years and role/language, and then price, served-people count and a rating
 * shown both as text and on a RatingBar. Each optional field first decides whether its tag view is
 * shown or gone. The text setters then fill those tags with the output of MyUtils.NoEmptyString.
 * Nothing is bound when the item is null.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import android.widget.RatingBar
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ApponitmentGuideData
import com.zx.ymy.util.MyUtils

class AppointMentGuideAdapter(layoutResId: Int) :
    BaseQuickAdapter<ApponitmentGuideData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: ApponitmentGuideData?) {
        if (item != null) {
            val mImageCircle = helper?.getView<ImageView>(R.id.mImageGoods)
            if (mImageCircle != null) {
                // The avatar is centre-cropped and given 4dp rounded corners, and the
                // shape_e1e1e1_radius4 drawable is shown while it loads.
                Glide.with(mContext).load(item.avatar)
                    .apply(
                        RequestOptions()
                            .transforms(
                                CenterCrop(),
                                RoundedCorners(SizeUtils.dp2px(4f))
                            )
                            .placeholder(R.drawable.shape_e1e1e1_radius4)
                    )
                    .into(mImageCircle)
            }
            // The name shown is truename, and nickname is used only when truename is null or
            // empty.
            if (item.truename.isNullOrEmpty()) {
                helper?.setText(R.id.mTextName, item.nickname)
            } else {
                helper?.setText(R.id.mTextName, item.truename)
            }
            // Sex 0 hides the icon, and 1 or 2 shows it with the male or female image. Any other
            // value leaves the icon view unchanged.
            if (item.sex == 0) {
                helper?.setGone(R.id.mImageSex, false)
            } else if (item.sex == 1) {
                helper?.setGone(R.id.mImageSex, true)
                    ?.setImageResource(R.id.mImageSex, R.mipmap.male)
            } else if (item.sex == 2) {
                helper?.setGone(R.id.mImageSex, true)
                    ?.setImageResource(R.id.mImageSex, R.mipmap.female)
            }
            if (item.service_area.isNullOrEmpty()) {
                helper?.setGone(R.id.mTextGuideSameCard, false)
            } else {
                helper?.setGone(R.id.mTextGuideSameCard, true)
            }
            if (item.guide_years_zh.isNullOrEmpty()) {
                helper?.setGone(R.id.mTextGuideTour, false)
            } else {
                helper?.setGone(R.id.mTextGuideTour, true)
            }
            // The language tag is shown only when both role_zh and language_zh are non-empty.
            if (item.role_zh.isNullOrEmpty() || item.language_zh.isNullOrEmpty()) {
                helper?.setGone(R.id.mTextGuideLanguage, false)
            } else {
                helper?.setGone(R.id.mTextGuideLanguage, true)
            }
            // A null price throws at !! at the end of this chain, after MyUtils.doubleTrans would
            // format it.
            helper?.setText(R.id.mTextServiceArea, MyUtils.NoEmptyString(item.service_area))
                ?.setText(R.id.mTextGuideYears, MyUtils.NoEmptyString(item.guide_years_zh))
                ?.setText(R.id.mTextGuideType, MyUtils.NoEmptyString(item.role_zh))
                ?.setText(R.id.mTextLanguage, MyUtils.NoEmptyString(item.language_zh))
                ?.setText(R.id.mTextMeetNum, "${item.service_people}")
                ?.setText(R.id.mTextPrice, MyUtils.doubleTrans(item.price!!))
            val mRatingBar = helper?.getView<RatingBar>(R.id.mRatingBar)
            // A null or empty rating shows "0" and an empty bar. Otherwise the string is parsed,
            // so "4.5" shows 4.5 stars, and a non-numeric string throws NumberFormatException from
            // toFloat.
            if (item.rating.isNullOrEmpty()) {
                helper?.setText(R.id.mTextRating, "0")
                mRatingBar?.rating = 0f
            } else {
                helper?.setText(R.id.mTextRating, item.rating)
                mRatingBar?.rating = item.rating!!.toFloat()
            }

        }
    }
}
