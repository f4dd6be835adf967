/*
 * Bottom popup listing one planner's follow-up states in a vertical RecyclerView; the close icon
 * dismisses it.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.zx.ymy.R
import com.zx.ymy.adapter.FollowUpStateAdapter
import com.zx.ymy.entity.CustomerFollowStatusData

/** 跟进状态: the follow-up steps of one planner, in the order given. */
class FollowUpStateDialog(context: Context, private val list: List<CustomerFollowStatusData>?) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_follow_up_state

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.mRecycleView).apply {
            layoutManager = LinearLayoutManager(context)
            // The list given to the constructor goes to the adapter unchanged, keeping its order.
            adapter = FollowUpStateAdapter(R.layout.item_follow_up_state).apply { setNewData(list) }
        }
        findViewById<View>(R.id.mImageClose).setOnClickListener { dismiss() }
    }
}
