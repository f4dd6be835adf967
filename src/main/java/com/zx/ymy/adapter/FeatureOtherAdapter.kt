package com.zx.ymy.adapter

import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.FeatureOtherData
import com.zx.ymy.util.MyUtils

/**
 * 其它信息
 */
class FeatureOtherAdapter(layoutResId: Int) : BaseQuickAdapter<FeatureOtherData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: FeatureOtherData?) {
        item?.let {
            helper?.apply {
                // Shown values pass through NoEmptyString, and delete taps go to the child click
                // listener.
                addOnClickListener(R.id.mTextDel)
                    .setText(R.id.mEditTitle, MyUtils.NoEmptyString(it.field))
                    .setText(R.id.mEditContent, MyUtils.NoEmptyString(it.value))
                // Edits write straight back into the bound item, so reading the list data returns
                // what was typed.
                getView<TextView>(R.id.mEditTitle).addTextChangedListener {
                    it?.let {
                        item.field = it.toString()
                    }

                }
                getView<TextView>(R.id.mEditContent).addTextChangedListener {
                    it?.let {
                        item.value = it.toString()
                    }
                }
            }
        }
    }
}
