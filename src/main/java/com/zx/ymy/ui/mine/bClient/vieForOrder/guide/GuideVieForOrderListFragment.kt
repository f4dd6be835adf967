/*
 * Gives GrabListFragment the adapter, the grab button id, getVieForGuides as the page source and
 * grabGuide by row id. The base class handles the button click, the loading call and the refresh
 * broadcast after a grab.
 */
package com.zx.ymy.ui.mine.bClient.vieForOrder.guide

import com.zx.ymy.R
import com.zx.ymy.adapter.GuideToVieForOrderAdapter
import com.zx.ymy.entity.GuideCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi
import com.zx.ymy.ui.mine.bClient.vieForOrder.GrabListFragment

/** 待抢单 guide orders; mTextAlter grabs one. */
class GuideVieForOrderListFragment : GrabListFragment<GuideCustomResultData>() {

    override val adapter = GuideToVieForOrderAdapter(R.layout.item_guide_vie_for_order)

    override val grabButtonId = R.id.mTextAlter

    override fun load(page: Int) = NetWorkHelper.instance().createApi(CustomTGApi::class.java).getVieForGuides(page)

    override fun grab(item: GuideCustomResultData) = NetWorkHelper.instance().createApi(CustomTGApi::class.java).grabGuide(item.id)
}
