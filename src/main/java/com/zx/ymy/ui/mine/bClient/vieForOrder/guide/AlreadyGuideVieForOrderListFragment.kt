package com.zx.ymy.ui.mine.bClient.vieForOrder.guide

import com.zx.ymy.R
import com.zx.ymy.adapter.AlreadyGuideVieForOrderAdapter
import com.zx.ymy.entity.GuideCustomResultData
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 已抢单 guide orders: no API lists them, so the list stays empty. */
class AlreadyGuideVieForOrderListFragment : ListPageFragment<GuideCustomResultData>() {

    override val adapter = AlreadyGuideVieForOrderAdapter(R.layout.item_already_guide_vie_for_order)
}
