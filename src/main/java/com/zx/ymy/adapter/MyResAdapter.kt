/*
 * Binds product items into swipe-enabled rows. Each row shows a cover with rounded corners, the
 * title, description, purchase price and selling price, and shows or hides the hot and recommend
 * badges. Rows are registered with the swipe item manager by data index, and removal unregisters
 * the row's SwipeLayout before the base removal. When category is "1", the row shows a state icon
 * and audit status text, hides the selling price, and registers the state icon and delete as click
 * targets. Every other category shows the selling price and hides the state icon and status text.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.zx.ymy.R
import com.zx.ymy.base.BaseSwipeAdapter
import com.zx.ymy.entity.ResData
import com.zx.ymy.util.MyUtils

/**
 * @Description: 我的商品
 */
class MyResAdapter(layoutResId: Int) : BaseSwipeAdapter<ResData, BaseViewHolder>(layoutResId) {
    /**
     * The SwipeLayout is looked up while the position still points at this row; the base removal
     * then shifts later rows. Closing every item afterwards clears open swipes that would
     * otherwise land on the wrong rows.
     */
    override fun remove(position: Int) {
        mItemManger.removeShownLayouts(getViewByPosition(position, R.id.swipe) as SwipeLayout)
        super.remove(position)
        mItemManger.closeAllItems()
    }

    override fun convert(helper: BaseViewHolder?, item: ResData?) {
        helper?.let {
            // The load-more footer is never registered. Other rows are keyed by adapter position
            // minus the header count, so with two headers, position 5 becomes index 3.
            if (it.adapterPosition != loadMoreViewPosition) {
                mItemManger.bindView(it.itemView, it.adapterPosition - headerLayoutCount)
            }
            item?.let {
                val imageView = helper.getView<ImageView>(R.id.mImage)
                // CenterCrop runs before RoundedCorners, so the 4dp corners are cut on the cropped
                // bitmap that is actually shown.
                Glide.with(mContext).load(item.cover_image)
                    .apply(
                        RequestOptions().transforms(
                            CenterCrop(),
                            RoundedCorners(SizeUtils.dp2px(4f))
                        ).placeholder(
                            R.mipmap.default_img
                        )
                    )
                    .into(imageView)
                helper.setText(R.id.mTextTitle, item.title)
                    .setText(R.id.mTextContent, item.description)
                    .setText(R.id.mTextBuyPrice, MyUtils.doubleTrans(item.purchase_price).toString())
                    .setText(R.id.mTextSellPrice, "售卖价￥${MyUtils.doubleTrans(item.price)}")
                    .addOnClickListener(R.id.mLinearEdit)

                // BaseViewHolder.setGone takes a visible flag: true makes the view VISIBLE and
                // false makes it GONE. So the hot badge shows only when is_hot is 1.
                if (item.is_hot == 1) {
                    helper.setGone(R.id.mImageHot, true)
                } else {
                    helper.setGone(R.id.mImageHot, false)
                }

                if (item.recommend_status == 1) {
                    helper.setGone(R.id.mImageRecommend, true)
                } else {
                    helper.setGone(R.id.mImageRecommend, false)
                }

                // category is compared as the string "1", so a numeric-looking value with other
                // formatting takes the else branch.
                if (item.category == "1") {
                    helper.setGone(R.id.mImageState, true)
                        .setGone(R.id.mTextSellPrice, false)
                        .setGone(R.id.mTextStatus, true)
                        .addOnClickListener(R.id.mImageState)
                        .addOnClickListener(R.id.delete)
                    // Status text is filled only for a positive audited_status. For zero or
                    // negative values it is cleared, so a recycled row does not show the previous
                    // item's status.
                    if (item.audited_status > 0) {
                        helper.setText(R.id.mTextStatus, item.audited_status_zh)
                    } else {
                        helper.setText(R.id.mTextStatus, "")
                    }
                } else {
                    helper.setGone(R.id.mImageState, false)
                    helper.setGone(R.id.mTextSellPrice, true)
                    helper.setGone(R.id.mTextStatus, false)
                }
            }
        }
    }
}
