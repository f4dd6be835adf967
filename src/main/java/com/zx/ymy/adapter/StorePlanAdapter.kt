/*
 * Binds PlanData cards for a shop's plans, setting title, tip, price and a child click on
 * mImageRoot. The picture view's height in pixels is read from an h= query parameter in
 * cover_image and clamped to 300–700, defaulting to 300. Only after that height is set is the
 * cover loaded. The load uses a centre crop, and the transforms round only the top corners to
 * match the top-rounded placeholder shape.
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
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.PlanData
import com.zx.ymy.util.RoundedCornersTransformation

/**
 * @Description: 商铺--方案
 */
class StorePlanAdapter(layoutResId: Int):BaseQuickAdapter<PlanData,BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: PlanData?) {

        if (helper==null||item==null){
            return
        }
        // The click is registered on every bind, so the adapter's child-click listener receives it
        // for every card.
        helper.addOnClickListener(R.id.mImageRoot)
        helper.setText(R.id.mTextTitle,item.title)
        helper.setText(R.id.mTextDescribe,item.tip_info)
        // The price is interpolated as stored, without doubleTrans formatting.
        helper.setText(R.id.mTextPrice,"￥${item.price}")
        val mImageHomePicture=helper.getView<ImageView>(R.id.mImageHomePicture)
        //截取展示的图片的高度,并设置给控件
        var picHeight=300
        if (item.cover_image!=null) {
            // Only a URL with exactly one "?" yields two parts; any other count keeps the default
            // 300.
            var coverList = item.cover_image.split("?")
            if (coverList.size == 2) {
                var coverImgParams = coverList[1].split("&")
                coverImgParams.forEach {
                    if (it.startsWith("h=")) {
                        // For example, "h=900" gives 700 after the clamp and "h=512.6" gives 512.
                        // A non-numeric value such as "h=x" keeps the current picHeight.
                        picHeight = it.replace("h=", "").toFloatOrNull()?.toInt() ?: picHeight
                        if (picHeight > 700) {//图片高度最高是700
                            picHeight = 700
                        } else if (picHeight < 300) {//最小300
                            picHeight = 300
                        }
                    }
                }
            }
        }
        // The clamped value is used as a pixel height, and the width fills the parent.
        val params: ViewGroup.LayoutParams =mImageHomePicture.layoutParams
        params.height=picHeight
        params.width=ViewGroup.LayoutParams.MATCH_PARENT
        mImageHomePicture.layoutParams=params
        //图片加载
        val radius = SizeUtils.dp2px(4f)
        // The second argument 0 is the margin, and this transform rounds only the top-left corner
        // by radius.
        val leftTopTransformation = RoundedCornersTransformation(
            radius,
            0,
            RoundedCornersTransformation.CornerType.TOP_LEFT
        )
        val rightTopTransformation =
            RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT)
        // CenterCrop runs first, then the two corner transforms, so the bottom corners stay
        // square.
        val mutilTransformation: MultiTransformation<Bitmap> =
            MultiTransformation(CenterCrop(), leftTopTransformation, rightTopTransformation)
        Glide.with(mContext).load(item.cover_image)
            .apply(
                bitmapTransform(mutilTransformation)
                    .placeholder(R.drawable.shape_e1e1e1_top_left_right_radius4)
            )
            .into(mImageHomePicture)
    }

}
