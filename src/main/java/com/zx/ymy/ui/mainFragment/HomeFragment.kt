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
import com.zx.ymy.R
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.ui.HomeActivity

/** 首页标签：显示定位城市，随 action.update.home.city 更新。 */
class HomeFragment : BaseFragment() {

    companion object {
        var cityCode = ""
    }

    private val cityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = showCity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showCity()
        mBaseContext.registerReceiver(cityReceiver, IntentFilter("action.update.home.city"))
    }

    private fun showCity() {
        view?.findViewById<TextView>(R.id.mTextCity)?.text = HomeActivity.locationName.ifEmpty { "全部" }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBaseContext.unregisterReceiver(cityReceiver)
    }
}
