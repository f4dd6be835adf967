package com.zx.ymy.ui.mine.bClient.vieForOrder.travel

import com.zx.ymy.R
import com.zx.ymy.adapter.AleadyCustomTravelVieForAdapter
import com.zx.ymy.entity.TravelCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 已抢单 custom trips, reloaded after a grab. */
class AlreadyVieForOrderFragment : ListPageFragment<TravelCustomResultData>() {

    override val adapter = AleadyCustomTravelVieForAdapter(R.layout.item_already_custom_travel_vie_for)

    override val reloadOn = "action.update.viefor.refresh"

    override fun load(page: Int) = NetWorkHelper.instance().createApi(CustomTGApi::class.java).getMyGrabTravels(page)
}
