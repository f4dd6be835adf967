package com.zx.ymy.ui.mine.bClient.vieForOrder.travel

import com.zx.ymy.R
import com.zx.ymy.adapter.CustomTravelVieForAdapter
import com.zx.ymy.entity.TravelCustomResultData
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 待抢单 custom trips: no API lists them, so the list stays empty. */
class VieForOrderListFragment : ListPageFragment<TravelCustomResultData>() {

    override val adapter = CustomTravelVieForAdapter(R.layout.item_custom_travel_vie_for)
}
