/*
 * Binds HomeData feed items into cards: title, favourites count, author name and avatar, a play
 * icon for short videos, and a cover image. The cover's height comes from the h= query parameter
 * of its URL, clamped to 300–700 pixels, and the image is center-cropped with only its top corners
 * rounded. The author block is either filled or cleared on every bind, so a recycled card does not
 * keep an earlier author.
 */
package com.zx.ymy.adapter

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.HomeData
import com.zx.ymy.util.RoundedCornersTransformation

class HomeAdapter(layoutResId: Int) : BaseQuickAdapter<HomeData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: HomeData?) {

        val t = item ?: return

        helper?.setText(R.id.mTextTitle, t.title)?.setText(R.id.mTextCollectNum, t.favorites_count.toString())

        val headImageView = helper?.getView<ImageView>(R.id.mImageHead)

        // The name and avatar are only set when author is present, and emptied otherwise.
        t.author?.let {
            helper?.setText(R.id.mTextNameType, it.nickname)
            headImageView?.let {
                Glide.with(mContext).load(t.author!!.avatar)
                        .apply(RequestOptions().placeholder(R.mipmap.ic_circle))
                        .into(headImageView)
            }
        }
        if (t.author == null) {
            helper?.setText(R.id.mTextNameType, "")
            // Glide clear cancels any request still loading into this recycled view and drops the
            // image it shows.
            headImageView?.let { Glide.with(mContext).clear(it) }
        }

        //判断类型---是否隐藏
        if (t.type == "short-video") {
            // Types other than short-video and travel leave the play icon as it was.
            helper?.setVisible(R.id.mImagePlayer, true)
        } else if (t.type == "travel") {
            helper?.setVisible(R.id.mImagePlayer, false)
        }
        //设置图片
        val mImageHomePicture = helper?.getView<ImageView>(R.id.mImageHomePicture)

        // 图片地址参数中的 h=xx 为图片高度
        val coverList = t.cover_image?.split("?")?:ArrayList<String>()
        // 300 is the default when the URL has no query string or no usable h value.
        var height = 300
        // 高度最大700   最小300

        if (coverList.size == 2) {
            val coverImgParams = coverList[1].split("&")
            coverImgParams.forEach {
                if (it.startsWith("h=")) {
                    height = it.replace("h=","").toFloatOrNull()?.toInt() ?: height
                    if (height > 700) {
                        height = 700
                    } else if (height < 300) {
                        height = 300
                    }
                }
            }
        }

        val params = mImageHomePicture?.layoutParams!!

        // The height is set in raw pixels, not dp, and the width fills the parent.
        params.height = height
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        mImageHomePicture?.layoutParams = params



        // 圆角图片（上左  上右）
        if (mImageHomePicture != null) {

            // CenterCrop runs first so the corners are cut on the cropped bitmap; the two
            // transformations each round one top corner by 4dp, and the bottom corners stay
            // square.
            val strategy = MultiTransformation<Bitmap>(CenterCrop(),
                    RoundedCornersTransformation(SizeUtils.dp2px(4f), 0, RoundedCornersTransformation.CornerType.TOP_LEFT),
                    RoundedCornersTransformation(SizeUtils.dp2px(4f), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT))

            Glide.with(mContext).load(t.cover_image)
                    .apply(RequestOptions.bitmapTransform(strategy)
                                .placeholder(R.drawable.shape_e1e1e1_top_left_right_radius4))
                    .into(mImageHomePicture)
        }

    }
}
