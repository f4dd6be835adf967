/*
 * Draws page dots for a pager into a LinearLayout. setViewSwitcherTip rebuilds one ImageView per
 * page, and setCurrent repaints which dot shows the selected drawable.
 */
package com.zx.ymy.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils

/** Page dots for a pager: one ImageView per page in the container, the current one selected. */
class ViewSwitcherHelper(private val context: Context, private val container: LinearLayout,
                         private val selected: Drawable?, private val unselected: Drawable?) {

    fun setViewSwitcherTip(count: Int, current: Int) {
        container.removeAllViews()
        // Each dot is 6dp square with 3dp side margins, so neighbouring dots sit 6dp apart.
        val size = SizeUtils.dp2px(6f)
        repeat(count) {
            container.addView(ImageView(context), LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        setCurrent(current)
    }

    fun setCurrent(position: Int) {
        // A position outside 0 until childCount leaves every dot unselected.
        for (i in 0 until container.childCount) (container.getChildAt(i) as ImageView).setImageDrawable(if (i == position) selected else unselected)
    }
}
