/*
 * Edits one day of a travel plan: the day is loaded by the route id from the starting intent, the
 * user fills in the departure and destination cities and adds, reorders or deletes resources, and
 * the whole day is sent back on completion. Loaded items are sorted by their time field into four
 * lists. Only the all-day list is visible and editable, through aMAdapter; the morning, afternoon
 * and evening lists are sent back with it on save. New resources come from PolSelectDialog as JSON
 * and are merged into allData, with hotels and homestays matched by id. initView must run first
 * because it creates the adapters the other steps use.
 */
package com.zx.ymy.ui.mine.bClient.plan.make

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ScrollView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.lxj.xpopup.XPopup
import com.zx.ymy.R
import com.zx.ymy.adapter.RouteResSelectAdapter
import com.zx.ymy.adapter.UserCenterManageAdapter
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.base.Constant
import com.zx.ymy.dialog.CenterSureDialog
import com.zx.ymy.dialog.PolSelectDialog
import com.zx.ymy.entity.ManageData
import com.zx.ymy.entity.Morning
import com.zx.ymy.entity.ResIDData
import com.zx.ymy.entity.ResIDRoomID
import com.zx.ymy.entity.Resource
import com.zx.ymy.entity.UpdateTravelData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.PlanApi
import com.zx.ymy.ui.mine.bClient.material.MaterialDetailActivity
import com.zx.ymy.util.MyUtils

import kotlinx.android.synthetic.main.activity_add_route_content.*

import java.util.Collections

/**
 * Handles clicks on the category toggle row and the complete button itself; list rows are handled
 * by adapter listeners set in initListener.
 */
class AddRouteContentActivity : BaseActivity(), View.OnClickListener {
    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLinearAddPol -> {
                // The grid is shown or hidden in turn; the arrow is rotated 180 degrees while the
                // grid is open and back to 0 when it closes.
                if (mRecycleViewPol.visibility == View.VISIBLE) {
                    mRecycleViewPol.visibility = View.GONE
                    mImageAddPol.rotation = 0F
                } else {
                    mRecycleViewPol.visibility = View.VISIBLE
                    mImageAddPol.rotation = 180F
                }
            }
            R.id.mTextComplete -> {
                completeRoute()
            }
        }
    }

    companion object {
        const val StartRequestCode = 300
        const val EndRequestCode = 400
    }

    private var routeId = 0
    private var timeType = 0
    /**
     * The four names also serve as keys into Constant.resTypeMap, which turns a tapped category
     * into the type code sent to PolSelectDialog; the grid in initView has four columns, so they
     * fit on one row.
     */
    private var polData = arrayListOf(
        ManageData("酒店", R.mipmap.order_hotel),
        ManageData("景点", R.mipmap.order_spots),
        ManageData("餐饮", R.mipmap.order_have_dinner),
        ManageData("特色", R.mipmap.order_feature),
    )

    private lateinit var polAdapter: UserCenterManageAdapter
    lateinit var aMAdapter: RouteResSelectAdapter
    private lateinit var pMAdapter: RouteResSelectAdapter
    private lateinit var nightAdapter: RouteResSelectAdapter
    var polSelectDialog: PolSelectDialog? = null

    private val dayTimeTitle = arrayOf("上午", "下午", "晚上")
    /**
     * Lists filled by time slot when the day loads. allData holds the "allday" items and is the
     * only list bound to the visible adapter; all four are sent back by completeRoute.
     */
    private var amData = mutableListOf<Resource>()
    private var pmData = mutableListOf<Resource>()
    private var nightData = mutableListOf<Resource>()
    var allData = mutableListOf<Resource>()
    /**
     * Traffic text for each slot is copied from the loaded day and sent back unchanged.
     */
    private var amTraffic = ""
    private var pmTraffic = ""
    private var nightTraffic = ""

    private var mOnlyOneRecord = false
    private var startCityCode = ""
    /**
     * Passed as they stand to PolSelectDialog with each category tap.
     */
    var endCityCode = ""
    var endCityName = "全部"

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    override fun getContentId(): Int {
        return R.layout.activity_add_route_content
    }

    /**
     * Order matters: initView assigns the lateinit adapters that the load response, initListener
     * and initTrafficTimeTab all use, and touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
        initTrafficTimeTab()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        ImmersionBar(R.color.white)
        mTextTitle.text = "我制作的方案"
        toolbar.background = ContextCompat.getDrawable(this, R.color.white)
        mLinearAddPol.setOnClickListener(this)
        mTextComplete.setOnClickListener(this)

        mRecycleViewPol.layoutManager =
            GridLayoutManager(this, 4)
        polAdapter = UserCenterManageAdapter(R.layout.item_plan_pol)
        mRecycleViewPol.adapter = polAdapter
        polAdapter.setNewData(polData)

        mRecycleViewAM.layoutManager = LinearLayoutManager(this)
        aMAdapter = RouteResSelectAdapter(R.layout.item_plan_day_poi)
        aMAdapter.setIsRecyclable(false)
        mRecycleViewAM.adapter = aMAdapter
        // aMAdapter is given allData, not amData, so the list on screen is the all-day one; later
        // edits change this same list object in place and then notify the adapter.
        aMAdapter.setNewData(allData)

        mRecycleViewPM.layoutManager = LinearLayoutManager(this)
        pMAdapter = RouteResSelectAdapter(R.layout.item_plan_day_poi)
        mRecycleViewPM.adapter = pMAdapter
        pMAdapter.setNewData(pmData)

        mRecycleViewAtNight.layoutManager = LinearLayoutManager(this)
        nightAdapter = RouteResSelectAdapter(R.layout.item_plan_day_poi)
        mRecycleViewAtNight.adapter = nightAdapter
        nightAdapter.setNewData(nightData)
    }

    private fun initData() {
        // routeId must be read before getRouteDetail, which requests it; a missing extra gives 0.
        routeId = intent.getIntExtra("routeId", 0)
        mOnlyOneRecord = intent.getBooleanExtra("onlyOneRecord", false)
        getRouteDetail()
        // the midway field is only shown for a single-record route
        if (mOnlyOneRecord) {
            mTVMidway.visibility = View.VISIBLE
            mETMidway.visibility = View.VISIBLE
        } else {
            mTVMidway.visibility = View.GONE
            mETMidway.visibility = View.GONE
        }
    }

    private fun initListener() {
        mEtStartCity.addTextChangedListener(object : TextWatcher {
            private var temp: CharSequence? = null
            private var editStart = 0
            private var editEnd = 0
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                temp = s
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                editStart = mEtStartCity.selectionStart
                editEnd = mEtStartCity.selectionEnd
                // Both city fields are limited to 10 characters. On overflow, the text from the
                // character before the cursor to the end of the selection is removed, and the
                // cursor is put back. With the cursor at 0 (a text set whole, e.g. the loaded
                // route, or a first character deleted) there is no character before it to remove.
                if (temp!!.length > 10 && editStart > 0) {
                    showError("你输入已经超过限制！")
                    s!!.delete(editStart - 1, editEnd)
                    val tempSelection = editStart
                    mEtStartCity.text = s
                    mEtStartCity.setSelection(tempSelection)
                }
            }
        })
        // Same 10-character limit and trimming as the departure field above.
        mEtEndCity.addTextChangedListener(object : TextWatcher {
            private var temp: CharSequence? = null
            private var editStart = 0
            private var editEnd = 0
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                temp = s
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                editStart = mEtEndCity.selectionStart
                editEnd = mEtEndCity.selectionEnd
                if (temp!!.length > 10 && editStart > 0) {
                    showError("你输入已经超过限制！")
                    s!!.delete(editStart - 1, editEnd)
                    val tempSelection = editStart
                    mEtEndCity.text = s
                    mEtEndCity.setSelection(tempSelection)
                }
            }
        })
        polAdapter.setOnItemClickListener { adapter, view, position ->
            val startCity = mEtStartCity.text.toString()
            // Both cities must be filled in before a category opens; the checks look only at the
            // text fields, not at the city codes.
            if (startCity.trim().isEmpty()) {
                showError("请先选择出发地")
                return@setOnItemClickListener
            }
            val endCity = mEtEndCity.text.toString()
            if (endCity.trim().isEmpty()) {
                showError("请先选择目的地")
                return@setOnItemClickListener
            }
            var hotel = ResIDData()
            val tempList = arrayListOf<ResIDRoomID>()
            // Collects the hotels and homestays already chosen, so the dialog can see them. Each
            // becomes a ResIDRoomID with its resource id and its room ids joined by commas: rooms
            // 5 and 7 give "" then "5" then "5,7", and a resource with no items gives an empty
            // string. Other types are left out.
            allData.forEach {
                if (it.type == Constant.resTypeMap["酒店"] || it.type == Constant.resTypeMap["民宿"]) {
                    var tempResIDRoomID = ResIDRoomID()
                    tempResIDRoomID.resId = it.id
                    var tempRoomId = ""
                    it.items?.forEach { item ->
                        tempRoomId =
                            "$tempRoomId${if (tempRoomId.isEmpty()) item.id else "," + item.id}"
                    }
                    tempResIDRoomID.roomIdList = tempRoomId
                    tempList.add(tempResIDRoomID)
                }
            }
            hotel.idData = tempList
            val item = adapter.data[position] as ManageData
            polSelectDialog =
                PolSelectDialog(
                    GsonUtils.toJson(hotel),
                    Constant.resTypeMap[item.name].toString(),
                    endCityCode,
                    this,
                    endCityName
                ).setSelectResCallBack {
                    // An empty result is ignored. Non-hotel resources are always appended, so
                    // picking the same one twice lists it twice.
                    if (it.isNotEmpty()) {
                        val resource = GsonUtils.fromJson(it, Resource::class.java)
                        if (resource.type != Constant.resTypeMap["酒店"] && resource.type != Constant.resTypeMap["民宿"]) {
                            allData.add(resource)
                        } else {
                            // 0: not yet listed, 1: listed but no rooms left, 2: listed with rooms
                            var flag = 0
                            var position = 0
                            // The loop does not stop at a match, so when an id occurs more than
                            // once the last occurrence is the one removed or replaced. Example:
                            // with allData [A id 3, H id 9], a returned hotel 9 with no rooms
                            // gives flag 1 and position 1, and H is removed.
                            for (i in allData.indices)
                                if (allData[i].id == resource.id) {
                                    flag =
                                        if (resource.items != null && resource.items.isNotEmpty()) 2 else 1
                                    position = i
                                }
                            when (flag) {
                                0 -> {
                                    allData.add(resource)
                                }
                                1 -> {
                                    allData.removeAt(position)
                                }
                                2 -> {
                                    allData[position] = resource
                                }
                            }
                        }
                        // A full refresh is used because the change may be an add, a removal or a
                        // replacement.
                        aMAdapter.notifyDataSetChanged()
                        // The scroll is posted so that it runs after the list has laid out the new
                        // row; scrolling at once would stop short of it.
                        Handler().post {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                        }
                    }
                }
            polSelectDialog?.show(supportFragmentManager, "AddRouteContentActivity")
        }
        // Rows of the visible list: a detail link, two delete buttons that share one confirmation
        // path, and move up or down.
        aMAdapter.setOnItemChildClickListener { adapter, view, position ->
            val resource = adapter.data[position] as Resource
            when (view?.id) {
                R.id.mLinearClickItem -> {
                    toResDetailActivity(resource)
                }
                R.id.delete -> removePosition(position)
                R.id.mTVMoveUp -> {
                    // Move up on the first row and move down on the last row do nothing. A move
                    // swaps the row with its neighbour in allData, which is the order
                    // completeRoute sends.
                    if (position > 0) {
                        Collections.swap(allData, position, position - 1)
                        aMAdapter.notifyDataSetChanged()
                    }
                }
                R.id.mTVMoveDown -> {
                    if (position < allData.size - 1) {
                        Collections.swap(allData, position, position + 1)
                        aMAdapter.notifyDataSetChanged()
                    }
                }
                R.id.mTVDel -> removePosition(position)
            }
        }
        // The hidden afternoon and evening lists offer only the detail link and delete, each
        // removing from its own list and adapter.
        pMAdapter.setOnItemChildClickListener { adapter, view, position ->
            val resource = adapter.data[position] as Resource
            when (view?.id) {
                R.id.mLinearClickItem -> {
                    toResDetailActivity(resource)
                }
                R.id.delete -> removePosition(position, pmData, pMAdapter)
            }
        }
        nightAdapter.setOnItemChildClickListener { adapter, view, position ->
            val resource = adapter.data[position] as Resource
            when (view?.id) {
                R.id.mLinearClickItem -> {
                    toResDetailActivity(resource)
                }
                R.id.delete -> removePosition(position, nightData, nightAdapter)
            }
        }
    }

    /**
     * Passes the resource's id and type as extras.
     */
    private fun toResDetailActivity(resource: Resource) {
        startActivity(
            Intent(this, MaterialDetailActivity::class.java)
                .putExtra("id", resource.id)
                .putExtra("type", resource.type)
        )
    }

    /**
     * Removes from the tapped list (allData by default) and notifies its adapter. The index is
     * taken at tap time and is used only after the user confirms.
     */
    private fun removePosition(position: Int, list: MutableList<Resource> = allData, adapter: RouteResSelectAdapter = aMAdapter) {
        XPopup.Builder(this).asCustom(CenterSureDialog(this, "确定要删除?", "", "")
            .callBack {
                list.removeAt(position)
                adapter.notifyItemRemoved(position)
            }).show()
    }


    /**
     * Fills the form from the server's copy of the day; routeId is replaced by the returned id,
     * which completeRoute then uses. A null response leaves the form unchanged.
     */
    private fun getRouteDetail() {
        val request = NetWorkHelper.instance().createApi(PlanApi::class.java)
            .getTravelDetail(routeId)
        runRxLoading(request) { response ->
            response?.let { data ->
                routeId = data.id
                mETMidway.setText(data.midway)
                mTextDay.text = "D${data.order}"
                mEtStartCity.setText(data.departure)
                startCityCode = data.departure_code
                mEtEndCity.setText(data.destination)
                val date = data.travel_date
                // A value of three dash-separated parts becomes year 年 month 月 day 日; a null or
                // empty value, or any other part count, leaves the date view unchanged.
                if (date != null && date.isNotEmpty()) {
                    val dateList = date.split("-")
                    if (dateList.size == 3) {
                        mTextTravelDate.text =
                            dateList[0] + "年" + dateList[1] + "月" + dateList[2] + "日"
                    }
                }
                mEditRouteInfo.setText(data.description)
                amTraffic = data.traffic_morning
                pmTraffic = data.traffic_afternoon
                nightTraffic = data.traffic_evening
                if (data.items?.isNotEmpty() == true) {
                    data.items?.forEach {
                        // A null or empty resource_child becomes a fresh empty list, so loaded
                        // resources always carry a non-null items list; the price is kept as text.
                        val resource = Resource(
                            MyUtils.NoEmptyString(it.resource_image),
                            it.description,
                            it.resource_id,
                            if (it.resource_child != null && it.resource_child?.isNotEmpty()!!) it.resource_child!! else arrayListOf(),
                            it.resource_price.toString(),
                            it.remark,
                            it.resource_title,
                            it.resource_type
                        )
                        // An item whose time matches none of the four values is not added to any
                        // list.
                        when (it.time) {
                            "allday" -> allData.add(resource)
                            "morning" -> amData.add(resource)
                            "afternoon" -> pmData.add(resource)
                            "evening" -> nightData.add(resource)
                        }
                    }
                    // Rebinds the same allData object so that the loaded items show. pmData and
                    // nightData need no rebind because their adapters already hold those list
                    // objects.
                    aMAdapter.setNewData(allData)
                }
            }
        }
    }

    /**
     * Checks the two cities, then sends all four time-slot groups in one update and closes the
     * screen on success. The departure check returns early, and the destination check uses else,
     * so no request is made when either is blank.
     */
    private fun completeRoute() {
        val routeInfo = mEditRouteInfo.text.toString()
        val departure = mEtStartCity.text.toString()
        if (departure.trim().isEmpty()) {
            showError("请先选择出发地")
            return
        }
        val destination = mEtEndCity.text.toString()
        if (destination.trim().isEmpty()) {
            showError("请先选择目的地")
        } else {
            var morningData = Morning(
                amData, amTraffic
            )
            var afternoonData = Morning(
                pmData, pmTraffic
            )
            var eveningData = Morning(
                nightData, nightTraffic
            )
            // The all-day group is sent with an empty traffic string, while the three slot groups
            // carry the traffic text loaded with the day.
            var allDayData = Morning(
                allData, ""
            )
            // UpdateTravelData takes its values by position (afternoon, departure, description,
            // destination, evening, morning, all-day, midway), so any change here must follow its
            // constructor order. The midway text is sent even when its field is hidden.
            val request = NetWorkHelper.instance().createApi(PlanApi::class.java)
                .updateTravelDay(
                    routeId,
                    UpdateTravelData(
                        afternoonData,
                        mEtStartCity.text.toString(),
                        routeInfo,
                        mEtEndCity.text.toString(),
                        eveningData,
                        morningData,
                        allDayData,
                        mETMidway.text.toString()
                    )
                )
            runRxLoading(request) {
                finish()
            }
        }
    }

    /**
     * Leaves only the allData list visible; the afternoon and evening lists stay hidden.
     */
    private fun initTrafficTimeTab() {
        mRecycleViewAM.visibility = View.VISIBLE
        mRecycleViewPM.visibility = View.GONE
        mRecycleViewAtNight.visibility = View.GONE
        aMAdapter.setNewData(allData)
    }

    /**
     * Only passes the result on to the base class; no request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
