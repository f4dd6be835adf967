/*
 * Binds one row of a numbered hot-question list, showing a rank and the question title.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.HotSearchData

class SearchHotQuestionAdapter(layoutResId: Int) : BaseQuickAdapter<HotSearchData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: HotSearchData?) {
        if (item != null && null != helper) {
            // The rank is one-based: the row at adapter position 0 shows "1", and the row at
            // position 4 shows "5".
            helper.setText(R.id.mTextNum, "${helper.adapterPosition + 1}")
                .setText(R.id.mTextContent, item.title)
        }
    }
}
