/*
 * Binds saved plans into swipeable rows. Each bind registers the row with the swipe item manager,
 * loads the rounded cover image, and fills the title, days, tip, price and audit status. It also
 * registers the child views whose taps go to the adapter's item child click listener. Removal
 * keeps the manager in step with the data.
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
import com.zx.ymy.entity.PlanData
import com.zx.ymy.util.MyUtils

class MyPlanAdapter(layoutResId: Int) :
    BaseSwipeAdapter<PlanData, BaseViewHolder>(layoutResId) {

    override fun remove(position: Int) {
        // The row's SwipeLayout is looked up before super.remove, while position still names the
        // item being removed. Afterwards every open row is closed.
        mItemManger.removeShownLayouts(getViewByPosition(position, R.id.swipe) as SwipeLayout)
        super.remove(position)
        mItemManger.closeAllItems()
    }

    override fun convert(helper: BaseViewHolder?, item: PlanData?) {
        helper?.run {
            // The load-more row is not a swipe row. The index passed excludes headers, so with one
            // header adapterPosition 3 becomes 2.
            if (adapterPosition != loadMoreViewPosition) {
                mItemManger.bindView(
                    itemView,
                    adapterPosition - headerLayoutCount
                )
            }
            item?.run {
                val imgPlanCover = helper?.getView<ImageView>(R.id.imgPlanCover)
                // The cover is center-cropped with 4dp rounded corners, and the placeholder shows
                // while it loads.
                Glide.with(mContext)
                    .load(cover_image)
                    .apply(
                        RequestOptions()
                            .transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(4f)))
                            .placeholder(R.mipmap.default_img)
                    )
                    .into(imgPlanCover!!)
                helper?.setText(R.id.mTextPlanTitle, title)
                    ?.setText(R.id.mTextLastDays, "${last_days}天")
                    ?.setText(R.id.mTextRoomNum, tip_info)
                    ?.setText(
                        R.id.mTextOrderPrice,
                        MyUtils.doubleTrans(
                            price
                        )
                    )?.addOnClickListener(R.id.mTvCheckDetail)
                    ?.addOnClickListener(R.id.mTvUse)
                    ?.addOnClickListener(R.id.delete)
                    ?.setGone(R.id.mTextOrderStatus, true)
                    ?.addOnClickListener(R.id.mTvSubmit)
                    ?.addOnClickListener(R.id.mTvShare)
                    ?.addOnClickListener(R.id.mTvClone)
                    ?.addOnClickListener(R.id.mTvEdit)
                    ?.addOnClickListener(R.id.mTvDel)
                // Status text appears only when audited_status is above 0. Otherwise it is
                // cleared, so a recycled row shows none; the view itself is always shown by the
                // setGone above.
                if (audited_status > 0) {
                    helper?.setText(R.id.mTextOrderStatus, audited_status_zh)
                } else {
                    helper?.setText(R.id.mTextOrderStatus, "")
                }
            }
        }
    }
}
