/*
 * Binds each RecommendTGData item into a recycled guide row: a rounded avatar loaded through
 * Glide, a display name, a sex icon and a styled served-count line. BaseQuickAdapter calls convert
 * once per bound position, and a null item returns at once without touching the row.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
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
import com.zx.ymy.entity.RecommendTGData
import com.zx.ymy.util.MyUtils

class GuideLocalAdapter(layoutResId: Int) : BaseQuickAdapter<RecommendTGData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: RecommendTGData?) {
        val t = item ?: return
        // The avatar is center-cropped first and then given 4dp rounded corners, converted to
        // pixels; default_img shows while the load is in progress.
        Glide.with(mContext)
                .load(t.avatar)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(4f)))
                        .placeholder(R.mipmap.default_img))
                .into(helper?.getView<ImageView>(R.id.mImageAvatar)!!)

        // truename is used whenever it is non-empty; otherwise nickname is passed through
        // MyUtils.NoEmptyString before it is displayed.
        if (t.truename.isNullOrEmpty()) {
            helper?.setText(R.id.mTextName, MyUtils.NoEmptyString(t.nickname))
        } else {
            helper?.setText(R.id.mTextName, t.truename)
        }

        when {
            // sex 1 and 2 pick the male and female icons; any other value, 0 included, falls to
            // the white colour resource.
            t.sex == 1 -> helper?.setImageResource(R.id.mImageSex, R.mipmap.male)
            t.sex == 2 -> helper?.setImageResource(R.id.mImageSex, R.mipmap.female)
            else -> helper?.setImageResource(R.id.mImageSex, R.color.white)
        }

        // Builds one spannable line from three runs, e.g. service_people 12 gives 已服务12次, with
        // only the number in the darker 28282c colour; each setForegroundColor styles the run
        // appended just before it.
        SpanUtils.with(helper?.getView(R.id.mTextAvatarService))
                .append("已服务")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color666666))
                .append(t.service_people.toString())
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color28282c))
                .append("次")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color666666))
                .create()

    }
}
