/*
 * Scrolls the group detail page to the section that matches a tapped tab and then moves the
 * indicator to that tab by hand. All views are looked up by id on each click. Every click first
 * scrolls to the indicator's top. Tabs 1–3 then scroll again so the chosen section's top sits 40dp
 * below the scroll position. Which section a tab number means depends on the activity's
 * travelType.
 */
package com.zx.ymy.ui.mine.bClient.distribution.group

import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.zx.ymy.R
import com.zx.ymy.base.Constant
import com.zx.ymy.widget.StickyScrollView
import net.lucode.hackware.magicindicator.MagicIndicator

// 顶部游玩路线报名须知选项卡点击监听
class TabClickListener(private val adapter:MagicIndicatorAdapter,private val index:Int) : View.OnClickListener{

    override fun onClick(v: View?) {
        // isSpecial picks the tab-to-section map: for the special tour type, 1 goes to expense
        // description and 2 to visitor notice; otherwise 1 goes to travel and 2 to expense
        // description.
        val isSpecial: Boolean = adapter.activity.travelType == Constant.tourMap["特色游"]

        // Tab 0 has no when branch, so this first scroll is where tab 0 ends up.
        adapter.activity.findViewById<StickyScrollView>(R.id.mStickyScroll).scrollTo(0, adapter.activity.findViewById<MagicIndicator>(R.id.mMagicIndicator).top)
        when(index) {
            1-> {
                if (isSpecial)
                    // Example: with the section top at 900px and 40dp equal to 120px on a 3x
                    // screen, the view scrolls to y = 780.
                    adapter.activity.findViewById<StickyScrollView>(R.id.mStickyScroll).scrollTo(0, adapter.activity.findViewById<LinearLayout>(R.id.mLinearExpenseDescription).top - SizeUtils.dp2px(40f))
                else
                    adapter.activity.findViewById<StickyScrollView>(R.id.mStickyScroll).scrollTo(0, adapter.activity.findViewById<LinearLayout>(R.id.mLinearTravel).top - SizeUtils.dp2px(40f))

            }
            2-> {
                if (isSpecial)
                    adapter.activity.findViewById<StickyScrollView>(R.id.mStickyScroll).scrollTo(0, adapter.activity.findViewById<LinearLayout>(R.id.mLinearVisitorKnow).top - SizeUtils.dp2px(40f))
                else
                    adapter.activity.findViewById<StickyScrollView>(R.id.mStickyScroll).scrollTo(0, adapter.activity.findViewById<LinearLayout>(R.id.mLinearExpenseDescription).top - SizeUtils.dp2px(40f))
            }
            // Tab 3 goes to visitor notice whatever the tour type.
            3-> {
                adapter.activity.findViewById<StickyScrollView>(R.id.mStickyScroll).scrollTo(0, adapter.activity.findViewById<LinearLayout>(R.id.mLinearVisitorKnow).top - SizeUtils.dp2px(40f))
            }
        }
        // The click scrolls rather than changing pages, so the indicator is told directly.
        // onPageSelected marks the title, and onPageScrolled with offset 0 settles the line under
        // it.
        adapter.activity.findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageSelected(
            index
        )
        adapter.activity.findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageScrolled(index, 0f, 0)
    }
}
