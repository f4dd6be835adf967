/*
 * Lists feedback categories, showing each one's type_zh label and body, plus a selected or
 * unselected icon taken from its isSelect flag.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.FeedBackData

class FeedBackAdapter(layoutResId: Int) : BaseQuickAdapter<FeedBackData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: FeedBackData?) {
        item?.let {
            helper?.setText(R.id.mTextTag, it.type_zh)?.setText(R.id.mTextNote, it.body)
            val selectIcon = helper?.getView<ImageView>(R.id.mImageSelect)
            // The icon is set on both branches, so a recycled row never keeps the previous item's
            // selection state.
            if (it.isSelect) {
                selectIcon?.setImageResource(R.mipmap.feedback_selected)
            } else {
                selectIcon?.setImageResource(R.mipmap.feedback_no_selected)
            }
        }
    }
}
