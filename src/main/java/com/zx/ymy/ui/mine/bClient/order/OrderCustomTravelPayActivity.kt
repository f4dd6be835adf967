/*
 * Shows the detail of one custom travel order and lets the viewer act on it according to their
 * role and the order status. The order id and myOrderType come from the launching intent. initData
 * fetches the detail, drives all visible state and caches amount, status_en, planId, grabId,
 * grabIdWord and travelId for the click handlers. With myOrderType 1 the bottom buttons cancel,
 * pay or evaluate; otherwise they fetch a contract template or submit contract images, which are
 * picked in the gallery, held in contractUrlList and uploaded in two steps. A pay-success
 * broadcast, a finished countdown and each successful change reload the detail and set
 * isRefreshOrderList, which onBackPressed reports as RESULT_OK.
 */
package com.zx.ymy.ui.mine.bClient.order

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.XPopup
import com.zx.ymy.R
import com.zx.ymy.adapter.ContractAdapter
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.dialog.CenterSureDialog
import com.zx.ymy.dialog.ContractModelDialog
import com.zx.ymy.dialog.CustomTravelEvaluationDailog
import com.zx.ymy.entity.ContractData
import com.zx.ymy.entity.OrderTravelCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.OrderApi
import com.zx.ymy.net.api.TravelReleaseApi
import com.zx.ymy.ui.custom.guide.PayTypeActivity
import com.zx.ymy.ui.mine.bClient.plan.transfer.PlanDetailNewActivity
import com.zx.ymy.util.MyUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_order_custom_travel_pay_v2.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * One listener serves every button and the toolbar action; onClick dispatches on the view id.
 */
class OrderCustomTravelPayActivity : BaseActivity(), View.OnClickListener {

    override fun getContentId(): Int = R.layout.activity_order_custom_travel_pay_v2

    /**
     * Taken from the "id" extra, 0 when absent; the detail, cancel, pay, evaluate, plan and
     * collect actions are all keyed by it.
     */
    private var orderId: Int = 0

    /**
     * Set after any change or reload triggered here; onBackPressed then hands RESULT_OK back to
     * the caller.
     */
    private var isRefreshOrderList: Boolean = false

    private lateinit var adapter: ContractAdapter

    /**
     * The product's grab_id; contract images are submitted against this id rather than orderId.
     */
    private var grabId = 0

    /**
     * grabable_id of grabbed_info, or 0 when that is missing; generateWordPlan sends it.
     */
    private var grabIdWord = 0

    /**
     * 1 is a user order and 2 a guide order per the branch comments; in onClick any value other
     * than 1 takes the guide path.
     */
    private var myOrderType = 0

    /**
     * Plan shown by PlanDetailNewActivity; stays 0 until the first detail load has set it.
     */
    private var planId = 0

    /**
     * Passed to AlreadyCancelCustomerActivity; 0 until the product part of the detail is loaded.
     */
    private var travelId = 0

    private var phone = ""

    private var status = -1

    /**
     * Status key compared in initData and onClick, such as "to_be_paid" or "completed"; while it
     * is still empty, a user-order pay click does nothing.
     */
    private var status_en = ""

    /**
     * Order total, passed to PayTypeActivity as "price".
     */
    private var amount = 0.0

    private var mSmsTimer: CountDownTimer? = null

    private var contractUrlList = arrayListOf<ContractData>() //合同凭证

    private var myBroadcastReceiver: MyBroadcastReceiver? = null


    /**
     * The receiver is registered first; initView must run before initData, because initData reads
     * orderId and the lateinit adapter that initView sets.
     */
    override fun onContentCreate(savedInstanceState: Bundle?) {
        registerBroadcast()
        initView()
        initData()
    }

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    private fun initView() {
        orderId = intent.getIntExtra("id", 0)
        myOrderType = intent.getIntExtra("myOrderType", 0)
        ImmersionBar(R.color.colorF8F8F8)
        toolbar.background = ContextCompat.getDrawable(this, R.color.colorF8F8F8)
        mTextCheckPlan.setOnClickListener(this)
        mTextGenerate.setOnClickListener(this)
        mTextUpdate.setOnClickListener(this)
        mTextCancelOrder.setOnClickListener(this)
        mTextToPay.setOnClickListener(this)
        mTextTitle.text = "订单详情"
        mTextRight.visibility = View.VISIBLE
        mTextRight.setTextColor(resources.getColor(R.color.colorFF5858))
        mTextRight.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.mipmap.gather_icon), null, null, null
        )
        mTextRight.text = "收款"
        mTextRight.setOnClickListener(this)
        mRecycleViewContract.layoutManager = GridLayoutManager(this, 3)
        adapter = ContractAdapter(R.layout.item_contract)
        mRecycleViewContract.adapter = adapter

        // Removes the tapped contract image from contractUrlList and redraws; positions at or
        // beyond the list size are ignored.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                if (contractUrlList.isNotEmpty() && contractUrlList.size > position) {
                    contractUrlList.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
            }
        })

    }

    /**
     * Fetches the order detail and redraws everything from it. It is called on start, after each
     * change made here, on the pay broadcast and when the countdown ends, so every step in it must
     * be safe to repeat.
     */
    fun initData() {
        runRxLoading(
            NetWorkHelper.instance().createApi(OrderApi::class.java).getOrderDetail(orderId),
            success = {
                it?.let { data ->
                    mTextStatus.text = "订单状态：" + data.status_zh
                    mTextOrderNumber.text = "订单编号：" + data.number
                    mTextOrderTime.text = "下单时间：" + data.created_at
                    mTextOrderTotalCost.text = "￥" + MyUtils.doubleTrans(data.amount)
                    mTextOrderPaid.text = "￥" + MyUtils.doubleTrans(data.paid_amount)

                    mTextPlanStartDate.text = "出发日期：" + data.start_date
                    mTextPlanEndDate.text = "返程日期：" + data.end_date

                    // Cached for the pay and evaluate branches of onClick.
                    amount = data.amount
                    status = data.status
                    status_en = data.status_en

                    // The countdown is hidden and stopped on every load. It is shown again only for
                    // an unpaid user order whose close time is still ahead.
                    mTextPayTime.visibility = View.GONE
                    mSmsTimer?.cancel()

                    if (myOrderType == 1) { //用户订单
                        if (data.status_en == "to_be_paid") {
                            mLinearBottom.visibility = View.VISIBLE //待支付

                            if (data.auto_close_time.isNotEmpty()) {
                                // Example: a close time ten minutes ahead gives 600000 ms, so the
                                // timer updates the text about once a second for ten minutes and
                                // then reloads; a time already passed leaves the countdown hidden.
                                val endTime = TimeUtils.string2Millis(data.auto_close_time)
                                val nowTime = TimeUtils.getNowMills()
                                if (endTime > nowTime) {
                                    mTextPayTime.visibility = View.VISIBLE   //需要倒计时
                                    // mSmsTimer keeps the timer so that the next load and onDestroy can cancel it.
                                    mSmsTimer = SmsCountDown(endTime - nowTime)
                                    mSmsTimer?.start()
                                }
                            }

                        } else if (data.status_en == "paid" || data.status_en == "cancelled") {
                            mLinearBottom.visibility = View.GONE  //已支付或已取消
                        } else if (data.status_en == "completed") {
                            // Completed orders reuse the pay button as an evaluate button; onClick
                            // tells the two apart by status_en.
                            mLinearBottom.visibility = View.VISIBLE //已完成
                            mTextCancelOrder.visibility = View.GONE
                            mTextToPay.text = "评价"
                        } else if (data.status_en == "evaluated") { //已评价
                            mLinearBottom.visibility = View.GONE
                            // Only the first evaluation is shown; a null or empty score string
                            // shows as 0 stars.
                            data.evaluation?.let {
                                if (it.isNotEmpty()) {
                                    mLinearEvaluation.visibility = View.VISIBLE
                                    // Indicator mode makes both rating bars read-only displays.
                                    mRatingBarService.setIsIndicator(true)
                                    mRatingBarPlan.setIsIndicator(true)
                                    it[0]?.let { data ->
                                        if (!data.service_score.isNullOrEmpty()) {
                                            mRatingBarService.rating = data.service_score.toFloat()
                                        } else {
                                            mRatingBarService.rating = 0f
                                        }

                                        if (!data.plan_score.isNullOrEmpty()) {
                                            mRatingBarPlan.rating = data.plan_score.toFloat()
                                        } else {
                                            mRatingBarPlan.rating = 0f
                                        }
                                        mTextRemark.text = MyUtils.NoEmptyString(data.body)
                                    }
                                }
                            }
                        }
                    } else if (myOrderType == 2) { //游导订单
                        // Guide orders rename both bottom buttons whatever their status, so the
                        // same views serve the contract actions.
                        mTextCancelOrder.text = "获取合同"
                        mTextToPay.text = "提交合同凭证"

                        if (data.status_en == "evaluated") {
                            data.evaluation?.let {
                                if (it.isNotEmpty()) {
                                    mLinearEvaluation.visibility = View.VISIBLE
                                    mRatingBarService.setIsIndicator(true)
                                    mRatingBarPlan.setIsIndicator(true)
                                    it[0]?.let { data ->
                                        if (!data.service_score.isNullOrEmpty()) {
                                            mRatingBarService.rating = data.service_score.toFloat()
                                        } else {
                                            mRatingBarService.rating = 0f
                                        }

                                        if (!data.plan_score.isNullOrEmpty()) {
                                            mRatingBarPlan.rating = data.plan_score.toFloat()
                                        } else {
                                            mRatingBarPlan.rating = 0f
                                        }
                                        mTextRemark.text = MyUtils.NoEmptyString(data.body)
                                    }
                                }
                            }
                        } else if (data.status_en == "cancelled") {
                            mLinearContract.visibility = View.GONE
                            mLinearBottom.visibility = View.GONE
                        }
                    }
                    //商品
                    data.product?.let {
                        // product is converted to OrderTravelCustomResultData by writing it to
                        // JSON with Gson and parsing it back; a null result skips this whole
                        // block.
                        var orderProductInfo = GsonUtils.fromJson(
                            GsonUtils.toJson(it),
                            OrderTravelCustomResultData::class.java
                        )
                        orderProductInfo?.let { info ->
                            travelId = info.id
                            mTextStatus.text = "订单状态：" + data.status_zh
                            grabId = info.grab_id
                            grabIdWord = info.grabbed_info?.grabable_id ?: 0
                            planId = info.plan_id
                            info.grabbed_user?.let { user ->
                                phone = user.mobile
                            }
                            mTextPlanName.text = "方案名称：" + info.info?.title
                            mTextPlanContact.text = "联系人：" + info.info?.contact
                            mTextPlanPhone.text = "手机号：" + info.info?.mobile

                            // This runs after the status branch, so for guide orders the
                            // visibility set here is the one that remains. A non-empty contract
                            // hides editing and submitting, which is the same state
                            // uploadContractModel leaves after a successful submit.
                            val contract = info.contract
                            if (contract != null && contract.isNotEmpty()) {
                                if (myOrderType == 2) { //游导订单
                                    mTextUpdate.visibility = View.GONE
                                    mLinearBottom.visibility = View.GONE
                                }
                                // Cleared before refilling so that reloads do not duplicate
                                // entries; local images that were picked but not yet submitted are
                                // dropped as well.
                                contractUrlList.clear()
                                for (model in contract) {
                                    var data = ContractData()
                                    data.url = model
                                    contractUrlList.add(data)
                                }
                                adapter.setNewData(contractUrlList)
                            } else {
                                if (myOrderType == 1) {
                                    mLinearContract.visibility = View.GONE
                                } else if (myOrderType == 2) {
                                    mTextUpdate.visibility = View.VISIBLE
                                    mLinearBottom.visibility = View.VISIBLE
                                }
                            }

                        }
                    }
                    //用户信息
                    data.author?.let {
                        // The first non-empty of username, truename, nickname and wx_nickname is
                        // used. Example: username null, truename empty and nickname "abc" give
                        // "下单用户：abc-" followed by the mobile; if all are empty, "-" is shown
                        // before the separator.
                        var customerName = "-"
                        if (!it.username.isNullOrEmpty()) {
                            customerName = it.username
                        } else if (!it.truename.isNullOrEmpty()) {
                            customerName = it.truename
                        } else if (!it.nickname.isNullOrEmpty()) {
                            customerName = it.nickname
                        } else if (!it.wx_nickname.isNullOrEmpty()) {
                            customerName = it.wx_nickname
                        }

                        mTextOrderUser.text = "下单用户：$customerName-" + it.mobile
                    }
                }
            })
    }

    /**
     * Any non-null intent for the registered action reloads the order and marks the list for
     * refresh.
     */
    private inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                isRefreshOrderList = true
                initData()
            }
        }
    }

    private fun registerBroadcast() {
        myBroadcastReceiver = MyBroadcastReceiver()
        // The filter matches only "action.pay.succeed"; onDestroy unregisters the receiver.
        registerReceiver(myBroadcastReceiver, IntentFilter("action.pay.succeed"));
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.mTextGenerate -> {  //生成方案
                generateWordPlan()
            }
            // User orders open the plan with type -1 and others with type 0; both pass planId,
            // orderId and from 2.
            R.id.mTextCheckPlan -> {
                if (myOrderType == 1) {
                    startActivity(
                        Intent(this, PlanDetailNewActivity::class.java)
                            .putExtra("type", -1)
                            .putExtra(PlanDetailNewActivity.ID, planId)
                            .putExtra(PlanDetailNewActivity.ORDER_ID, orderId)
                            .putExtra("from", 2)
                    )
                } else {
                    startActivity(
                        Intent(this, PlanDetailNewActivity::class.java)
                            .putExtra("type", 0)
                            .putExtra(PlanDetailNewActivity.ID, planId)
                            .putExtra(PlanDetailNewActivity.ORDER_ID, orderId)
                            .putExtra("from", 2)
                    )
                }
            }

            R.id.mTextUpdate -> { //修改合同凭证
                selectImages()
            }

            R.id.mTextCancelOrder -> {  //取消订单
                if (myOrderType == 1) {
                    cancelOrder()
                } else { //获取合同
                    getContractModel()
                }
            }
            R.id.mTextToPay -> { //去支付
                if (myOrderType == 1) { //用户订单
                    // Paying opens PayTypeActivity with orderId, amount as "price" and fromType 5;
                    // when the pay-success broadcast arrives, MyBroadcastReceiver reloads this
                    // screen.
                    if (status_en == "to_be_paid") {
                        startActivity(
                            Intent(
                                this,
                                PayTypeActivity::class.java
                            ).putExtra("orderId", orderId).putExtra("price", amount)
                                .putExtra("fromType", 5)
                        )
                    } else if (status_en == "completed") {
                        // The dialog returns the service score, plan score and text. After
                        // evaluateOrder succeeds, the order is reloaded so that the new status and
                        // the rating section come from the server.
                        XPopup.Builder(this)
                            .asCustom(CustomTravelEvaluationDailog(this).setEvaluationCallBack { service, plan, content ->
                                //评价
                                NetWorkHelper.instance().createApi(OrderApi::class.java)
                                    .evaluateOrder(orderId, service, plan, content).runRxLoading {
                                        isRefreshOrderList = true
                                        initData()
                                    }
                            }
                            ).show()
                    }
                } else {
                    //提交合同
                    if (contractUrlList.isEmpty()) {
                        showError("请先上传合同凭证")
                    } else {
                        XPopup.Builder(this)
                            .asCustom(CenterSureDialog(this, "是否确认提交？确认提交后合同文件不能进行修改哦！", "", "").callBack {
                                updateImages()
                            }).show()
                    }
                }
            }
            // Passes travelId and the current title text.
            R.id.mLinearViewMoreCustomer -> { //查看更多定制订单
                startActivity(
                    Intent(
                        this,
                        AlreadyCancelCustomerActivity::class.java
                    ).putExtra("travelId", travelId)
                        .putExtra("title", mTextTitle.text.toString())
                )
            }

            // Opens GatherActivity keyed by orderId.
            R.id.mTextRight -> { //收款
                startActivity(
                    Intent().apply {
                        setClass(this@OrderCustomTravelPayActivity, GatherActivity::class.java)
                        putExtra(GatherActivity.ID, orderId)
                    }
                )
            }
        }
    }


    //取消订单
    private fun cancelOrder() {
        // The request is sent only from the confirm callback; on success the order reloads and
        // isRefreshOrderList is set.
        XPopup.Builder(this).asCustom(
            CenterSureDialog(
                this,
                "取消后，将无法享受该服务，是否确认取消订单？",
                "我再想想",
                "确定取消"
            )
                .callBack {
                    NetWorkHelper.instance().createApi(OrderApi::class.java).cancelOrder(orderId).runRxLoading {
                        isRefreshOrderList = true
                        initData()
                    }
                }
        ).show()
    }

    //获取模板
    private fun getContractModel() {
        // Fetches the template and shows its url in ContractModelDialog; a null response shows
        // nothing.
        runRxLoading(
            NetWorkHelper.instance().createApi(OrderApi::class.java).getContractModel(),
            success = {
                it?.let { data ->
                    XPopup.Builder(this).asCustom(ContractModelDialog(this, data.url)).show()
                }
            })
    }

    //生成方案
    private fun generateWordPlan() {
        // The response's string form is parsed as a URI and opened with ACTION_VIEW, so whichever
        // app handles that URI displays it.
        runRxLoading(
            NetWorkHelper.instance().createApi(OrderApi::class.java).generateWordPlan(grabIdWord),
            success = {
                it?.let { data ->
                    var intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(data.toString())
                    startActivity(intent)
                }
            })
    }

    //提交合同
    private fun uploadContractModel(images: ArrayList<String>) {
        // On success the edit and submit controls are hidden, and every adapter item gets
        // visibleDelete 0 before the adapter is refreshed.
        runRxLoading(
            NetWorkHelper.instance().createApi(OrderApi::class.java)
                .uploadContract(grabId, images),
            success = {
                showSuccess("合同凭证提交成功")
                mTextUpdate.visibility = View.GONE
                mLinearBottom.visibility = View.GONE
                var datas = adapter.data as ArrayList<ContractData>
                if (datas.isNotEmpty()) {
                    for (data in datas) {
                        data.visibleDelete = 0
                    }
                    adapter.setNewData(datas)
                }
            })
    }

    /**
     * Remote entries are reused as they are. Local files are first uploaded in one multipart
     * request, and their returned full_path values are appended after the remote URLs before
     * uploadContractModel is called once.
     */
    private fun updateImages() { //上传合同凭证
        var images = arrayListOf<String>()

        var multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        var fileList = arrayListOf<File>()
        // Example: one https URL plus two local paths give images with one entry and fileList with
        // two; after the upload returns two paths, three URLs are submitted, remote ones first.
        for (data in contractUrlList) {
            if (data.url.contains("http://") || data.url.contains("https://")) {
                images.add(data.url)
                continue
            }
            fileList.add(File(data.url))
        }

        if (fileList.isNotEmpty()) {

            for (file in fileList) {
                val fileType = "image/*"
                multipartBody.addFormDataPart(
                    "file[]",
                    file.name,
                    RequestBody.create(MediaType.parse(fileType), file)
                )
            }

            multipartBody.addFormDataPart("domain", "true")

            val requestBody = multipartBody.build()
            val request =
                NetWorkHelper.instance().createApi(TravelReleaseApi::class.java)
                    .uploadPicture(requestBody)
            runRxLoading(
                request,
                success = {
                    it?.let { data ->
                        if (data.isNotEmpty()) {
                            for (model in data) {
                                images.add(model.full_path)
                            }
                            uploadContractModel(images)

                        }
                    }
                })
        } else {
            // With no local files, only the existing URLs are submitted, and nothing is sent if
            // there are none.
            if (images.isNotEmpty()) {
                uploadContractModel(images)
            }
        }
    }

    /**
     * Opens the gallery for multiple images with compression and camera capture, without crop or
     * GIFs; the result arrives in onActivityResult under CHOOSE_REQUEST.
     */
    private fun selectImages() { //上传图片
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .compress(true)
            .enableCrop(false)
            .isCamera(true)
            .isGif(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Uses a 1000 ms interval, so onTick rewrites the remaining time about once a second.
     */
    private inner class SmsCountDown(millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000) {
        /**
         * When the close time is reached the order is reloaded, so the status and buttons follow
         * the server.
         */
        override fun onFinish() {
            initData()
            isRefreshOrderList = true
        }

        override fun onTick(millisUntilFinished: Long) {
            mTextPayTime.text =
                "请在" + MyUtils.formatMillis(millisUntilFinished) + "内完成支付"
        }
    }

    /**
     * With a pending change, the result is set to RESULT_OK before finishing; super.onBackPressed
     * still runs afterwards.
     */
    override fun onBackPressed() {
        if (isRefreshOrderList) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with data are handled, so a cancelled pick leaves the list
        // untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // Each picked path is appended after the existing entries with visibleDelete 1
                    // and stays a local path until updateImages uploads it.
                    var selectList: MutableList<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                    if(selectList!=null && selectList.isNotEmpty()){
                        for(model in selectList){
                           var data =ContractData()
                            data.url = model.path
                            data.visibleDelete = 1
                            contractUrlList.add(data)
                        }
                        adapter.setNewData(contractUrlList)
                    }
                }
            }
        }
    }

    /**
     * Unregisters the receiver and stops the countdown, so neither one calls initData after the
     * screen is gone.
     */
    override fun onDestroy() {
        myBroadcastReceiver?.let {
            unregisterReceiver(it)
        }
        mSmsTimer?.cancel()
        super.onDestroy()
    }

}
