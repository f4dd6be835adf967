/*
 * A bottom-anchored list picker built as a DialogFragment: the caller chains setData and callback,
 * then shows it. onCreateView turns each item into a row labelled by its toString, and onStart
 * stretches the window to full width at the bottom of the screen.
 */
package com.zx.ymy.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zx.ymy.R

/** 底部选择框：列出 data，点中一项后关闭并回调 (该项, 位置)。 */
class BottomSheetDialog<T> : DialogFragment() {

    private var data: List<T> = arrayListOf()
    private var callback: ((T, Int) -> Unit)? = null

    /**
     * Must be called before the view is created, since the rows are built only in onCreateView.
     */
    fun setData(data: List<T>): BottomSheetDialog<T> {
        this.data = data
        return this
    }

    fun callback(callback: (T, Int) -> Unit): BottomSheetDialog<T> {
        this.callback = callback
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MyFullDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_bottom_sheet, container, false)
        val list = view.findViewById<LinearLayout>(R.id.mLinearContent)
        data.forEachIndexed { i, t ->
            val item = inflater.inflate(R.layout.item_bottom_sheet, list, false) as TextView
            item.text = t.toString()
            item.setOnClickListener {
                // The sheet is dismissed first; the callback then gets the item and its index, so
                // the third item gives 2.
                dismiss()
                callback?.invoke(t, i)
            }
            list.addView(item)
        }
        view.findViewById<TextView>(R.id.mTextCancel).setOnClickListener { dismiss() }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Window sizing waits until after super.onStart, when the dialog's window is in place.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.BottomDialog)
        }
    }
}
