/*
 * Binds a management menu row: the name text and an icon taken directly from item.rId, which must
 * be a drawable resource id.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ManageData

class UserCenterManageAdapter(layoutResID: Int) : BaseQuickAdapter<ManageData, BaseViewHolder>(layoutResID) {
    override fun convert(helper: BaseViewHolder?, item: ManageData?) {
        if (item == null || helper == null) return
        helper.setText(R.id.mTextManage, item.name)?.setImageResource(R.id.mImageManage, item.rId)
    }
}
