package com.zx.ymy.ui.mine.bClient.vieForOrder.guide

import com.zx.ymy.R
import com.zx.ymy.adapter.GuideToVieForOrderAdapter
import com.zx.ymy.entity.GuideCustomResultData
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 待抢单 guide orders: no API lists them, so the list stays empty. */
class GuideVieForOrderListFragment : ListPageFragment<GuideCustomResultData>() {

    override val adapter = GuideToVieForOrderAdapter(R.layout.item_guide_vie_for_order)
}
