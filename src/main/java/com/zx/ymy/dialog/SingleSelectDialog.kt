/*
 * Bottom-anchored wheel picker built on DialogFragment. Callers chain setData, setCyclic and
 * callback, then call show, and onViewCreated feeds the stored list, cyclic flag and remembered
 * position into the WheelView. Confirm passes the chosen item's toString text and its index to the
 * callback and dismisses. Cancel or a tap outside only dismisses.
 */
package com.zx.ymy.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.zx.ymy.R

/**
 * title is copied into mTextTitle only in onViewCreated, so changing it later does not update a
 * view that is already showing.
 */
class SingleSelectDialog<T>(var title: String = "") : DialogFragment(), View.OnClickListener {
    private var mCallback: ((data: String, position: Int) -> Unit)? = null
    private lateinit var wheelView: WheelView
    /**
     * The adapter is given this same list object, so the wheel reads its items straight from it.
     */
    private val mListData = arrayListOf<T>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MyFullDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_bottom_single, container, false)
    }

    /**
     * Replaces rather than appends: the old items are cleared before the new ones are copied in.
     */
    fun setData(data: List<T>): SingleSelectDialog<T> {
        with(mListData) {
            clear()
            addAll(data)
        }
        return this
    }

    private var loop = false
    fun setCyclic(loop: Boolean): SingleSelectDialog<T> {
        this.loop = loop
        return this
    }

    /**
     * Starting wheel index. It is updated on confirm, so reopening the same instance after picking
     * index 3 starts the wheel at 3.
     */
    private var currentItem = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.mTextTitle).text = title
        wheelView = view.findViewById<WheelView>(R.id.wheel)
        wheelView.adapter = WheelArrayAdapter<T>(mListData)
        wheelView.isCyclic = loop
        wheelView.currentItem = currentItem
        requireView().findViewById<TextView>(R.id.confirm).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.confirm -> {
                currentItem = wheelView.currentItem
                // Items are turned into text with toString, so a custom T needs a meaningful
                // toString for the callback string to be useful.
                mCallback?.invoke(mListData[wheelView.currentItem].toString(), wheelView.currentItem)
                dismiss()
            }
            R.id.cancel -> dismiss()
            else -> {
            }
        }
    }

    fun callback(callback: ((data: String, position: Int) -> Unit)?): SingleSelectDialog<T> {
        mCallback = callback
        return this
    }

    /**
     * Pins the window to the bottom edge at full width and content height, using the BottomDialog
     * animation. Each step is skipped if the dialog or its window is null.
     */
    override fun onStart() {
        super.onStart()
        //dialog置于底部并铺满宽度
        val window = dialog?.window
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.windowAnimations = R.style.BottomDialog
        window?.attributes = layoutParams
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Read-only adapter over the list; indexOf compares with equals and returns -1 when the item
     * is absent.
     */
    private class WheelArrayAdapter<T>(val data: List<T>) : WheelAdapter<T> {
        override fun getItem(index: Int) = data[index]
        override fun getItemsCount() = data.size
        override fun indexOf(o: T): Int = data.indexOf(o)
    }

    /**
     * 显示单选对话框
     */
    fun show(manager: FragmentManager) {
        // Every instance uses the class's simple name as its fragment tag.
        super.show(manager, SingleSelectDialog::class.java.simpleName)
    }
}
