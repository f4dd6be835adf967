/*
 * Binds PlaysData items of a shop or sight's play list. Each item shows a cover image, its title
 * and its price. The cover is centre-cropped and rounded at 4dp converted to pixels, with
 * default_img as the placeholder. The price is the MyUtils.doubleTrans result.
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
import com.zx.ymy.entity.PlaysData
import com.zx.ymy.util.MyUtils

/**
 * @Description:商铺和景点--玩法
 */
class StoreHomePlaysAdapter(layoutResId: Int):BaseQuickAdapter<PlaysData,BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: PlaysData?) {
        if(helper==null|| item==null){
            return
        }
        val mImagePicture=helper.getView<ImageView>(R.id.mImagePicture)
        // CenterCrop runs before RoundedCorners, so the corners are cut on the final cropped
        // frame.
        Glide.with(mContext).load(item.cover_image)
            .apply(RequestOptions().transforms(CenterCrop(),RoundedCorners(SizeUtils.dp2px(4f))).placeholder(R.mipmap.default_img)).into(mImagePicture)
        // The price shows no "￥" prefix, unlike the other list adapters.
        helper.setText(R.id.mTextTitle,item.title)
            .setText(R.id.mTextPrice,MyUtils.doubleTrans(item.price))


    }
}
