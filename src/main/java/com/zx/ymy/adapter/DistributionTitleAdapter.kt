/*
 * Binds one entry by showing its name as text and using its rId as the drawable resource for the
 * icon. A null helper or item skips the row.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ManageData

class DistributionTitleAdapter(layoutResId: Int) : BaseQuickAdapter<ManageData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: ManageData?) {
        if (helper==null||item==null){
            return
        }
        helper.setText(R.id.mTextName,item.name).setImageResource(R.id.mImageView,item.rId)

    }
}
