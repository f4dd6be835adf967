/*
 * Fills a wrapping FlexboxLayout with one inflated item per string and makes the layout visible on
 * each fill.
 */
package com.zx.ymy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/** Wrapping row of tags: one inflated item layout (a TextView) per string. */
class SmartFlexboxLayout(context: Context, attrs: AttributeSet?) : FlexboxLayout(context, attrs) {
    init {
        flexWrap = FlexWrap.WRAP
    }

    fun setData(context: Context, layoutId: Int, list: List<String>) {
        visibility = VISIBLE
        // Old tags are cleared, so repeated calls replace them. An empty list leaves the layout
        // visible with no children.
        removeAllViews()
        list.forEach {
            val view = LayoutInflater.from(context).inflate(layoutId, this, false)
            (view as? TextView)?.text = it
            addView(view)
        }
    }
}
