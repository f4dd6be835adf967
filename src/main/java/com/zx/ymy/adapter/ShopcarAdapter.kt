/*
 * Binds one row of a shopping cart list. item.position picks which separators and header views the
 * row shows. The row then fills in the product text and a rounded cover image, and sets two check
 * icons: one for the shop level and one for the item. Taps on the check icons and on the two
 * quantity buttons go out as child clicks, so the cart screen changes the counts and selection
 * flags and then rebinds.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ShopcarData

class ShopcarAdapter(layoutResId: Int) : BaseQuickAdapter<ShopcarData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: ShopcarData?) {
        if (null != item) {

            // Only positions 1, 2 and 3 are handled. For any other value the header and separator
            // views keep whatever visibility the reused view had. With BaseViewHolder.setGone,
            // true means visible and false means gone.
            when (item.position) {
                1 -> {
                    // Position 1 shows the line and both top views and hides the bottom view.
                    helper?.setGone(R.id.mTvLine, true)
                    helper?.setGone(R.id.mTvbottom, false)
                    helper?.setGone(R.id.mLlshopname, false)
                    helper?.setGone(R.id.mTvtop, true)
                    helper?.setGone(R.id.mTvtopitem, true)
                }
                2 -> {
                    // Position 2 keeps only the line.
                    helper?.setGone(R.id.mTvLine, true)
                    helper?.setGone(R.id.mTvtopitem, false)
                    helper?.setGone(R.id.mTvtop, false)
                    helper?.setGone(R.id.mTvbottom, false)
                    helper?.setGone(R.id.mLlshopname, false)
                }
                3 -> {
                    // Position 3 keeps only the bottom view.
                    helper?.setGone(R.id.mTvLine, false)
                    helper?.setGone(R.id.mTvbottom, true)
                    helper?.setGone(R.id.mTvtopitem, false)
                    helper?.setGone(R.id.mTvtop, false)
                    helper?.setGone(R.id.mLlshopname, false)
                }
            }

            //赋值
            helper?.getView<TextView>(R.id.tvShopname)?.text = item.shopname
            // The quantity shown here is the count the cart screen changes through the quantity
            // buttons.
            helper?.getView<TextView>(R.id.mTextNum)?.text = item.count.toString()
            helper?.getView<TextView>(R.id.mTvTitle)?.text = item.title
            // The price is appended as it stands, with no rounding or fixed decimals.
            helper?.getView<TextView>(R.id.mTv_price)?.text = "￥" + item.price
            helper?.getView<TextView>(R.id.mTvTitlesub)?.text = item.description.toString()
            helper?.getView<ImageView>(R.id.mImage)?.let {
                // The cover is centre-cropped with 4dp rounded corners. The default image shows
                // while it loads.
                Glide.with(mContext).load(item.cover_image)
                    .apply(
                        RequestOptions()
                            .transforms(
                                CenterCrop(),
                                RoundedCorners(
                                    SizeUtils.dp2px(
                                        4f
                                    )
                                )
                            )
                            .placeholder(R.mipmap.default_img)
                    ).into(it)
            }




            //图片的选中
            //店铺级别且已选中
            if (item.position == 1 && item.shopselect == 1) {
                //选中
                helper?.getView<ImageView>(R.id.mIvnameSelect)?.setBackgroundResource(R.mipmap.ic_selected)

            } else {
                //未选中
                helper?.getView<ImageView>(R.id.mIvnameSelect)?.setBackgroundResource(R.mipmap.ic_select_default)
            }
            // The item check icon depends only on isselect being 1, whatever the row's position.
            if (item.isselect == 1) {
                // 选中了
                helper?.getView<ImageView>(R.id.mIvitemSelect)?.setBackgroundResource(R.mipmap.ic_selected)
            } else {
                //未选中
                helper?.getView<ImageView>(R.id.mIvitemSelect)?.setBackgroundResource(R.mipmap.ic_select_default)
            }

            // These ids go to the adapter's child-click listener. Pressing the icons does not
            // change the item here.
            helper?.addOnClickListener(R.id.mIvitemSelect)
                ?.addOnClickListener(R.id.mIvnameSelect)
                ?.addOnClickListener(R.id.imgJiajian)
                ?.addOnClickListener(R.id.imgJian)


        }
    }
}
