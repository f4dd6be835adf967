/*
 * On create, reads isBClient into the companion's bClient and binds the frozen-records list. Then
 * two separate loading calls run: the user detail fills the balance texts and wires 收支明细, and
 * freeze page 1 fills the list. bClient is static and read through isBClient; it stays set after
 * this screen closes and is false until the screen is first opened.
 */
package com.zx.ymy.ui.mine.bClient.wallet

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zx.ymy.R
import com.zx.ymy.adapter.FreezeRecordAdapter
import com.zx.ymy.base.PlainActivity
import com.zx.ymy.entity.WalletDetail
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.WalletApi
import com.zx.ymy.util.ListEmptyView
import com.zx.ymy.util.MyUtils
import kotlinx.android.synthetic.main.activity_my_wallet.*

/** 我的钱包: the balances, 收支明细 with them, and the first page of frozen amounts; it remembers whether it was opened for a business user. */
class MyWalletActivity : PlainActivity("我的钱包") {
    private val adapter = FreezeRecordAdapter(R.layout.item_freeze_record)

    override fun getContentId(): Int = R.layout.activity_my_wallet

    override fun onContentCreate(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.mTextTitle).text = "我的钱包"
        // Overwritten on every open; a missing extra gives false.
        bClient = intent.getBooleanExtra("isBClient", false)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        adapter.setEmptyView(ListEmptyView(mRecyclerView, "暂无冻结记录").root)
        val api = NetWorkHelper.instance().createApi(WalletApi::class.java)
        // With a null answer the texts keep their layout values and 收支明细 gets no click listener.
        runRxLoading(api.getWalletUserDetail()) { it?.let { showDetail(it) } }
        // Only frozen-record page 1 is requested, with no load-more.
        runRxLoading(api.getWalletFreezeDetail(1)) { adapter.setNewData(it?.data) }
    }

    private fun showDetail(detail: WalletDetail) {
        // Every amount is shown through MyUtils.doubleTrans.
        mTextCanWithdraw.text = "可提现总金额：${MyUtils.doubleTrans(detail.canWithdraw)}"
        mTextCanWithdrawDistribution.text = "可提现分销收益：${MyUtils.doubleTrans(detail.canWithdrawDistribution)}"
        mTextCanWithdrawCommission.text = "可提现分佣收益：${MyUtils.doubleTrans(detail.canWithdrawCommission)}"
        mTextTotalDistribution.text = "分销总收益：${MyUtils.doubleTrans(detail.totalDistribution)}"
        mTextTotalCommission.text = "分佣总收益：${MyUtils.doubleTrans(detail.totalCommission)}"
        mTextTotalWithdraw.text = "累计已提现总额：${MyUtils.doubleTrans(detail.totalWithdraw)}"
        // Taps before the detail arrives do nothing. The raw values are passed on, not the
        // formatted texts.
        mTextIncomeDetail.setOnClickListener {
            startActivity(Intent(this, IncomeAndExpensesDetailActivity::class.java)
                .putExtra("canWithdraw", detail.canWithdraw)
                .putExtra("canWithdrawDistribution", detail.canWithdrawDistribution)
                .putExtra("canWithdrawCommission", detail.canWithdrawCommission)
                .putExtra("totalWithdraw", detail.totalWithdraw)
                .putExtra("totalDistribution", detail.totalDistribution)
                .putExtra("totalCommission", detail.totalCommission))
        }
    }

    companion object {
        /**
         * A single value shared by all instances, holding the flag from the most recent open.
         */
        private var bClient = false

        fun isBClient(): Boolean = bClient
    }
}
