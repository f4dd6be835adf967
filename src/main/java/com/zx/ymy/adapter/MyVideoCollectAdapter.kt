/*
 * Binds each HomeData row of the video-favourites list with the same row views as the video list,
 * but every row is shown as favourited and the delete button is hidden. Only the collect area is
 * registered for child clicks. The cover height comes from the h= parameter of the cover URL,
 * clamped to 300–700, and the cover is loaded with Glide using centre-crop and 4dp rounded
 * corners.
 */
package com.zx.ymy.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.HomeData

/**
 * description: 我的视频收藏列表适配器
 */
class MyVideoCollectAdapter(layoutResId: Int) :
    BaseQuickAdapter<HomeData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: HomeData?) {
        if (item != null) {
            // Passing false to setGone makes the delete button GONE, so it takes no space in the
            // row.
            helper?.setText(R.id.mTextCollectNum, item.favorites_count.toString())
                ?.addOnClickListener(R.id.mLinearCollect)
                ?.setGone(R.id.mImageDeleteVideo,false)

            val collectImage = helper?.getView<ImageView>(R.id.mImageCollectState)
            // The favourited icon is set for every row regardless of item.favorited.
            collectImage?.setImageResource(R.mipmap.travel_notes_collected)

            val imageView = helper?.getView<ImageView>(R.id.mImage)
            //封面高度取自图片地址中的 h= 参数，限制在 300~700 之间
            var height = 300
            if (!item.cover_image.isNullOrEmpty()) {
                item.cover_image?.apply {
                    val coverList = this.split("?")
                    // Anything other than exactly one "?" keeps the default of 300, for example a
                    // URL with no query string.
                    if (coverList.size == 2) {
                        val coverImgParams = coverList[1].split("&")
                        for (param in coverImgParams) {
                            if (param.startsWith("h=")) {
                                // An h= value that is not a number is skipped. A value of 250 is
                                // raised to 300, and 900 is lowered to 700.
                                val h = param.replace("h=", "").toFloatOrNull() ?: continue
                                height = h.toInt()
                                if (height > 700) {
                                    height = 700
                                } else if (height < 300) {
                                    height = 300
                                }
                            }
                        }
                    }
                }
            }
            val layoutParams = imageView?.layoutParams!!
            // The height is set in pixels, and the params are assigned back to the view so the new
            // size takes effect before Glide loads into it.
            layoutParams.height = height
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            imageView?.layoutParams = layoutParams
            imageView?.apply {
                Glide.with(mContext).load(item.cover_image).apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(SizeUtils.dp2px(4f))
                    ).placeholder(R.drawable.shape_e1e1e1_radius4)
                ).into(this)
            }
        }
    }
}
