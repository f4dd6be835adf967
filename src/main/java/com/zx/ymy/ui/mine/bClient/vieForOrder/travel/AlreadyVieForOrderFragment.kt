/*
 * Pages through getMyGrabTravels via ListPageFragment and reloads on the same broadcast a grab
 * sends. A tap starts PlanActivity for a result under PlanRequestCode with the row's grab id.
 * onActivityResult reloads from page 1 for that code whatever the result code.
 */
package com.zx.ymy.ui.mine.bClient.vieForOrder.travel

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zx.ymy.R
import com.zx.ymy.adapter.AleadyCustomTravelVieForAdapter
import com.zx.ymy.entity.TravelCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi
import com.zx.ymy.ui.mine.bClient.plan.transfer.PlanActivity
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 已抢单 custom trips, reloaded after a grab. A row opens the plans for its grab; any return reloads. */
class AlreadyVieForOrderFragment : ListPageFragment<TravelCustomResultData>() {

    companion object {
        /**
         * onActivityResult uses this code to tell the PlanActivity return apart from other
         * results.
         */
        const val PlanRequestCode = 1030
    }

    override val adapter = AleadyCustomTravelVieForAdapter(R.layout.item_already_custom_travel_vie_for)

    override val reloadOn = "action.update.viefor.refresh"

    override fun load(page: Int) = NetWorkHelper.instance().createApi(CustomTGApi::class.java).getMyGrabTravels(page)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A row with no my_grab sends grab_id 0.
        adapter.setOnItemClickListener { _, _, position ->
            startActivityForResult(Intent(mBaseContext, PlanActivity::class.java)
                .putExtra("grab_id", adapter.data[position].my_grab?.id ?: 0), PlanRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 提交给客户 closes PlanActivity without a result, so every return reloads.
        if (requestCode == PlanRequestCode) reload()
    }
}
