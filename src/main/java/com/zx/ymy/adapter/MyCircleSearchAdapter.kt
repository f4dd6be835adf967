/*
 * Binds each found user with an avatar, a nickname and an add-recommend button whose click goes to
 * the host. A null avatar leaves the circle placeholder.
 */
package com.zx.ymy.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.UserInfoData

/**
 * 朋友推荐 adapter
 */
class MyCircleSearchAdapter(
    layoutResId: Int
) : BaseQuickAdapter<UserInfoData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: UserInfoData?) {
        // A null holder or item skips binding, so the recycled row keeps its old content.
        helper ?: return
        item ?: return

        Glide.with(mContext).load(item.avatar)
            .apply(
                RequestOptions()
                    .placeholder(R.mipmap.ic_circle)
            )
            .into(helper.getView(R.id.mCircleImageFriend))

        helper.setText(R.id.mTextUserName, item.nickname)
            .addOnClickListener(R.id.mTextAddRecommend)
    }
}
