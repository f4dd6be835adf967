/*
 * Subclasses supply an adapter and may supply load and reloadOn. onCreateView builds a bare
 * RecyclerView bound to that adapter, and onViewCreated adds the empty text, load-more and an
 * optional receiver, then loads page 1. page is shared by reload, load-more and request; updateRow
 * swaps one row for the server's answer.
 */
package com.zx.ymy.ui.mine.bClient.wallet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.PageInfoModel
import com.zx.ymy.util.ListEmptyView
import io.reactivex.Observable

/** A page that lists rows through adapter, page after page from load (none when load gives null), with an empty text; it reloads on the broadcast reloadOn. */
abstract class ListPageFragment<T> : BaseFragment() {

    abstract val adapter: BaseQuickAdapter<T, BaseViewHolder>

    /**
     * The default null makes request end load-more at once, without a network call.
     */
    open fun load(page: Int): Observable<BaseResponse<PageInfoModel<T>>>? = null

    open val reloadOn: String? = null

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var mRecycleView: RecyclerView
    private var page = 1
    /**
     * Non-null only from onViewCreated to onDestroyView, and only when reloadOn is set.
     */
    private var receiver: BroadcastReceiver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            // The qualifier is needed because inside apply, adapter would mean the RecyclerView's
            // own adapter property.
            adapter = this@ListPageFragment.adapter
            mRecycleView = this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.setEmptyView(ListEmptyView(mRecycleView, "暂无数据").root)
        // Load-more raises page before request, so request fetches the next page.
        adapter.setOnLoadMoreListener({ page++; request() }, mRecycleView)
        reloadOn?.let {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) = reload()
            }
            mBaseContext.registerReceiver(receiver, IntentFilter(it))
        }
        reload()
    }

    override fun onDestroyView() {
        // Unregistering here matches registering in onViewCreated, so a recreated view registers
        // its own receiver again.
        receiver?.let { mBaseContext.unregisterReceiver(it) }
        receiver = null
        super.onDestroyView()
    }

    /** Loads the list again from its first page. */
    fun reload() {
        page = 1
        request()
    }

    /** Sends a row's action and shows the row that the answer carries. */
    fun updateRow(position: Int, observable: Observable<BaseResponse<T>>) = runRx(observable) {
        // A null answer leaves the row alone, and the size check skips the update when the list
        // has shrunk, for example after a reload, since the call was sent.
        if (it != null && position < adapter.data.size) {
            adapter.data[position] = it
            adapter.notifyItemChanged(position)
        }
    }

    private fun request() {
        // Without a load there is nothing to fetch, so load-more ends and nothing is sent.
        val observable = load(page) ?: return adapter.loadMoreEnd()
        // On failure page 1 keeps the old rows; a later page steps page back and marks load-more
        // failed, so scrolling retries the same page.
        runRx(observable, {
            if (page == 1) adapter.setNewData(it?.data) else adapter.addData(it?.data.orEmpty())
            // A missing lastPage counts as 0, which ends load-more. Page 2 of 5 only completes it.
            if (page >= (it?.lastPage ?: 0)) adapter.loadMoreEnd() else adapter.loadMoreComplete()
        }, { if (page > 1) { page--; adapter.loadMoreFail() } })
    }
}
