package com.zx.ymy.ui.mine.bClient.vieForOrder.travel

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zx.ymy.R
import com.zx.ymy.adapter.CustomTravelVieForAdapter
import com.zx.ymy.entity.TravelCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 待抢单 custom trips; 抢单 takes one, then the refresh broadcast reloads both lists and shows the grabbed one. */
class VieForOrderListFragment : ListPageFragment<TravelCustomResultData>() {

    override val adapter = CustomTravelVieForAdapter(R.layout.item_custom_travel_vie_for)

    override val reloadOn = "action.update.viefor.refresh"

    override fun load(page: Int) = NetWorkHelper.instance().createApi(CustomTGApi::class.java).getVieForTravels(page)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setOnItemChildClickListener { _, v, position ->
            if (v.id == R.id.mTextGrabBtn) {
                runRxLoading(NetWorkHelper.instance().createApi(CustomTGApi::class.java).grabTravel(adapter.data[position].id)) {
                    mBaseContext.showSuccess("抢单成功")
                    mBaseContext.sendBroadcast(Intent("action.update.viefor.refresh"))
                }
            }
        }
    }
}
