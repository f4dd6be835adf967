/*
 * Binds a selectable traveler row with name, identity number and a radio button whose checked
 * state mirrors item.isSelect. The radio button, edit and delete views are registered as child
 * clicks, so the checked state changes here only when isSelect changes and the row is rebound.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TravelerInfoData
import com.zx.ymy.util.MyUtils

class TravelerListAdapter(layoutResID: Int) : BaseQuickAdapter<TravelerInfoData, BaseViewHolder>(layoutResID) {
    override fun convert(helper: BaseViewHolder?, item: TravelerInfoData?) {
        if (helper == null || item == null) return
        helper.setText(R.id.mTextNickName, MyUtils.NoEmptyString(item.name)).setText(R.id.mTextIDNum, MyUtils.NoEmptyString(item.identity_num)).addOnClickListener(R.id.mRadioButton).addOnClickListener(R.id.mImageEdit)
                .addOnClickListener(R.id.mImageDelete).setChecked(R.id.mRadioButton, item.isSelect)
    }
}
