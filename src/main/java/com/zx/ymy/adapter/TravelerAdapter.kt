/*
 * Binds a traveler row to its name, passed through MyUtils.NoEmptyString, and registers
 * mImageDelete as a child click so taps on it reach the adapter's item child click listener.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TravelerInfoData
import com.zx.ymy.util.MyUtils

class TravelerAdapter(layoutResID: Int) : BaseQuickAdapter<TravelerInfoData, BaseViewHolder>(layoutResID) {
    override fun convert(helper: BaseViewHolder?, item: TravelerInfoData?) {
        if (helper == null || item == null) return

        helper.setText(R.id.mTextNickName, MyUtils.NoEmptyString(item.name)).addOnClickListener(R.id.mImageDelete)
    }
}
