/*
 * Binds BoutiquesData items into plain list rows with a cover image, title and price. convert
 * loads the cover with center crop and 4dp rounded corners over a grey placeholder, then sets the
 * title and the price text that MyUtils.doubleTrans produces.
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

/**
 * 玩法列表适配器
 */
class PlayStyleAdapter : BaseQuickAdapter<BoutiquesData, BaseViewHolder> {

    constructor(layoutResId: Int) : super(layoutResId)

    /**
     * Only a null item skips binding; helper is accessed with safe calls except where its image
     * view is passed to Glide.
     */
    override fun convert(helper: BaseViewHolder?, item: BoutiquesData?) {
        if (item != null) {
            val ivTv = helper?.getView<ImageView>(R.id.iv_item)
            // The transforms run in order, cropping to the view bounds first and then rounding the
            // corners by 4dp converted to pixels.
            Glide.with(mContext).load(item.cover_image)
                .apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(SizeUtils.dp2px(4f))
                    ).placeholder(R.drawable.shape_e1e1e1_radius4)
                ).into(ivTv!!)
            helper?.setText(R.id.tv_title, item.title)
                ?.setText(R.id.tv_price, MyUtils.doubleTrans(item.price))
        }
    }
}
