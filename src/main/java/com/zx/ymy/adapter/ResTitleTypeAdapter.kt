/*
 * Renders each TitleType as a rounded tab label. Only when select equals 1 does it get the
 * highlighted background and white text; any other value, including 0, gets the grey style.
 */
package com.zx.ymy.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TitleType

class ResTitleTypeAdapter(layoutResId: Int) :
        BaseQuickAdapter<TitleType?, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: TitleType?) {
        if (helper == null || item == null)
            return
        helper.setText(R.id.mTextName, item.title)
        // Both branches restyle the label, so a reused row drops the previous item's highlight.
        if (item.select == 1) {
            helper.setBackgroundRes(R.id.mTextName, R.drawable.shape_ff7112_ff8532_radius30)
                    .setTextColor(R.id.mTextName, ContextCompat.getColor(mContext, R.color.white))
        } else {
            helper.setBackgroundRes(R.id.mTextName, R.drawable.shape_f8f8f8_radius30)
                    .setTextColor(R.id.mTextName, ContextCompat.getColor(mContext, R.color.color222222))
        }
    }
}
