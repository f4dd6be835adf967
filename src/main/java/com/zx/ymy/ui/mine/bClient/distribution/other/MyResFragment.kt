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
import com.zx.ymy.R
import com.zx.ymy.adapter.MyResAdapter
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.ResourceApi
import com.zx.ymy.util.ListEmptyView
import kotlinx.android.synthetic.main.fragment_res_list.*

/** 我的资源: the user's materials of the screen's type and city, paged, searchable. */
class MyResFragment : BaseFragment() {
    companion object {
        var refreshAreaData = false
    }

    private var page = 1
    private var q = ""
    private lateinit var adapter: MyResAdapter
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            q = intent?.getStringExtra("key") ?: ""
            refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_res_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRecycleView.layoutManager = LinearLayoutManager(mBaseContext)
        adapter = MyResAdapter(R.layout.item_my_res)
        mRecycleView.adapter = adapter
        adapter.setOnItemChildClickListener(ItemChildClickListener(this))
        mRefreshLayout.setOnRefreshListener { page = 1; load() }
        adapter.setOnLoadMoreListener({ page++; load() }, mRecycleView)
        mBaseContext.registerReceiver(receiver, IntentFilter("action.update.distribution.day"))
        refresh()
    }

    fun refresh() {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.autoRefresh()
    }

    private fun load() {
        refreshAreaData = false
        runRx(NetWorkHelper.instance().createApi(ResourceApi::class.java)
            .getMyResList(page, 10, OtherTypeActivity.titleType, q, OtherTypeActivity.cityCode, ""), {
            mRefreshLayout.finishRefresh()
            it?.let { p ->
                if (page == 1) adapter.setNewData(p.data) else adapter.addData(p.data ?: listOf())
                if (page == 1 && adapter.data.isEmpty()) adapter.setEmptyView(ListEmptyView(mRecycleView, "暂无资源").root)
                if (page >= p.lastPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
            }
        }, { mRefreshLayout.finishRefresh() })
    }

    /** No cart service exists for materials, so the user is told so. */
    fun addToshopcart(id: Int, num: Int) = mBaseContext.showError("该资源暂不支持加入购物车")

    override fun onDestroy() {
        mBaseContext.unregisterReceiver(receiver)
        super.onDestroy()
    }
}
