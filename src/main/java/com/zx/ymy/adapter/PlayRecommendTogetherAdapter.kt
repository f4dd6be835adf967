/*
 * Binds ResData items into swipeable rows like the single-user recommendation list and adds a
 * pin/unpin control whose look follows each item's topped_status. During convert, each row except
 * the load-more footer is registered with mItemManger under a header-adjusted index before its
 * fields are filled. Tour types show destination and days, other types show a description, and the
 * delete button appears only on items owned by loginUserId. The to-top area is shown when
 * isMyselfCheck is set, and the cart block appears only for "specialty" items. remove drops the
 * row's swipe layout before the base removal and closes all open items afterwards.
 */
package com.zx.ymy.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.zx.ymy.R
import com.zx.ymy.base.BaseSwipeAdapter
import com.zx.ymy.base.Constant
import com.zx.ymy.entity.ResData
import com.zx.ymy.util.MyUtils

/**
 * 玩法列表适配器
 */
class PlayRecommendTogetherAdapter : BaseSwipeAdapter<ResData, BaseViewHolder> {
    /**
     * Matched against each item's user_id to decide whether the delete button is visible.
     */
    var loginUserId = 0//登录用户id
    /**
     * When true, convert makes the to-top area visible on every row it binds; convert never sets
     * it to hidden.
     */
    var isMyselfCheck = false//登录用户id是否为查看人id

    /**
     * Runs before super.remove so the position still points at the removed row's swipe view;
     * closing all items afterwards stops open swipe state from landing on the rows that move up.
     */
    override fun remove(position: Int) {
        mItemManger.removeShownLayouts(getViewByPosition(position, R.id.swipe) as SwipeLayout)
        super.remove(position)
        mItemManger.closeAllItems()
    }

    constructor(layoutResId: Int, loginUserId: Int, isMyselfCheck: Boolean) : super(layoutResId) {
        this.loginUserId = loginUserId
        this.isMyselfCheck = isMyselfCheck
    }

    override fun convert(helper: BaseViewHolder?, item: ResData?) {
        if (helper != null) {
            // The load-more footer has no swipe layout and is skipped; with one header, adapter
            // position 4 binds as swipe index 3.
            if (helper.adapterPosition != loadMoreViewPosition) {
                //绑定
                mItemManger.bindView(
                    helper.itemView,
                    helper.adapterPosition - headerLayoutCount
                )
            }
            if (item != null) {
                Glide.with(mContext).load(item.cover_image).apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(SizeUtils.dp2px(4f))
                    )
                        .placeholder(R.mipmap.default_img)
                ).into(helper.getView(R.id.iv_item))
                helper.setText(R.id.tv_title, item.title)
                // Tour types listed in Constant.tourArray swap the description for destination,
                // days and the price block; setGone(id, true) shows a view and false removes it
                // from layout.
                if (Constant.tourArray.contains(item.type)) {//团化类型用目的地和天数替代描述
                    //目的地和天数
                    helper.setText(R.id.mTextPlace, "目的地：" + item.destination)
                        .setText(R.id.mTextDay, "行程天数：" + item.last_days + "天")
                        .setGone(R.id.tv_description, false)
                        .setGone(R.id.mTextDay, true)
                        .setGone(R.id.mTextPlace, true)
                        .setGone(R.id.mRlPrice, true)
                } else {
                    helper.setGone(R.id.mTextPlace, false)
                        .setGone(R.id.mRlPrice, false)
                        .setGone(R.id.mTextDay, false)
                        .setGone(R.id.tv_description, true)
                        .setText(R.id.tv_description, item.description)
                }
                helper.setText(
                    R.id.hint1,
                    "售卖价:"
                )
                    .setText(R.id.tv_price, MyUtils.doubleTrans(item.show_price).toString())
                if (item.is_hot() == 1) {
                    helper.setGone(R.id.mTvIsHot, true)
                } else {
                    helper.setGone(R.id.mTvIsHot, false)
                }
                // Both branches are set so recycled rows don't keep the badge state of an earlier
                // item.
                if (item.recommend_status!! == 1) {
                    helper.setGone(R.id.mTvRecommend, true)
                } else {
                    helper.setGone(R.id.mTvRecommend, false)
                }
                if (isMyselfCheck) {
                    helper.setVisible(R.id.mLlToTop, true)
                }
                // A pinned item (topped_status 1) gets the longer "取消置顶" label with 4.5dp side
                // padding, an outlined background and orange text. Unpinned items get "置顶" with
                // 13.5dp side padding, a filled background and white text, so the two buttons come
                // out at similar widths.
                if (item.topped_status!! == 1) {
                    helper.getView<TextView>(R.id.mTvDoTop)
                        .setPadding(
                            SizeUtils.dp2px(4.5f),
                            SizeUtils.dp2px(2f),
                            SizeUtils.dp2px(4.5f),
                            SizeUtils.dp2px(2f)
                        )
                    helper.setText(R.id.mTvDoTop, "取消置顶")
                    helper.setBackgroundRes(
                        R.id.mTvDoTop,
                        R.drawable.shape_ff6600_stoke_radius10
                    )
                    helper.setTextColor(
                        R.id.mTvDoTop,
                        ContextCompat.getColor(mContext, R.color.colorFF8532)
                    )
                } else {
                    helper.setText(R.id.mTvDoTop, "置顶")
                    helper.getView<TextView>(R.id.mTvDoTop)
                        .setPadding(
                            SizeUtils.dp2px(13.5f),
                            SizeUtils.dp2px(2f),
                            SizeUtils.dp2px(13.5f),
                            SizeUtils.dp2px(2f)
                        )
                    helper.setBackgroundRes(
                        R.id.mTvDoTop,
                        R.drawable.shape_ff6600_radius10
                    )
                    helper.setTextColor(
                        R.id.mTvDoTop,
                        ContextCompat.getColor(mContext, R.color.white)
                    )
                }
                // Only "specialty" items show the shopping-cart block.
                if (item.type == "specialty") {
                    helper.setGone(R.id.mRlToshopcart, true)
                } else {
                    helper.setGone(R.id.mRlToshopcart, false)
                }

                // Registering mTvDoTop here lets the adapter's child click listener handle pin
                // toggling alongside delete, fix and cart taps.
                helper.setGone(R.id.mTvAddToLocal, false)
                    .setGone(R.id.mLlFixToTop, true)
                    .setGone(R.id.mView, false)
                    .addOnClickListener(R.id.delete)
                    .addOnClickListener(R.id.mTvFix)
                    .addOnClickListener(R.id.mToshopcart)
                    .addOnClickListener(R.id.mToshopcart)
                    .addOnClickListener(R.id.mTvDoTop)
                // Delete is visible only when the item's user_id equals loginUserId.
                helper.setGone(
                    R.id.delete,
                    if (loginUserId == item.user_id) true else false
                )
            }
        }
    }
}
