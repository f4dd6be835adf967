/*
 * Lets the user pick a place for a video being released, either from points of interest near the
 * home location or from a keyword search, and returns the choice to the caller as an activity
 * result. On start, a reverse geocode around the home location fills the list and remembers the
 * first nearby place. Typing in the search box switches to keyword searches, and clearing it
 * switches back to the nearby lookup. Both lookups are asynchronous and write to the same adapter.
 * A tap on a row or on the city label finishes with result code 1002, and back also returns 1002
 * but marks that nothing was selected.
 */
package com.zx.ymy.ui.release

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zx.ymy.R
import com.zx.ymy.adapter.AddAddressAdapter
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.ui.HomeActivity
import kotlinx.android.synthetic.main.activity_release_video_add_adderss.*

class ReleaseVideoAddAddressActivity : BaseActivity() ,View.OnClickListener{

    // Rows are PoiItem lists from either lookup; the adapter is created in initView, so
    // initListener must run after it, as onContentCreate does.
    private lateinit var adapter: AddAddressAdapter
    // First nearby place from the reverse geocode; it stays null until that reply arrives, and the
    // city label returns it.
    private var poiItem: PoiItem? = null
    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun getContentId(): Int {
        return R.layout.activity_release_video_add_adderss
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initListener()
    }

    private fun initView() {
        ImmersionBar(R.color.white)
        toolbar.background = ContextCompat.getDrawable(this, R.color.white)
        mTextTitle.setText("" + this.resources.getString(R.string.add_address))
        mImageClear.setOnClickListener(this)
        mTextCity.setOnClickListener(this)
        mRecycleView.layoutManager = LinearLayoutManager(this)
        adapter = AddAddressAdapter(R.layout.item_add_address)
        mRecycleView.adapter = adapter
        // The caller's isShow flag sets the switch and shows or hides the list and current-city
        // row; a missing extra counts as true.
        val isShow = intent.getBooleanExtra("isShow", true)
        mSwitch.setChecked(isShow)
        if (isShow) {
            mRecycleView.visibility = VISIBLE
            mLinearCurrentCity.visibility = VISIBLE
        } else {
            mRecycleView.visibility = GONE
            mLinearCurrentCity.visibility = GONE
        }
        mTextCity.text = HomeActivity.locationName
        // Longitude comes before latitude in this call, and poiSearch swaps them when it builds
        // the point; 500 is the radius around the home location.
        poiSearch(HomeActivity.locationLongitude, HomeActivity.locationLatitude, 500f)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mImageClear -> {
                mEditSearch.setText("")
            }
            R.id.mTextCity -> {
                // Type 0 returns the remembered nearby place under the city label's text; while
                // poiItem is still null nothing happens and the screen stays open.
                setBackResult(poiItem, 0)
            }
        }
    }

    companion object {
        /**
         * Shared by every instance: each successful reverse geocode overwrites both, and
         * setBackResult puts district in front of the returned address.
         */
        var cityName = ""
        var district = ""
    }

    private fun initListener() {
        mEditSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the text goes back to the nearby list; every other change starts a new
                // async keyword search, and only a response for the current text fills the list.
                if (s.toString().length == 0) {
                    mImageClear.visibility = GONE
                    poiSearch(HomeActivity.locationLongitude, HomeActivity.locationLatitude, 500f)
                } else {
                    mImageClear.visibility = VISIBLE
                    doSearchQuery(s.toString())
                }

            }
        })
        // The switch only toggles visibility here; its state reaches the caller only through
        // onBackPressed.
        mSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mRecycleView.visibility = VISIBLE
                mLinearCurrentCity.visibility = VISIBLE
            } else {
                mRecycleView.visibility = GONE
                mLinearCurrentCity.visibility = GONE
            }
        }
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Both lookups fill the adapter with PoiItem lists, so the row is cast back to one
                // and returned as type 1.
                val itemPoi = adapter.data[position] as PoiItem
                setBackResult(itemPoi, 1)
            }
        })
    }

    private fun doSearchQuery(keyword: String) {
        // The area argument is the home location's name, so keyword searches are scoped by it.
        val query = PoiSearch.Query(keyword, "", HomeActivity.locationName) // 第一个参数表示查询关键字，第二个参数表示 POI 搜索类型，第三个参数表示 POI 搜索区域（空字符串代表全国）
        query.pageSize = 30 // 设置每页返回的 POI 数量
        query.pageNum = 0 // 设置查询页码，从第一页开始
        val search = PoiSearch(this, query)
        search.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {

            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // 1000 is the success code; any other code, an empty list, or a keyword that is no
                // longer the search text, leaves the current rows shown.
                if (rCode == 1000 && keyword == mEditSearch.text.toString()) {
                    val list = result?.pois
                    if (!list.isNullOrEmpty()) {
                        adapter.setNewData(list)
                        // This loop only logs each result; the list is already shown.
                        for (i in list) {
                            val snippet = i.snippet//详细地址
                            val title = i.title//地址名称
                            val adCode = i.adCode//区域编码
                            val adName = i.adName
                            val latitude = i.latLonPoint.latitude
                            val longitude = i.latLonPoint.longitude
                            Log.d("chh", "snippet:$snippet title:$title adCode:$adCode adName:$adName latitude:$latitude longitude:$longitude")
                        }
                    }
                }
            }

            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

            }
        })
        search.searchPOIAsyn()
    }

    private fun poiSearch(getLongitude: Double, getLatitude: Double, distances: Float) {
        // LatLonPoint takes latitude before longitude, the reverse of this method's parameter
        // order.
        val latLonPoint = LatLonPoint(getLatitude, getLongitude)
        val geocodeSearch = GeocodeSearch(this)
        //限定查询范围
        val query = RegeocodeQuery(latLonPoint, distances, HomeActivity.locationName)
        geocodeSearch.getFromLocationAsyn(query)

        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                Log.d("chh", "onRegeocodeSearched:" + rCode)
                if (1000 == rCode) {
                    val regeocodeAddress = result?.regeocodeAddress
                    val province = regeocodeAddress?.province
                    cityName = regeocodeAddress?.city.toString()
                    district = regeocodeAddress?.district.toString()
                    val poiItemList = regeocodeAddress?.pois
                    Log.d("chh", "地区=" + district)
                    if (!poiItemList.isNullOrEmpty()) {
                        // Nearby rows replace the list only while the search box is empty, so a
                        // late reply cannot overwrite keyword results.
                        if (mEditSearch.text.isEmpty()) adapter.setNewData(poiItemList)
                        // Only the first non-empty reply sets poiItem; later lookups after the box
                        // is cleared keep that first place.
                        if (poiItem == null) {
                            poiItem = poiItemList[0]
                        }
                        for (i in poiItemList) {
                            Log.d("chh", "snippet:" + i.snippet + " title:" + i.title + " direction:" + i.direction)
                        }

                    }
                }
            }

            override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {
                Log.d("chh", "onGeocodeSearched:" + rCode)
            }
        })
    }

    // Type 0 names the result by the city label and any other type by the POI title; every other
    // extra comes from the POI. For example, district "A" and snippet "B" give address "AB". A
    // null poiItem sends nothing and leaves the activity open.
    private fun setBackResult(poiItem: PoiItem?, type: Int) {
        if (poiItem != null) {
            val name = if (type == 0) {
                mTextCity.text.toString()
            } else {
                poiItem?.title
            }
            val adCode = poiItem.adCode
            val provinceCode = poiItem.provinceCode
            val latitude = poiItem.latLonPoint.latitude
            val longitude = poiItem.latLonPoint.longitude
            val businessArea = poiItem.businessArea
            val snippet = poiItem.snippet
            // Both isShow and isSelectItem are sent as true here, while onBackPressed sends the
            // switch state and false, so the caller can tell a pick from a plain back.
            setResult(
                1002,
                Intent().putExtra("name", name)
                    .putExtra("adCode", adCode)
                    .putExtra("pCode", provinceCode)
                    .putExtra("latitude", latitude)
                    .putExtra("longitude", longitude)
                    .putExtra("businessArea", businessArea)
                    .putExtra("address", district + snippet)
                    .putExtra("isShow", true)
                    .putExtra("isSelectItem", true)
            )
            finish()
        }
    }

    override fun onBackPressed() {
        Log.d("chh", "onBackPressed")
        // The result code is the same 1002 as a pick, so the caller must read isSelectItem to know
        // that no place extras are present.
        setResult(1002, Intent().putExtra("isShow", mSwitch.isChecked).putExtra("isSelectItem", false))
        super.onBackPressed()
    }
}
