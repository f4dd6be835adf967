/*
 * Draws a solid divider after each item of a linear list, vertical or horizontal, except the last
 * noDividerNum items. getItemOffsets reserves width px after the item (below it, or to its right
 * when horizontal), and onDraw paints a rectangle into that gap, inset by margin along its long
 * side. Each setter returns the decoration, so the setters can be chained.
 */
package com.zx.ymy.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A plain line between list items (beside them in horizontal lists); the last noDividerNum items get none. */
class ItemDivider : RecyclerView.ItemDecoration() {
    private var width = 1
    private var margin = 0
    private var noDividerNum = 0
    private val paint = Paint().apply { color = Color.parseColor("#E1E1E1") }

    fun setDividerWith(width: Int) = apply { this.width = width }
    fun setDividerColor(color: Int) = apply { paint.color = color }
    fun dividerMargin(margin: Int) = apply { this.margin = margin }
    fun setNoDividerNum(num: Int) = apply { noDividerNum = num }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val pos = parent.getChildAdapterPosition(view)
        // NO_POSITION covers views that are being removed; for example, 10 items with noDividerNum
        // 1 give dividers at positions 0–8.
        return pos != RecyclerView.NO_POSITION && pos < (parent.adapter?.itemCount ?: 0) - noDividerNum
    }

    /**
     * Layout managers that are not linear count as vertical, while GridLayoutManager extends
     * LinearLayoutManager, so its own orientation is used.
     */
    private fun horizontal(parent: RecyclerView) =
        (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(view, parent)) return
        if (horizontal(parent)) outRect.set(0, 0, width, 0) else outRect.set(0, 0, 0, width)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val horizontal = horizontal(parent)
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            if (!hasDivider(v, parent)) continue
            // A horizontal divider is a strip width px wide to the item's right, margin short at
            // top and bottom, while a vertical one runs below the item across the list between its
            // paddings, less margin on each side.
            if (horizontal) c.drawRect(v.right.toFloat(), (v.top + margin).toFloat(), (v.right + width).toFloat(), (v.bottom - margin).toFloat(), paint)
            else c.drawRect((parent.paddingLeft + margin).toFloat(), v.bottom.toFloat(), (parent.width - parent.paddingRight - margin).toFloat(), (v.bottom + width).toFloat(), paint)
        }
    }
}
