/*
 * Binds one boutique tile. The cover image is center-cropped and rounded with 4dp corners. The
 * title and purchase_price are set, the price passed through MyUtils.doubleTrans with no currency
 * sign added.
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
import com.zx.ymy.entity.BoutiquesData
import com.zx.ymy.util.MyUtils

class DistributionPlayStyleAdapter(layoutResId: Int) : BaseQuickAdapter<BoutiquesData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: BoutiquesData?) {
        if (item==null){
            return
        }
        // Glide's into() needs a real target, so the view fetched here is asserted non-null before
        // the load starts.
        val view = helper?.getView<ImageView>(R.id.mImageView)
        Glide.with(mContext).load(item.cover_image).apply(RequestOptions().transforms(
            CenterCrop(),
            RoundedCorners(SizeUtils.dp2px(4f))
        ).placeholder(R.mipmap.default_img)).into(view!!)
        helper?.setText(R.id.mTextName,item.title)
            ?.setText(R.id.mTextPrice,MyUtils.doubleTrans(item.purchase_price))

    }
}
