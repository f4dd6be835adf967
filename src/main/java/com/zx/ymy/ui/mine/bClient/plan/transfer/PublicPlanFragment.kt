/*
 * Lists the published plans of PlanActivity.cityCode through getPublicPlan, paged by page and
 * searched by q, which refresh, load-more, load and the receiver share. A receiver registered in
 * onViewCreated and removed in onDestroy restarts the refresh on either of its two actions. A row
 * opens PlanDetailActivity for a result, and an OK answer closes the host activity with OK too.
 */
package com.zx.ymy.ui.mine.bClient.plan.transfer

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.zx.ymy.R
import com.zx.ymy.adapter.PublicPlanAdapter
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.PlanApi
import com.zx.ymy.util.ListEmptyView
import kotlinx.android.synthetic.main.fragment_res_list.*

/** 公司方案: the published plans of the chosen city, paged and searchable; a row opens the plan to hand it on. */
class PublicPlanFragment : BaseFragment() {
    private var page = 1
    private var q = ""
    private lateinit var adapter: PublicPlanAdapter
    // Only the distribution-group action changes q, and a missing "key" clears it;
    // "action.update.my.plan" refreshes with the current word. Any refresh in progress is finished
    // before autoRefresh starts a new one.
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "action.update.distribution.group") q = intent.getStringExtra("key") ?: ""
            mRefreshLayout.finishRefresh()
            mRefreshLayout.autoRefresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_res_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRecycleView.layoutManager = LinearLayoutManager(mBaseContext)
        adapter = PublicPlanAdapter(R.layout.item_public_plan)
        mRecycleView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            startActivityForResult(Intent(mBaseContext, PlanDetailActivity::class.java).putExtra("id", adapter.data[position].id)
                .putExtra("grab_id", PlanActivity.grab_id), MyPlanFragment.UseRequestCode)
        }
        mRefreshLayout.setOnRefreshListener { page = 1; load() }
        adapter.setOnLoadMoreListener({ page++; load() }, mRecycleView)
        // The receiver is registered on the host context, so it must be unregistered on that same
        // context.
        mBaseContext.registerReceiver(receiver, IntentFilter("action.update.distribution.group").apply { addAction("action.update.my.plan") })
        // The first load goes through the refresh listener set above, which resets page to 1.
        mRefreshLayout.autoRefresh()
    }

    // Same flow as the material lists: page 1 replaces the rows, later pages append, page >=
    // lastPage ends load-more, and a failed later page steps page back.
    private fun load() {
        runRx(NetWorkHelper.instance().createApi(PlanApi::class.java).getPublicPlan(page, q, PlanActivity.cityCode, "", ""), {
            mRefreshLayout.finishRefresh()
            it?.let { p ->
                if (page == 1) adapter.setNewData(p.data) else adapter.addData(p.data ?: listOf())
                // The empty text is attached only after a first page that came back empty.
                if (page == 1 && adapter.data.isEmpty()) adapter.setEmptyView(ListEmptyView(mRecycleView, "暂无数据").root)
                if (page >= p.lastPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
            }
        }, { mRefreshLayout.finishRefresh(); if (page > 1) { page--; adapter.loadMoreFail() } })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is the one MyPlanFragment uses, so a plan taken into use on the detail
        // screen also closes this screen's activity with OK.
        if (requestCode == MyPlanFragment.UseRequestCode && resultCode == Activity.RESULT_OK) {
            mBaseContext.setResult(Activity.RESULT_OK)
            mBaseContext.finish()
        }
    }

    override fun onDestroy() {
        mBaseContext.unregisterReceiver(receiver)
        super.onDestroy()
    }
}
