/*
 * Shows each arrival-time string as the text of one view, and skips binding when the holder or the
 * string is null.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R

class HotelSelectArriveTimeAdapter(layoutResId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper ?: return
        item ?: return

        helper.setText(R.id.mTextItemSelectArriveTime, item)
    }

}
