package com.zx.ymy.ui.mine.cClient.myRequire.travel

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/** Row taps in the planner list: the row's own buttons act, a tap elsewhere does nothing. */
object InitListenerItemClick : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}
}
