/*
 * Gives ListPageFragment the adapter and getMyGrabGuides as its page source. Its reload action is
 * the same broadcast GrabListFragment sends after a successful grab, so this list reloads from
 * page 1 after each grab.
 */
package com.zx.ymy.ui.mine.bClient.vieForOrder.guide

import com.zx.ymy.R
import com.zx.ymy.adapter.AlreadyGuideVieForOrderAdapter
import com.zx.ymy.entity.GuideCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 已抢单 guide orders, reloaded after a grab. */
class AlreadyGuideVieForOrderListFragment : ListPageFragment<GuideCustomResultData>() {

    override val adapter = AlreadyGuideVieForOrderAdapter(R.layout.item_already_guide_vie_for_order)

    override val reloadOn = "action.update.viefor.refresh"

    override fun load(page: Int) = NetWorkHelper.instance().createApi(CustomTGApi::class.java).getMyGrabGuides(page)
}
