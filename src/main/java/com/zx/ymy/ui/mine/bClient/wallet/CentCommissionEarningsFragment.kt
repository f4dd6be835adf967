/*
 * Gives ListPageFragment the adapter and getOrderCommissionRecord; with no reloadOn set, no
 * receiver is registered.
 */
package com.zx.ymy.ui.mine.bClient.wallet

import com.zx.ymy.R
import com.zx.ymy.adapter.CentCommissionEarnings
import com.zx.ymy.entity.EarningData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.WalletApi

/** 分佣收益 (commission record), paged. */
class CentCommissionEarningsFragment : ListPageFragment<EarningData>() {

    override val adapter = CentCommissionEarnings(R.layout.item_cent_commission_earnings)

    override fun load(page: Int) = NetWorkHelper.instance().createApi(WalletApi::class.java).getOrderCommissionRecord(page)
}
