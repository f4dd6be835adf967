/*
 * Binds numbered traveler rows showing name and identity number, and hides mView on the row at
 * position size - 1.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.Traveler
import com.zx.ymy.util.MyUtils

class TravelerInfoAdapter(layoutResID: Int, size: Int, titleName: String) : BaseQuickAdapter<Traveler, BaseViewHolder>(layoutResID) {
    var size = size
    var titleName = titleName
    override fun convert(helper: BaseViewHolder?, item: Traveler?) {
        if (helper == null || item == null) return
        // Rows are numbered from one: titleName "T" at adapter position 0 gives "T1".
        helper.setText(R.id.mTextTraveler, titleName + (helper.adapterPosition + 1))
                .setText(R.id.mTextNickName, MyUtils.NoEmptyString(item.name).toString()).setText(R.id.mTextIDNum, MyUtils.NoEmptyString(item.identity_num).toString())
        // size is a public var kept apart from the data list, so it has to match the list length
        // for the right row to be picked. With size 3, only position 2 hides mView.
        if (helper.adapterPosition == size - 1) {
            helper.setGone(R.id.mView, false)
        } else {
            helper.setGone(R.id.mView, true)
        }
    }
}
