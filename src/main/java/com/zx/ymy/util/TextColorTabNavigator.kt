/*
 * MagicIndicator navigator whose adapter builds one ColorTransitionPagerTitleView per title and
 * one LinePagerIndicator, reading the style fields at the moment each view is built. Tapping a
 * title only calls tabClick with the navigator and the index, so moving the pager is up to the
 * caller. dispatchDraw adds the optional bottom hairline after the children are drawn.
 */
package com.zx.ymy.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Tab bar of coloured titles over a line indicator; a tap calls tabClick(this, index). The setters
 * apply when the navigator is (re)built, i.e. when it is set on a MagicIndicator. drawLineBg draws a
 * thin grey line along the bottom of the bar.
 */
open class TextColorTabNavigator(context: Context?, private val titles: Array<String>, adjustMode: Boolean,
                                 private val tabClick: (CommonNavigator, Int) -> Unit) : CommonNavigator(context) {
    private var textSize = 15f
    private var normalColor = Color.parseColor("#7A7A7A")
    private var selectedColor = Color.parseColor("#FF8A00")
    private var lineColor = Color.parseColor("#FF8A00")
    private var indicatorWidth = 0f
    private var drawLineBg = true
    private val bgLinePaint = Paint().apply { color = Color.parseColor("#E1E1E1") }

    init {
        isAdjustMode = adjustMode
        setWillNotDraw(false)
        adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView = ColorTransitionPagerTitleView(context).apply {
                text = titles[index]
                // The labelled this reaches the navigator's fields, because the title view has
                // textSize, normalColor and selectedColor properties of its own that would
                // otherwise be read.
                textSize = this@TextColorTabNavigator.textSize
                normalColor = this@TextColorTabNavigator.normalColor
                selectedColor = this@TextColorTabNavigator.selectedColor
                setOnClickListener { tabClick(this@TextColorTabNavigator, index) }
            }

            override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
                // With a width of 0 the indicator keeps its default mode, and a positive width
                // fixes the line to exactly that width.
                if (indicatorWidth > 0) {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineWidth = indicatorWidth
                }
                setColors(lineColor)
            }
        }
    }

    /**
     * Each setter only stores its value, so views that are already built keep their old style.
     */
    fun setTextSize(size: Float) { textSize = size }
    fun setNormalColor(color: Int) { normalColor = color }
    fun setSelectedColor(color: Int) { selectedColor = color }
    fun setLineColor(color: Int) { lineColor = color }
    fun setIndicatorWidth(width: Float) { indicatorWidth = width }
    fun setDrawLineBg(draw: Boolean) { drawLineBg = draw }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // A 1 px strip along the very bottom, drawn after the children and therefore over the
        // indicator.
        if (drawLineBg) canvas.drawRect(0f, height - 1f, width.toFloat(), height.toFloat(), bgLinePaint)
    }
}
