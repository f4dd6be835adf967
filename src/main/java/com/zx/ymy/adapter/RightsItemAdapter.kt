/*
 * Fills a rights list row with a title and a description, and has Glide load the item's avatar
 * into the icon view.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.RightsItemData

class RightsItemAdapter(layoutResId: Int) :
        BaseQuickAdapter<RightsItemData?, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: RightsItemData?) {
        if (helper == null || item == null)
            return
        helper.setText(R.id.mTvRightsTitle, item.title)
        val mIVIcon = helper.getView<ImageView>(R.id.mIVIcon)
        // The null check skips image loading when the row's layout has no view with this id.
        if (mIVIcon != null) {
            Glide.with(mContext).load(item.avatar).into(mIVIcon)
        }
        helper.setText(R.id.mTvDesc, item.describe)
    }
}
