/*
 * Plugs the withdrawal history into ListPageFragment: the adapter draws item_withdraw_record rows,
 * and load fetches the requested page from WalletApi.
 */
package com.zx.ymy.ui.mine.bClient.wallet

import com.zx.ymy.R
import com.zx.ymy.adapter.WithdrawRecordAdapter
import com.zx.ymy.entity.WithdrawRecordData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.WalletApi

/** 提现记录, paged. */
class WithdrawRecordFragment : ListPageFragment<WithdrawRecordData>() {

    override val adapter = WithdrawRecordAdapter(R.layout.item_withdraw_record)

    /**
     * As in the earnings list, the API is looked up through NetWorkHelper on each page load.
     */
    override fun load(page: Int) = NetWorkHelper.instance().createApi(WalletApi::class.java).getWalletWithdraw(page)
}
