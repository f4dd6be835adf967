/*
 * Supplies a load-more footer layout whose one view serves every load state.
 */
package com.zx.ymy.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.zx.ymy.R

class RecommendMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.layout_see_more

    /**
     * The fail and end ids below reuse this id, so one view stands for loading, failed and ended
     * states alike.
     */
    override fun getLoadingViewId(): Int = R.id.recommend_see_more

    override fun getLoadFailViewId(): Int = R.id.recommend_see_more

    override fun getLoadEndViewId(): Int = R.id.recommend_see_more
}
