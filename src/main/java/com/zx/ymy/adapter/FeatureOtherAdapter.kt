/*
 * Binds editable title and value rows for extra information and writes each change straight back
 * into the bound FeatureOtherData, so the list itself holds the current input. The delete button
 * on each row is routed to the adapter's item child click listener.
 */
package com.zx.ymy.adapter

import android.text.TextWatcher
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
                // Drops the watchers of the row's previous bind before the fields are filled.
                val mEditTitle = getView<TextView>(R.id.mEditTitle)
                val mEditContent = getView<TextView>(R.id.mEditContent)
                mEditTitle.removeTextChangedListener(mEditTitle.tag as? TextWatcher)
                mEditContent.removeTextChangedListener(mEditContent.tag as? TextWatcher)
                addOnClickListener(R.id.mTextDel)
                    .setText(R.id.mEditTitle, MyUtils.NoEmptyString(it.field))
                    .setText(R.id.mEditContent, MyUtils.NoEmptyString(it.value))
                // The androidx helper's trailing lambda is the afterTextChanged handler, and the
                // watcher it returns goes into the tag so the next bind can remove it.
                mEditTitle.tag = mEditTitle.addTextChangedListener {
                    it?.let {
                        item.field = it.toString()
                    }

                }
                mEditContent.tag = mEditContent.addTextChangedListener {
                    it?.let {
                        // Writes to the item captured by this bind, replacing value on that object
                        // directly.
                        item.value = it.toString()
                    }
                }
            }
        }
    }
}
