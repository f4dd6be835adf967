package com.zx.ymy.util

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/** A TextColorTabNavigator set up in one call: text size, selected / normal text colours, line colour, bar background, line width (px). */
class TextColorTabNavigatorUtils(context: Context, titles: Array<String>, adjustMode: Boolean, textSize: Float,
                                 selectedColor: Int, normalColor: Int, lineColor: Int, backgroundColor: Int, lineWidth: Int,
                                 tabClick: (CommonNavigator, Int) -> Unit) : TextColorTabNavigator(context, titles, adjustMode, tabClick) {
    init {
        setTextSize(textSize)
        setSelectedColor(selectedColor)
        setNormalColor(normalColor)
        setLineColor(lineColor)
        setIndicatorWidth(lineWidth.toFloat())
        setBackgroundColor(backgroundColor)
    }
}
