/*
 * Binds swipeable user rows showing avatar, nickname, sex, role and mobile, with add-recommend,
 * cancel-recommend and delete buttons. Each row is registered with mItemManger for its swipe
 * state. Which recommend button appears depends on the item's recommend_status and on the static
 * MyCirclePersonalActivity.type, read at bind time.
 */
package com.zx.ymy.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.base.BaseSwipeAdapter
import com.zx.ymy.entity.UserInfoData
import com.zx.ymy.ui.mine.bClient.circle.MyCirclePersonalActivity

/**
 * 朋友推荐、我的推荐 adapter
 */
class MyCirclePersonalSequenceAdapter(
    layoutResId: Int
) : BaseSwipeAdapter<UserInfoData, BaseViewHolder>(layoutResId) {

    /**
     * This override only closes every open swipe row; it does not take the item out of the list.
     */
    override fun remove(position: Int) {
        mItemManger.closeAllItems()
    }

    override fun convert(helper: BaseViewHolder?, item: UserInfoData?) {
        // Registration works as in the other swipe lists: the load-more row is skipped and the
        // position is shifted by headerLayoutCount to a data index.
        helper?.run {
            if (adapterPosition != loadMoreViewPosition) mItemManger.bindView(
                this.itemView,
                this.adapterPosition - headerLayoutCount
            )
        } ?: return

        item ?: return

        Glide.with(mContext).load(item.avatar)
            .apply(
                RequestOptions()
                    .placeholder(R.mipmap.ic_circle)
            )
            .into(helper.getView(R.id.mCircleImageFriend))

        // The sex text goes into mTextReleaseDate, and an empty sex_zh is shown as "未知".
        helper.setText(R.id.mTextUserName, item.nickname)
            .setText(
                R.id.mTextReleaseDate,
                if (item.sex_zh.isEmpty()) "未知" else item.sex_zh
            )
            .setText(
                R.id.mTextHostelType,
                item.role_zh
            )
            .setText(R.id.mTextTelNum, item.mobile)
            .addOnClickListener(R.id.mTextAddRecommend)
            .addOnClickListener(R.id.mTextCancelRecommend)
            .addOnClickListener(R.id.delete)

        // A recommend_status of 1 shows only the cancel button; any other value shows only add.
        if (item.recommend_status == 1) {
            helper.setGone(R.id.mTextAddRecommend, false)
            helper.setGone(R.id.mTextCancelRecommend, true)
        } else {
            helper.setGone(R.id.mTextAddRecommend, true)
            helper.setGone(R.id.mTextCancelRecommend, false)
        }

        // This check runs after the status branch, so when type is 2 both buttons are hidden
        // whatever the status is. Rows keep that state until they are rebound.
        if (MyCirclePersonalActivity.type == 2) {
            helper.setGone(R.id.mTextAddRecommend, false)
            helper.setGone(R.id.mTextCancelRecommend, false)
        }
    }
}
