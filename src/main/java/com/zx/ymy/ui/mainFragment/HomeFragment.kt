/*
 * Shows the home content for the current city in a two-column staggered grid, paged by
 * ListPageFragment through HomeApi.getHomeData. Each page request sends the shared cityCode, while
 * the label reads HomeActivity.locationName; neither value is set here. A city broadcast only
 * redraws the label; the list reloads on the data broadcast named in reloadOn.
 */
package com.zx.ymy.ui.mainFragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zx.ymy.R
import com.zx.ymy.adapter.HomeAdapter
import com.zx.ymy.entity.HomeData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.HomeApi
import com.zx.ymy.ui.HomeActivity
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 首页标签：定位城市与该城市的推荐内容，随 action.update.home.city / action.update.home.data 更新。 */
class HomeFragment : ListPageFragment<HomeData>() {

    companion object {
        /**
         * Shared by every instance; an empty code is sent as an empty city_code.
         */
        var cityCode = ""
    }

    override val adapter = HomeAdapter(R.layout.item_home)

    /**
     * Reads cityCode at call time, so a new code applies from the next page requested.
     */
    override fun load(page: Int) = NetWorkHelper.instance().createApi(HomeApi::class.java).getHomeData(cityCode, page)

    override val reloadOn = "action.update.home.data"

    private val cityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = showCity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false).apply {
            mRecycleView = findViewById<RecyclerView>(R.id.mRecycleView)
            mRecycleView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            mRecycleView.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showCity()
        // Paired with the unregister in onDestroyView, so the receiver lives only while the view
        // exists.
        mBaseContext.registerReceiver(cityReceiver, IntentFilter("action.update.home.city"))
    }

    private fun showCity() {
        // An empty locationName shows 全部; the null checks make this do nothing when the view or
        // label is missing.
        view?.findViewById<TextView>(R.id.mTextCity)?.text = HomeActivity.locationName.ifEmpty { "全部" }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBaseContext.unregisterReceiver(cityReceiver)
    }
}
