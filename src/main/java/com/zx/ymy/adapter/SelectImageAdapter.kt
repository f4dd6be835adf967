/*
 * Binds one cell of an image-picker grid. A cell either shows a picked image with a delete button
 * or acts as the add-image button, depending on isAddBtn. Clicks on the delete icon and on the add
 * area are registered as child clicks, so the screen holding the adapter handles removal and
 * adding.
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
import com.zx.ymy.entity.SelectImageData

class SelectImageAdapter(layoutResId: Int) : BaseQuickAdapter<SelectImageData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: SelectImageData?) {
        if (null == helper || item == null) return

        // The add cell hides the image and delete views entirely and shows only the default
        // layout.
        if (item.isAddBtn) {
            //默认按钮
            helper?.setGone(R.id.mImage, false)?.setGone(R.id.mImageDelete, false)?.setGone(R.id.mLinearDefault, true)
        } else {
            helper?.setGone(R.id.mImage, true)?.setGone(R.id.mImageDelete, true)?.setGone(R.id.mLinearDefault, false)
            // The picked image at item.path is centre-cropped with 4dp rounded corners. A rounded
            // grey shape shows while it loads.
            Glide.with(mContext).load(item.path).apply(
                RequestOptions()
                    .transforms(
                        CenterCrop(),
                        RoundedCorners(SizeUtils.dp2px(4f))
                    ).placeholder(R.drawable.shape_f8f8f8_radius4)
            ).into(helper.getView<ImageView>(R.id.mImage))
        }


        // Both click targets are registered on every cell, but only the views visible in that cell
        // can be tapped.
        helper?.addOnClickListener(R.id.mImageDelete)?.addOnClickListener(R.id.mLinearDefault)

    }
}
