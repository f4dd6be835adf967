package com.zx.ymy.ui.mine.cClient.myRequire

import com.zx.ymy.R
import com.zx.ymy.adapter.RequireCustomTravelAdapter
import com.zx.ymy.entity.TravelCustomResultData
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 我的定制游需求: no API lists them, so the list stays empty. */
class RequireCustomTravelFragment : ListPageFragment<TravelCustomResultData>() {

    override val adapter = RequireCustomTravelAdapter(R.layout.item_require_custom_travel)
}
