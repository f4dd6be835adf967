/*
 * Feeds a fixed list of prebuilt views to a ViewPager, adding and removing each view as the pager
 * asks.
 */
package com.zx.ymy.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** Pages of a banner, each a ready-made view (video or image). */
class BannerAdapter(private val views: List<View>) : PagerAdapter() {
    override fun getCount() = views.size

    /**
     * Identity holds because instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any = views[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
