/*
 * Binds a user-guide card: the cover image is center-cropped and then rounded on its two top
 * corners only, and the title and body texts are set.
 */
package com.zx.ymy.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.UserGuideData
import com.zx.ymy.util.RoundedCornersTransformation

class TutorialAdapter(layoutResId: Int) : BaseQuickAdapter<UserGuideData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: UserGuideData?) {
        if (helper == null || item == null) return
        helper.getView<ImageView>(R.id.mImageStore)?.let {
            // Only the top corners are rounded
            val topLeft = RoundedCornersTransformation(SizeUtils.dp2px(4f), 0, RoundedCornersTransformation.CornerType.TOP_LEFT)
            val topRight = RoundedCornersTransformation(SizeUtils.dp2px(4f), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT)
            // MultiTransformation applies them in order, so CenterCrop fits the bitmap first and
            // the corners are cut from the cropped result.
            val multi = MultiTransformation<Bitmap>(CenterCrop(), topLeft, topRight)
            Glide.with(mContext).load(item.cover_image).apply(RequestOptions.bitmapTransform(multi).placeholder(R.drawable.shape_e1e1e1_top_left_right_radius4)).into(it)
        }
        helper.setText(R.id.mTextTitle, item.title).setText(R.id.mTextContext, item.body)
    }

}
