/*
 * Binds one hot distribution product tile. The title goes through MyUtils.NoEmptyString,
 * show_price goes through MyUtils.doubleTrans with a ￥ prefix, and the cover image loads into the
 * tile.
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
import com.zx.ymy.entity.DistributionHotData
import com.zx.ymy.util.MyUtils

class DistributionHotAdapter(layoutResId: Int) : BaseQuickAdapter<DistributionHotData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: DistributionHotData?) {
        if (helper==null||item==null){
            return
        }
        helper.setText(R.id.mTextName,MyUtils.NoEmptyString(item.title))
            .setText(R.id.mTextPrice,"￥"+MyUtils.doubleTrans(item.show_price))
        val view = helper.getView<ImageView>(R.id.mImageView)
        // Glide applies the transforms in order, center-cropping to the view first and then
        // rounding 4dp corners. Rounding first would let the crop cut the corners away. The
        // placeholder shows until the load completes.
        Glide.with(mContext).load(item.cover_image).apply(RequestOptions().transforms(
            CenterCrop(),
            RoundedCorners(SizeUtils.dp2px(4f))
        ).placeholder(R.mipmap.default_img)).into(view)
    }
}
