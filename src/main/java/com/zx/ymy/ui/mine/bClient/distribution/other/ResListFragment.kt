/*
 * Base for the material list pages: it binds a linear list, pull-to-refresh and load-more to the
 * paged request a subclass supplies, and forwards the subclass's broadcast actions to its
 * onReceive. page and q are shared with subclasses: a pull sets page to 1, load-more raises it,
 * and q carries the search text into the request. refresh() reloads through the refresh layout, so
 * the same listener resets page.
 */
package com.zx.ymy.ui.mine.bClient.distribution.other

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.PageInfoModel
import com.zx.ymy.entity.ResData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.ResourceApi
import com.zx.ymy.util.ListEmptyView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_res_list.*

/** A page of OtherTypeActivity: materials of its type and city, paged and searched by q, hearing the screen's broadcasts. */
abstract class ResListFragment : BaseFragment() {
    protected var page = 1
    protected var q = ""
    protected abstract val adapter: BaseQuickAdapter<ResData, BaseViewHolder>
    protected abstract val actions: List<String>

    protected abstract fun request(api: ResourceApi): Observable<BaseResponse<PageInfoModel<ResData>>>

    protected abstract fun onReceive(intent: Intent)

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let { this@ResListFragment.onReceive(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_res_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRecycleView.layoutManager = LinearLayoutManager(mBaseContext)
        mRecycleView.adapter = adapter
        mRefreshLayout.setOnRefreshListener { page = 1; load() }
        // page is raised before the request; load() lowers it again if the request fails.
        adapter.setOnLoadMoreListener({ page++; load() }, mRecycleView)
        // One filter holds every action the subclass lists, so a single receiver covers them all.
        mBaseContext.registerReceiver(receiver, IntentFilter().apply { actions.forEach { addAction(it) } })
        refresh()
    }

    fun refresh() {
        // Ending any refresh in progress first lets autoRefresh start a new one, whose listener
        // sets page to 1 and loads.
        mRefreshLayout.finishRefresh()
        mRefreshLayout.autoRefresh()
    }

    private fun load() {
        // On failure, page 1 only stops the spinner; a later page rolls back, e.g. a failed page 4
        // returns to 3, so the next load-more asks for 4 again.
        runRx(request(NetWorkHelper.instance().createApi(ResourceApi::class.java)), {
            mRefreshLayout.finishRefresh()
            it?.let { p ->
                if (page == 1) adapter.setNewData(p.data) else adapter.addData(p.data ?: listOf())
                if (page == 1 && adapter.data.isEmpty()) adapter.setEmptyView(ListEmptyView(mRecycleView, "暂无资源").root)
                // For example, page 3 of 3 ends loading more, while page 2 of 3 allows another.
                if (page >= p.lastPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
            }
        }, { mRefreshLayout.finishRefresh(); if (page > 1) { page--; adapter.loadMoreFail() } })
    }

    override fun onDestroy() {
        mBaseContext.unregisterReceiver(receiver)
        super.onDestroy()
    }
}
