/*
 * Supplies a MagicIndicator common navigator with one title per entry in the detail activity's
 * tabTitles, plus a single line indicator. Each title gets a TabClickListener holding this adapter
 * and the title's index, so a tap scrolls the activity's page to a section instead of switching
 * pages. Titles are read from the activity's list on every call, so the list must hold at least
 * index + 1 entries.
 */
package com.zx.ymy.ui.mine.bClient.distribution.group

import android.content.Context
import android.graphics.Color
import com.blankj.utilcode.util.SizeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

// 顶部特色游玩路线选项卡适配器
class MagicIndicatorAdapter(val activity:WithTheGroupDetailActivity) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        // Throws if tabTitles is not set yet, so it must be set before the navigator asks for the count.
        return activity.tabTitles.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val title = SimplePagerTitleView(context)
        title.text = activity.tabTitles[index]
        title.normalColor = Color.parseColor("#7A7A7A")
        title.selectedColor = Color.parseColor("#ff6600")
        // The listener reaches the activity only through this adapter's public activity property.
        title.setOnClickListener(TabClickListener(this,index))

        return title
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed 50dp lineWidth set below, not at the title's
        // width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.yOffset = SizeUtils.dp2px(1f).toFloat()
        indicator.setColors(Color.parseColor("#ff6600"))
        indicator.lineWidth = SizeUtils.dp2px(50f).toFloat()

        return indicator
    }
}
