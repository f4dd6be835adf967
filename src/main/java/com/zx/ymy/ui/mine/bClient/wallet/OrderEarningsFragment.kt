/*
 * Plugs the earnings list into ListPageFragment: the adapter draws item_order_earnings rows, and
 * load fetches the requested page from WalletApi.
 */
package com.zx.ymy.ui.mine.bClient.wallet

import com.zx.ymy.R
import com.zx.ymy.adapter.OrderEarningsAdapter
import com.zx.ymy.entity.EarningData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.WalletApi

/** 订单收益 (orders' distribution earnings), paged. */
class OrderEarningsFragment : ListPageFragment<EarningData>() {

    override val adapter = OrderEarningsAdapter(R.layout.item_order_earnings)

    /**
     * The WalletApi is looked up through NetWorkHelper on every call rather than kept in a field.
     */
    override fun load(page: Int) = NetWorkHelper.instance().createApi(WalletApi::class.java).getOrderEarnings(page)
}
