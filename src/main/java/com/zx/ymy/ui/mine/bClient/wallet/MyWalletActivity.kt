package com.zx.ymy.ui.mine.bClient.wallet

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zx.ymy.R
import com.zx.ymy.adapter.FreezeRecordAdapter
import com.zx.ymy.base.PlainActivity
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.WalletApi
import com.zx.ymy.util.ListEmptyView

/** 我的钱包: the first page of frozen amounts; it remembers whether it was opened for a business user. */
class MyWalletActivity : PlainActivity("我的钱包") {
    private val adapter = FreezeRecordAdapter(R.layout.item_freeze_record)

    override fun getContentId(): Int = R.layout.activity_record_list

    override fun onContentCreate(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.mTextTitle).text = "我的钱包"
        bClient = intent.getBooleanExtra("isBClient", false)
        val list = findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setEmptyView(ListEmptyView(list, "暂无冻结记录").root)
        runRxLoading(NetWorkHelper.instance().createApi(WalletApi::class.java).getWalletFreezeDetail(1)) { adapter.setNewData(it?.data) }
    }

    companion object {
        private var bClient = false

        fun isBClient(): Boolean = bClient
    }
}
