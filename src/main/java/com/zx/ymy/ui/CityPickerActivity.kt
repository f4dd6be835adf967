/*
 * Fetches the city list once through HomeApi.getCityList and shows it four to a row; a tap hands
 * the chosen city back to the caller and closes the screen.
 */
package com.zx.ymy.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zx.ymy.R
import com.zx.ymy.adapter.HotCityAdapter
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.entity.CityAreaData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.HomeApi

/**
 * 选择城市: the cities as chips. A tap returns the city's "name" and "code" with RESULT_OK, the
 * result code that every caller checks.
 */
class CityPickerActivity : BaseActivity() {
    private val cityAdapter = HotCityAdapter(R.layout.item_hot_city)

    /**
     * Reuses the record-list layout, which supplies the toolbar, title and recycler view looked up
     * below.
     */
    override fun getContentId(): Int = R.layout.activity_record_list

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun onContentCreate(savedInstanceState: Bundle?) {
        ImmersionBar(R.color.white)
        findViewById<TextView>(R.id.mTextTitle).text = "选择城市"
        findViewById<RecyclerView>(R.id.mRecyclerView).let { it.layoutManager = GridLayoutManager(this, 4); it.adapter = cityAdapter }
        // This is BaseQuickAdapter's child-click listener, so only child views the adapter marks
        // as clickable return a city.
        cityAdapter.setOnItemChildClickListener { adapter, _, position ->
            val city = adapter.data[position] as CityAreaData
            setResult(Activity.RESULT_OK, Intent().putExtra("name", city.name).putExtra("code", city.code))
            finish()
        }
        // setNewData replaces the adapter's list; until the answer arrives the grid stays empty.
        runRxLoading(NetWorkHelper.instance().createApi(HomeApi::class.java).getCityList()) { cityAdapter.setNewData(it) }
    }
}
