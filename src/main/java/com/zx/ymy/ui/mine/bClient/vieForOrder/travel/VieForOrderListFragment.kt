/*
 * Gives GrabListFragment the adapter, mTextGrabBtn, getVieForTravels as the page source and
 * grabTravel by row id. After a successful grab, the base class broadcasts the refresh that
 * reloads this list and the 已抢单 list.
 */
package com.zx.ymy.ui.mine.bClient.vieForOrder.travel

import com.zx.ymy.R
import com.zx.ymy.adapter.CustomTravelVieForAdapter
import com.zx.ymy.entity.TravelCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi
import com.zx.ymy.ui.mine.bClient.vieForOrder.GrabListFragment

/** 待抢单 custom trips; 抢单 (mTextGrabBtn) grabs one. */
class VieForOrderListFragment : GrabListFragment<TravelCustomResultData>() {

    override val adapter = CustomTravelVieForAdapter(R.layout.item_custom_travel_vie_for)

    override val grabButtonId = R.id.mTextGrabBtn

    override fun load(page: Int) = NetWorkHelper.instance().createApi(CustomTGApi::class.java).getVieForTravels(page)

    override fun grab(item: TravelCustomResultData) = NetWorkHelper.instance().createApi(CustomTGApi::class.java).grabTravel(item.id)
}
