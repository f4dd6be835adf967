/*
 * Binds each tool entry with its label, its icon resource and a message dot. When msgDotVisible is
 * false the dot is made invisible but still keeps its space.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ManageData

class MineCenterToolAdapter(
    layoutResId: Int
) : BaseQuickAdapter<ManageData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: ManageData?) {
        helper ?: return
        item ?: return

        helper.setText(R.id.mTextManage, item.name)
            ?.setImageResource(R.id.mImageManage, item.rId)
            ?.setVisible(R.id.mTextMsgNum, item.msgDotVisible)

        // Only the entry named "分销商城" shows the hot badge. The else branch hides it again on
        // recycled rows.
        if (item.name == "分销商城") {
            helper.setGone(R.id.mImageHot, true)
        } else {
            helper.setGone(R.id.mImageHot, false)
        }
    }
}
