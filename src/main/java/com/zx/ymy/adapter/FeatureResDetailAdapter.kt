/*
 * Shows FeatureOtherData read-only, with field in the title view and value in the note view of
 * each row; nothing is written back.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.FeatureOtherData

class FeatureResDetailAdapter(layoutResId: Int) : BaseQuickAdapter<FeatureOtherData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: FeatureOtherData?) {
        item?.let {
            helper?.setText(R.id.mTextTitle, it.field)
                ?.setText(R.id.mTextNote, it.value)
        }
    }

}
