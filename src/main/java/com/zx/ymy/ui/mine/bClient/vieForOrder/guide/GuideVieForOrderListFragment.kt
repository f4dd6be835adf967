package com.zx.ymy.ui.mine.bClient.vieForOrder.guide

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zx.ymy.R
import com.zx.ymy.adapter.GuideToVieForOrderAdapter
import com.zx.ymy.entity.GuideCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 待抢单 guide orders; 抢单 takes one, then the refresh broadcast reloads both lists and shows the grabbed one. */
class GuideVieForOrderListFragment : ListPageFragment<GuideCustomResultData>() {

    override val adapter = GuideToVieForOrderAdapter(R.layout.item_guide_vie_for_order)

    override val reloadOn = "action.update.viefor.refresh"

    override fun load(page: Int) = NetWorkHelper.instance().createApi(CustomTGApi::class.java).getVieForGuides(page)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setOnItemChildClickListener { _, v, position ->
            if (v.id == R.id.mTextAlter) {
                runRxLoading(NetWorkHelper.instance().createApi(CustomTGApi::class.java).grabGuide(adapter.data[position].id)) {
                    mBaseContext.showSuccess("抢单成功")
                    mBaseContext.sendBroadcast(Intent("action.update.viefor.refresh"))
                }
            }
        }
    }
}
