package com.zx.ymy.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.implments.SwipeItemMangerImpl

/**
 * List adapter whose rows hold a SwipeLayout; mItemManger keeps at most one row open.
 */
abstract class BaseSwipeAdapter<T, K : BaseViewHolder>(layoutResId: Int) : BaseQuickAdapter<T, K>(layoutResId) {
    protected val mItemManger = SwipeItemMangerImpl()
}
