package com.zx.ymy.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The text block of a travel note editor; EditCallBack hears each cursor move (cursor, text). */
class NoteContentEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    private var editCallBack: ((Int, String) -> Unit)? = null

    fun EditCallBack(call: (Int, String) -> Unit) {
        editCallBack = call
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        editCallBack?.invoke(selStart, text.toString())
    }
}
