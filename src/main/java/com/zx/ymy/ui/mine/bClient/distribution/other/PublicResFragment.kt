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
import com.zx.ymy.adapter.ResAdapter
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.entity.ResData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.ResourceApi
import com.zx.ymy.ui.mine.bClient.distribution.ResDetailActivity
import com.zx.ymy.util.ListEmptyView
import kotlinx.android.synthetic.main.fragment_res_list.*

/** 公共资源: public materials of the screen's type and city, paged; in batch mode rows are ticked and added to the store. */
class PublicResFragment : BaseFragment() {
    companion object {
        var refreshAreaData = false
    }

    private var page = 1
    private var q = ""
    private lateinit var adapter: ResAdapter
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "action.update.distribution.group" -> { q = intent.getStringExtra("key") ?: ""; refresh() }
                "action.batch.add.store" -> if (intent.getIntExtra("type", -1) == 0) addToStore()
                else -> {
                    if (intent?.action == "action.click.finish.batch") adapter.data.forEach { it.isSelect = false }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_res_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRecycleView.layoutManager = LinearLayoutManager(mBaseContext)
        adapter = ResAdapter(R.layout.item_res, true)
        mRecycleView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val res = adapter.data[position]
            if (OtherTypeActivity.radioBtnIsVisible) {
                if (res.is_distribute() != 1) res.isSelect = !res.isSelect
                adapter.notifyItemChanged(position)
            } else startActivity(Intent(mBaseContext, ResDetailActivity::class.java).putExtra("id", res.id).putExtra("type", res.type))
        }
        mRefreshLayout.setOnRefreshListener { page = 1; load() }
        adapter.setOnLoadMoreListener({ page++; load() }, mRecycleView)
        mBaseContext.registerReceiver(receiver, IntentFilter().apply {
            listOf("action.update.distribution.group", "action.click.batch.button", "action.click.finish.batch", "action.batch.add.store")
                .forEach { addAction(it) }
        })
        refresh()
    }

    private fun refresh() {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.autoRefresh()
    }

    private fun load() {
        refreshAreaData = false
        runRx(NetWorkHelper.instance().createApi(ResourceApi::class.java)
            .getResList(page, 10, OtherTypeActivity.titleType, q, OtherTypeActivity.cityCode, ""), {
            mRefreshLayout.finishRefresh()
            it?.let { p ->
                if (page == 1) adapter.setNewData(p.data) else adapter.addData(p.data ?: listOf())
                if (page == 1 && adapter.data.isEmpty()) adapter.setEmptyView(ListEmptyView(mRecycleView, "暂无资源").root)
                if (page >= p.lastPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
            }
        }, { mRefreshLayout.finishRefresh() })
    }

    private fun addToStore() {
        val ids = adapter.data.filter(ResData::isSelect).mapTo(ArrayList()) { it.id }
        if (ids.isEmpty()) return mBaseContext.showError("请选择要加入店铺的资源")
        runRxLoading(NetWorkHelper.instance().createApi(ResourceApi::class.java).batchAddToStore(OtherTypeActivity.titleType, ids), {
            mBaseContext.showSuccess("加入店铺成功")
            mBaseContext.sendBroadcast(Intent("action.finish.add.store"))
            refresh()
        })
    }

    override fun onDestroy() {
        mBaseContext.unregisterReceiver(receiver)
        super.onDestroy()
    }
}
