/*
 * Pages through getMyTravels via ListPageFragment. A tap starts RequireCustomMatchedActivity for a
 * result under code 1 with the row id. Only an OK result for that code reloads the list from page
 * 1.
 */
package com.zx.ymy.ui.mine.cClient.myRequire

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zx.ymy.R
import com.zx.ymy.adapter.RequireCustomTravelAdapter
import com.zx.ymy.entity.TravelCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.CustomTGApi
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment
import com.zx.ymy.ui.mine.cClient.myRequire.travel.RequireCustomMatchedActivity

/** 我的定制游需求; a row opens its planners, and a requirement cancelled there reloads the list. */
class RequireCustomTravelFragment : ListPageFragment<TravelCustomResultData>() {

    override val adapter = RequireCustomTravelAdapter(R.layout.item_require_custom_travel)

    override fun load(page: Int) = NetWorkHelper.instance().createApi(CustomTGApi::class.java).getMyTravels(page)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Request code 1 is what onActivityResult checks for.
        adapter.setOnItemClickListener { _, _, position ->
            startActivityForResult(Intent(mBaseContext, RequireCustomMatchedActivity::class.java).putExtra("id", adapter.data[position].id), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return without OK, such as the back key, leaves the list unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) reload()
    }
}
