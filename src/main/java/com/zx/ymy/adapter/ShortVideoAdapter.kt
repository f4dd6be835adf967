/*
 * Binds one short-video card in a staggered list. It shows the author's name and avatar, the
 * title, the favourite count and a play icon. The cover's display height is taken from an "h="
 * parameter in the cover URL's query, clamped to 300–700 pixels. The cover is then loaded
 * centre-cropped, with only the top two corners rounded.
 */
package com.zx.ymy.adapter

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

class ShortVideoAdapter(layoutResId: Int) : BaseQuickAdapter<HomeData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: HomeData?) {
        if (null == helper || item == null) return

        val author = item.author
        // Without an author, the name and avatar views are emptied.
        author?.let {
            helper.setText(R.id.mTextNameType, it.nickname)
            helper.getView<ImageView>(R.id.mImageAvater)?.let { image ->
                Glide.with(mContext).load(it.avatar).apply(
                    RequestOptions().placeholder(
                        R.mipmap.ic_circle
                    )
                ).into(image)
            }
        }
        // Clearing the avatar request stops a reused card from showing the previous author's
        // picture.
        if (author == null) {
            helper.setText(R.id.mTextNameType, "")
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.mImageAvater))
        }

        // The play icon is always made visible, whatever the item.
        helper
            .setText(R.id.mTextJobTitle, item.title)
            .setText(R.id.mTextCollectNum, item.favorites_count.toString())
            .setVisible(R.id.mImagePlayer, true)

        //图片显示
        val mImagePicture = helper.getView<ImageView>(R.id.mImageHomePicture)
        // If no usable height parameter is found, the card uses 300 px.
        var mHeight = 300
        item.cover_image?.let {
            val coverList = it.split("?")
            // The query is read only when the URL has exactly one "?", so there are exactly two
            // parts.
            if (coverList.size == 2) {
                val coverImgParams = coverList[1].split("&")
                coverImgParams?.let {
                    for (param in coverImgParams) {
                        if (param.startsWith("h=")) {
                            val strHeight = "h="
                            // A value that is not a number keeps the previous height. Parsing as a
                            // float and then truncating turns "h=450.7" into 450.
                            mHeight = param.replace(strHeight, "").toFloatOrNull()?.toInt() ?: mHeight
                            // The height is clamped: "h=1200" becomes 700 and "h=150" becomes 300.
                            // When several h= parameters appear, the last one wins.
                            if (mHeight > 700) {
                                mHeight = 700
                            } else if (mHeight < 300) {
                                mHeight = 300
                            }
                        }
                    }
                }
            }
        }
        // The !! throws if the layout has no cover view. The height is set in raw pixels, not dp.
        val params = mImagePicture?.layoutParams!!
        params.height = mHeight
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        mImagePicture?.layoutParams = params

        mImagePicture?.let {
            val mRoundedCornersTransformation = RoundedCornersTransformation(
                SizeUtils.dp2px(
                    4f
                ), 0, RoundedCornersTransformation.CornerType.TOP_LEFT
            )

            val mRoundedRightCornersTransformation = RoundedCornersTransformation(
                SizeUtils.dp2px(
                    4f
                ), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT
            )

            // Centre crop runs first. The two corner transforms then round only the top-left and
            // top-right corners by 4dp, which leaves the bottom edge square.
            val mMultiTransformation = MultiTransformation(
                CenterCrop(),
                mRoundedCornersTransformation,
                mRoundedRightCornersTransformation
            )
            // The placeholder shape has the same top-only rounding, so the card outline does not
            // change when the image arrives.
            Glide.with(mContext).load(item.cover_image).apply(
                RequestOptions.bitmapTransform(
                    mMultiTransformation
                ).placeholder(R.drawable.shape_e1e1e1_top_left_right_radius4)
            ).into(it)
        }

    }
}
