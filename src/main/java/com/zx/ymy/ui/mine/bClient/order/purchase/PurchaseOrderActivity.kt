/*
 * Shows a paged list of the user's orders, either purchase orders when myOrderType is 1 or service
 * orders otherwise, narrowed by a status tab and by a type and time chosen in a filter dialog. The
 * filters and page number live in fields; every trigger (tab change, filter, pull-to-refresh, new
 * intent, detail result) sets them, resets page to 1 when needed, and calls initData. initData
 * picks the endpoint and either replaces the list (page 1) or appends to it. Tapping a row opens a
 * detail screen chosen by the order's type, and its result either reloads the list or drops the
 * tapped row.
 */
package com.zx.ymy.ui.mine.bClient.order.purchase

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zx.ymy.R
import com.zx.ymy.adapter.MyOrderAdapterV2
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.base.Constant
import com.zx.ymy.dialog.OrderFilterDialog
import com.zx.ymy.entity.OrderItemData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.OrderApi
import com.zx.ymy.ui.mine.bClient.order.GatherActivity
import com.zx.ymy.ui.mine.bClient.order.OrderAppointmentAndPayActivity
import com.zx.ymy.ui.mine.bClient.order.OrderAppointmentGuideActivity
import com.zx.ymy.ui.mine.bClient.order.OrderCustomTravelPayActivity
import com.zx.ymy.ui.mine.bClient.order.OrderServicePurchaseForPayActivity
import com.zx.ymy.ui.mine.bClient.order.OrderServiceSightPurchaseForPayActivity
import com.zx.ymy.ui.mine.bClient.order.specialty.SpecialtyOrderDetailActivity
import com.zx.ymy.ui.mine.cClient.myRequire.guide.GuideVieForOrderActivity
import com.zx.ymy.util.ListEmptyView
import com.zx.ymy.util.TextColorTabNavigatorUtils
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_purchase_order.*

/**
 * 采购单
 */
class PurchaseOrderActivity : BaseActivity() {

    // Every detail screen is started with RequestCode. myOrderType sits in the companion, so it is
    // shared by all instances and is overwritten each time initView reads the launching intent.
    companion object {
        const val RequestCode = 1030
        var myOrderType = 0
        /**
         * A detail screen that finishes with this result code makes onActivityResult remove the
         * tapped row locally instead of reloading.
         */
        const val ResultCodeToOrder = 6001
    }
    // Built only after the order config has been fetched, on the first tap of the filter icon, and
    // reused on later taps.
    var orderFilterDialog:OrderFilterDialog? = null

    private var status = 0
    private lateinit var adapter: MyOrderAdapterV2
    override fun getContentId(): Int {
        return R.layout.activity_purchase_order
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {

        initView()
        initData()
        initListener()
    }

    // Clears the status filter and reloads from page 1, while the type and time filters are kept.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        status_en = ""
        page = 1
        initData()
    }

    // Each tab index is mapped to a status value in the navigator callback in initView.
    private var tabs = arrayOf(
            "全部",
            "待付款",
            "待确认",
            "待出行",
            "已退款"
    )
    // 1-based page of the current query. Load-more raises it before the request, and a failed
    // later page lowers it again.
    private var page = 1
    // Filter options from orderConfig, handed to OrderFilterDialog.
    var map = hashMapOf<String?,HashMap<String?,String?>>()
    // Status sent to the API, where an empty string is used for the "all" tab.
    private var status_en =""
    // type and time hold the dialog's last choice, start empty and go with every request.
    var type = ""
    var time = ""

    private fun initView() {
        // A value of 1 selects the purchase title and the myOrder endpoint; any other value
        // selects the service title and myOrderService.
        myOrderType = intent.getIntExtra("myOrderType",0)
        if(myOrderType ==1 ){
            mTextTitle.text = "旅游采购单"
        }else{
            mTextTitle.text = "我的服务单"
        }

        ImmersionBar(R.color.white)
        toolbar.background = ContextCompat.getDrawable(this, R.color.white)
        mImageRight.visibility = View.VISIBLE
        mImageRight.setImageResource(R.mipmap.filter_black)
        // The first tap fetches the config and builds the dialog; later taps only show it again.
        mImageRight.setOnClickListener {
            if(orderFilterDialog == null){ getOrderConfig() } else{ orderFilterDialog?.show() }
         }

        //设置 recyclerview
        mRecycleView.layoutManager = LinearLayoutManager(this)
        adapter = MyOrderAdapterV2(R.layout.item_my_order_v2)
        adapter.setEnableLoadMore(true)
        mRecycleView.adapter = adapter
        val statusNav = TextColorTabNavigatorUtils(
                this,
                tabs,
                true,
                15f,
                ContextCompat.getColor(this, R.color.color28282c),
                ContextCompat.getColor(this, R.color.color666666),
                ContextCompat.getColor(this, R.color.colorAccent),
                ContextCompat.getColor(this, R.color.white),
                SizeUtils.dp2px(15f)
        ) { nav, index ->
            nav.onPageSelected(index)
            // Passing a zero offset moves the indicator straight onto the chosen tab.
            nav.onPageScrolled(index, 0f, 0)
            // Tabs 2 and 3 both map to "paid". Moving from tab 2 to tab 3 gives newStatus "paid",
            // which equals status_en, so no new request is made.
            val newStatus = when(index){
                0 -> ""
                1 -> "to_be_paid"
                2 -> "paid"
                3 -> "paid"
                4 ->"refunded"
                else -> ""
            }
            // Only a real status change restarts at page 1, so tapping the current tab again does
            // nothing.
            if(status_en != newStatus){ status_en = newStatus; page = 1; initData() }
        }
        mMagicIndicator.navigator = statusNav

    }

    private fun initData() {
        // Both endpoints take the same status, type, time and page arguments.
        val observable = if(myOrderType == 1)  {
            NetWorkHelper.instance().createApi(OrderApi::class.java).myOrder(status_en, type, time, page)
        } else { NetWorkHelper.instance().createApi(OrderApi::class.java).myOrderService(status_en, type, time, page) }

        if(observable != null) {
            runRxLoading(
                    observable,
                    {

                        mRefreshLayout.finishRefresh()
                        if (it != null) {
                            val lastPage = it.lastPage
                            // Page 1 replaces the rows, and an empty or null page shows the "暂无订单"
                            // placeholder instead.
                            if (page == 1) {
                                if (it.data.isNullOrEmpty()) {
                                    adapter.setNewData(null)
                                    adapter.setEmptyView(ListEmptyView(mRecycleView, "暂无订单").root)
                                } else adapter.setNewData(it.data)
                            } else {
                                // Later pages append their rows and release the load-more footer.
                                adapter.addData(it.data)
                                adapter.loadMoreComplete()
                            }
                            // For example, with lastPage 3 a response for page 3 ends loading, so
                            // no further load-more call fires. A single-page result (lastPage 1)
                            // ends it at once.
                            if (page >= lastPage) adapter.loadMoreEnd()
                        }
                    },
                    {
                        mRefreshLayout.finishRefresh()
                        // A failed first page clears the list, while a failed later page keeps the
                        // rows already shown, steps back to the last page loaded and offers a retry.
                        if (page == 1) adapter.setNewData(null) else { page--; adapter.loadMoreFail() }
                    }
            )
        }
    }

    private fun initListener() {

        // Pull-to-refresh keeps all filters and restarts from page 1.
        mRefreshLayout.setOnRefreshListener {
            page = 1
            initData()
        }

        adapter.setOnLoadMoreListener({
            page++
            initData()
        }, mRecycleView)


        // The position is saved so that a ResultCodeToOrder result can remove this row. The checks
        // below run in order and the first match wins; a type that matches none opens nothing.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, i ->
            clickPosition = i
            val item = adapter.data[i] as OrderItemData
            if(Constant.tourArray.contains(item.type)){//旅游项目
                startActivityForResult(Intent(this, OrderServicePurchaseForPayActivity::class.java)
                        .putExtra("id", item.id)
                        .putExtra("myOrderType", myOrderType)
                        .putExtra("type", item.type),
                        RequestCode)
            }else if (item.type == "plan") {//行程规划
                startActivityForResult(
                        Intent(this, OrderAppointmentAndPayActivity::class.java)
                                .putExtra("id", item.id)
                                .putExtra("myOrderType", myOrderType), RequestCode
                )
            }else if(item.type == Constant.resTypeMap["特色"]){// 特色项目
                startActivityForResult(
                        Intent(this, SpecialtyOrderDetailActivity::class.java)
                                .putExtra("fromType", 3)
                                .putExtra("myOrderType", myOrderType)
                                .putExtra("id", item.id), RequestCode
                )
            } else if (Constant.resTypeArray.contains(item.type)) {//资源
                // Resources of type "sight" get their own screen, and every other resource type
                // uses the general purchase screen.
                if(item.type == "sight"){
                    startActivityForResult(
                            Intent(this, OrderServiceSightPurchaseForPayActivity::class.java)
                                    .putExtra("id", item.id)
                                    .putExtra("myOrderType", myOrderType), RequestCode
                    )
                }else {
                    startActivityForResult(
                            Intent(this, OrderServicePurchaseForPayActivity::class.java)
                                    .putExtra("id", item.id)
                                    .putExtra("myOrderType", myOrderType), RequestCode
                    )
                }
            } else if (item.type == Constant.resTypeMap["特产"]) {  // 特产
                startActivityForResult(Intent(this, SpecialtyOrderDetailActivity::class.java)
                        .putExtra("myOrderType", myOrderType)
                        .putExtra("id", item.id), RequestCode)
            } else if (item.type == "customized-travel") {
                startActivityForResult(
                        Intent(this, OrderCustomTravelPayActivity::class.java)
                                .putExtra("id", item.id)
                                .putExtra("myOrderType", myOrderType), RequestCode
                )
            } else if (item.type == "customized-guide") {
                // This screen takes the order id under "orderId" rather than "id".
                startActivityForResult(
                        Intent(this, GuideVieForOrderActivity::class.java)
                                .putExtra("orderId", item.id)
                                .putExtra("myOrderType", myOrderType),RequestCode )
            } else if (item.type == "guide") {
                startActivityForResult(Intent(this, OrderAppointmentGuideActivity::class.java)
                        .putExtra("id", item.id)
                        .putExtra("myOrderType", myOrderType), RequestCode)
            }
        }

        // Only the gather button reacts to child clicks, opening GatherActivity for that order.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.data[position]
            when (view?.id) {
                R.id.mTextGather -> {
                    val intent = Intent()
                    intent.setClass(this, GatherActivity::class.java)
                    intent.putExtra(GatherActivity.ID,item?.id)
                    startActivity(intent)
                }
            }
        }
    }
    // Stays -1 until a row is tapped.
    private var clickPosition: Int = -1 //点击的序号

    // Fetches the filter config, stores it in map and builds the dialog with the current type and
    // time. The dialog callback stores the new choice and reloads from page 1. Only a success
    // handler is passed, so a failed fetch leaves orderFilterDialog null and the next tap tries
    // again.
    private fun getOrderConfig(){

        val observable = NetWorkHelper.instance().createApi(OrderApi::class.java).orderConfig()
        runRxLoading(observable, {
            if (it != null) {
                map = it
                orderFilterDialog = OrderFilterDialog(this, map, type, time) { filterType, filterTime ->
                    type = filterType
                    time = filterTime
                    page = 1
                    initData()
                }
                orderFilterDialog?.show()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A plain OK result reloads the whole list from page 1, keeping the current filters.
        if(requestCode == RequestCode && resultCode == RESULT_OK){
                page = 1
                initData()
        }else if(requestCode == RequestCode && resultCode == ResultCodeToOrder){
            // Removes the row tapped before the detail screen opened, without a network call.
            adapter.data.removeAt(clickPosition)
            adapter.notifyDataSetChanged()
        }
    }
}
