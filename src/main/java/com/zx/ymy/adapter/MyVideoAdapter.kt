/*
 * Binds each HomeData row of the video list. It shows the favourite count and a favourited or
 * unfavourited icon, registers the delete button and the collect area as child-click targets,
 * sizes the cover from the h= value in its URL and loads the cover with Glide. Taps on those
 * targets go to whatever item-child-click listener the host sets on this adapter; the adapter
 * keeps no state of its own.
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
 * description: 我的视频列表适配器
 */
class MyVideoAdapter(layoutResId: Int) :
    BaseQuickAdapter<HomeData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: HomeData?) {
        if (item != null) {
            // addOnClickListener only marks these views; their taps reach the adapter's
            // item-child-click listener with this row's position.
            helper?.setText(R.id.mTextCollectNum, item.favorites_count.toString())
                ?.addOnClickListener(R.id.mImageDeleteVideo)
                ?.addOnClickListener(R.id.mLinearCollect)

            val collectImage = helper?.getView<ImageView>(R.id.mImageCollectState)
            // Only the value 1 counts as favourited; 0 or any other value shows the unfavourited
            // icon.
            if (item.favorited == 1) {
                collectImage?.setImageResource(R.mipmap.travel_notes_collected)
            } else {
                collectImage?.setImageResource(R.mipmap.my_video_collect)
            }

            val imageView = helper?.getView<ImageView>(R.id.mImage)
            //封面高度取自图片地址中的 h= 参数，限制在 300~700 之间
            var height = 300
            if (!item.cover_image.isNullOrEmpty()) {
                item.cover_image?.apply {
                    val coverList = this.split("?")
                    // A URL with no query string, or with a second "?", splits into a list whose
                    // size is not 2, so the height stays 300. Example: ".../a.jpg?w=400&h=1200"
                    // yields 1200, which is clamped to 700.
                    if (coverList.size == 2) {
                        val coverImgParams = coverList[1].split("&")
                        for (param in coverImgParams) {
                            if (param.startsWith("h=")) {
                                // A non-numeric h= value is skipped and the earlier height stays.
                                // If several h= values parse, the last one wins, and toInt
                                // truncates, so "h=450.9" gives 450.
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
            // The number from the URL is used directly as pixels, because LayoutParams.height is
            // measured in pixels.
            layoutParams.height = height
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            imageView?.layoutParams = layoutParams
            imageView?.apply {
                Glide.with(mContext).load(item.cover_image).apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(SizeUtils.dp2px(4f))
                    )
                        .placeholder(R.drawable.shape_e1e1e1_radius4)
                ).into(this)
            }
        }
    }
}
