/*
 * Binds one hot-search recommendation, showing its title and a hot badge.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.HotSearchData

class SearchHotRecommendAdapter(layoutResId: Int) : BaseQuickAdapter<HotSearchData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: HotSearchData?) {
        if (null != item) {
            helper?.setText(R.id.mTextTitle, item.title)
            // The badge shows only when is_hot is exactly 1. Any other value hides it, which also
            // clears a badge left on a reused view.
            if (item.is_hot == 1) {
                helper?.setVisible(R.id.mImageHot, true)
            } else {
                helper?.setVisible(R.id.mImageHot, false)
            }

        }
    }
}
