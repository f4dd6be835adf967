package com.zx.ymy.ui.mine.bClient.vieForOrder.travel

import com.zx.ymy.R
import com.zx.ymy.adapter.AleadyCustomTravelVieForAdapter
import com.zx.ymy.entity.TravelCustomResultData
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 已抢单 custom trips: no API lists them, so the list stays empty. */
class AlreadyVieForOrderFragment : ListPageFragment<TravelCustomResultData>() {

    override val adapter = AleadyCustomTravelVieForAdapter(R.layout.item_already_custom_travel_vie_for)
}
