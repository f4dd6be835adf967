/*
 * Shows one travel plan, loaded by the id passed in the intent, with its itinerary, booking notes
 * and quote, and lets the user use, transfer, confirm, favorite or share it. initView reads the
 * intent extras and decides which action buttons show, based on grab_id, isConfirmPlan, from and
 * the shared companion type. initData then requests the plan through PlanApi and fills the views.
 * Only after that does it build the tab bar and the scroll listener, because the number of tabs
 * depends on whether booking_info is present. Tabs and scroll position follow each other both
 * ways, and the banner's autoplay is tied to onStart and onStop.
 */
package com.zx.ymy.ui.mine.bClient.plan.transfer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lxj.xpopup.XPopup
import com.youth.banner.BannerConfig
import com.zx.ymy.R
import com.zx.ymy.adapter.PlanQuoteDetailAdapter
import com.zx.ymy.adapter.PlanTravelReViewAdapter
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.base.Constant
import com.zx.ymy.dialog.CenterSureDialog
import com.zx.ymy.entity.AuthorDetail
import com.zx.ymy.entity.PlanData
import com.zx.ymy.entity.ResourceData
import com.zx.ymy.entity.ResourceX
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.PlanApi
import com.zx.ymy.ui.mine.bClient.plan.make.MakePlanActivity
import com.zx.ymy.ui.mine.bClient.plan.make.PlanShareActivity
import com.zx.ymy.util.DataStoreUtil
import com.zx.ymy.util.GlideImageLoader
import com.zx.ymy.util.MyUtils
import com.zx.ymy.util.TextColorTabNavigatorUtils
import com.zx.ymy.util.weixin.WXPay

import kotlinx.android.synthetic.main.activity_plan_detail.*

import org.greenrobot.eventbus.EventBus

class PlanDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set only at the end of initData's callback, so a tap on mTextIntoWorkShop before the plan
     * has loaded does nothing.
     */
    private var author: AuthorDetail? = null
    private var planId: Int = 0
    /**
     * Zero means the plan is not tied to a grab. A nonzero value hides the favorite and share
     * icons, changes what mTextUsePlan does, and adds a gid parameter to the shared link.
     */
    var grab_id: Int = 0
    /**
     * 1 means the plan is favorited; mImageButton's selected state is kept equal to this value.
     */
    private var isCollect: Int = 0
    /**
     * Caller-supplied mode read from the intent; the values 1 to 4 pick the button layout in
     * initView and the price handling in initData.
     */
    private var from: Int = 0
    private var isConfirmPlan: Boolean = false
    private var planData: PlanData? = null
    private lateinit var planTravelAdapter: PlanTravelReViewAdapter
    /**
     * Tab indices must match the cases in scrollToPosition and the scroll listener. With the
     * shorter array, index 2 is the quote list instead of the booking notes.
     */
    private val tabTitle = arrayOf("基础信息", "行程概览", "预定须知", "报价列表")
    private val tabTitleWithoutBookingInfo = arrayOf("基础信息", "行程概览", "报价列表")

    /**
     * Stays empty until the plan loads; sharePlan then falls back to R.mipmap.icon.
     */
    private var firstImageUrl = ""
    /**
     * Starts as true and is overwritten in initData before initTab reads it.
     */
    private var mWithoutBookingInfo = true

    companion object {
        /**
         * Shared by every instance of this activity. initView sets it from the intent, and
         * initData later overwrites it with 0 or 1 depending on price visibility.
         */
        var type = 0
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mImageRight -> {
                sharePlan()
            }
            R.id.mImageButton -> {
                collect()
            }
            R.id.mTextEditBack -> {
                // If PlanShareActivity is on the back stack, both screens close; otherwise this
                // button follows the same confirm-and-open flow as usePlan.
                if (ActivityUtils.isActivityExistsInStack(PlanShareActivity::class.java)) {
                    ActivityUtils.finishActivity(PlanShareActivity::class.java)
                    finish()
                } else
                    usePlan()
            }
            R.id.mTextUsePlan -> {
                // With no grab, the plan is reused. With a grab, it is confirmed when
                // isConfirmPlan is set and otherwise transferred through callingScheme.
                if (grab_id == 0) usePlan() else {
                    if (isConfirmPlan) confirmPlan() else callingScheme()
                }
            }
            R.id.mTextIntoWorkShop -> {
                author?.let {
                    // Uses role_zh when role is null or empty; MyUtils.toActivityClass maps the
                    // value to the screen that opens. This local type hides the companion field.
                    val type = if (it.role.isNullOrEmpty()) it.role_zh else it.role
                    startActivity(Intent(this, MyUtils.toActivityClass(type))
                        .putExtra("userId", it.id)
                        .putExtra("userName", it.username)
                    )
                }
            }
        }
    }

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun onContentCreate(savedInstanceState: Bundle?) {
        // initView must run first: initData reads planId and from, and its callback uses
        // planTravelAdapter, which initView creates.
        initView()
        initData()
        initBanner()
    }

    private fun initView() {
        // Missing extras default to 0 or false. A planId of 0 is still sent to getPlanDetail.
        grab_id = intent.getIntExtra("grab_id", 0)
        type = intent.getIntExtra("type", 0)
        planId = intent.getIntExtra("id", 0)
        from = intent.getIntExtra("from", 0)
        isConfirmPlan = intent.getBooleanExtra("isConfirmPlan", false)
        ImmersionBar(R.color.white)
        toolbar.background = ContextCompat.getDrawable(this, R.color.white)
        // The share icon appears only when there is no grab.
        if (grab_id == 0) mImageRight.visibility = View.VISIBLE else mImageRight.visibility = View.GONE
        mImageRight.setImageResource(R.mipmap.share_travel)
        mImageRight.setOnClickListener(this)
        mTextEditBack.setOnClickListener(this)
        mTextUsePlan.setOnClickListener(this)
        mImageButton.setOnClickListener(this)
        mTextIntoWorkShop.setOnClickListener(this)

        mRecycleViewPlanRoute.layoutManager = LinearLayoutManager(this)
        planTravelAdapter = PlanTravelReViewAdapter(R.layout.layout_plan_day_section_head)
        mRecycleViewPlanRoute.adapter = planTravelAdapter
        // For grab mode with isConfirmPlan, only mTextUsePlan shows, labeled as a confirmation.
        // For from 1 or 3, both buttons show and mTextUsePlan reads "提交给客户". For from 4, only
        // mTextEditBack shows, with an accent background and white text. Any other from value
        // keeps the layout's defaults.
        if (grab_id != 0) {
            mImageButton.visibility = View.GONE
            if (isConfirmPlan) {
                mTextUsePlan.text = "确认方案"
                mTextUsePlan.visibility = View.VISIBLE
            } else {
                when (from) {
                    1 -> {
                        mTextEditBack.visibility = View.VISIBLE
                        mTextUsePlan.text = "提交给客户"
                        mTextUsePlan.visibility = View.VISIBLE
                    }
                    3 -> {
                        mTextEditBack.visibility = View.VISIBLE
                        mTextUsePlan.visibility = View.VISIBLE
                        mTextUsePlan.text = "提交给客户"
                    }
                    4 -> {
                        mTextEditBack.visibility = View.VISIBLE
                        mTextEditBack.setBackgroundResource(R.color.colorAccent)
                        mTextEditBack.setTextColor(
                            ContextCompat.getColor(
                                this@PlanDetailActivity,
                                R.color.white
                            )
                        )
                        mTextUsePlan.visibility = View.GONE
                    }
                }
            }
        } else {
            // The first matching branch wins, so from == 4 shows the button even when type is
            // nonzero. Here type still holds the intent value, because initData has not
            // overwritten it yet.
            when {
                from == 4 -> {
                    mTextUsePlan.visibility = View.VISIBLE
                }
                type != 0 || from == 2 -> {
                    mTextUsePlan.visibility = View.GONE
                }
                from == 1 -> {
                    mTextUsePlan.visibility = View.GONE
                }
                from == 3 -> {
                    mImageButton.visibility = View.GONE
                    mTextUsePlan.visibility = View.GONE
                    mImageRight.visibility = View.GONE
                }
            }
        }
    }

    private fun initData() {
        runRxLoading(NetWorkHelper.instance().createApi(PlanApi::class.java).getPlanDetail(planId)) {
            it?.let {
                // Prices show when from == 1 or the server marks them visible, and type becomes 0.
                // Otherwise type becomes 1 and the fee title, fee list, divider and total are
                // hidden.
                if (from == 1 || it.is_price_visible == 1) {
                    type = 0

                } else {
                    type = 1
                    mLinearFeeTitle.visibility = View.GONE
                    mRecycleViewFee.visibility = View.GONE
                    mViewLine.visibility = View.GONE
                    mLinearTotal.visibility = View.GONE
                }
                planData = it
                mTextTitle.text = it.title
                mTextPlanTitleName.text = it.title
                mTextTravelDays.text = it.last_days.toString() + "天行程"
                mTextStartCity.text = it.departure
                (if (it.travels != null && it.travels.size == 1) it.travels[0]?.midway else it.midway).let { mid ->
                    if (!mid.isNullOrEmpty()) {
                        mTextDestCity.text = mid
                    } else {
                        mTextDestCity.text = ""
                    }
                }

                // Must be set before initTab and initListener, which choose three or four tabs
                // from it, and it also hides the booking section.
                mWithoutBookingInfo = it.booking_info.isNullOrEmpty()
                mTVBookingInfo.text = it.booking_info
                mTVTitleBookingInfo.visibility = if (mWithoutBookingInfo) View.GONE else View.VISIBLE
                mTVBookingInfo.visibility = if (mWithoutBookingInfo) View.GONE else View.VISIBLE
                // Built here rather than in initView because both need the loaded data and the
                // section layout.
                initTab()
                initListener()
                firstImageUrl = it.cover_image
                mTextReturnCity.text = it.destination
                mTextTravelTip.text = it.tip_info
                isCollect = it.favorited
                mImageButton.isSelected = isCollect == 1
                // The banner starts only when there is at least one image.
                it.images?.let { list ->
                    if (list.isNotEmpty()) {
                        banner.setImages(list)
                        banner.start()
                    }
                }

                it.travels?.let { info ->
                    if (info.isNotEmpty()) {
                        // Sets is_up on the first day before the list is handed to the adapter.
                        info[0]?.is_up = true
                        planTravelAdapter.setNewData(info)
                    }
                }
                if (it.quotation != null) {
                    // total_fee goes through MyUtils.doubleTrans before the currency sign is
                    // prefixed.
                    mTextTotal.text = "￥" + MyUtils.doubleTrans(it.quotation.total_fee)
                    val other = it.quotation.other
                    val quote = it.quotation.resource
                    mRecycleViewFee.layoutManager = LinearLayoutManager(this)
                    val adapter = PlanQuoteDetailAdapter(R.layout.item_plan_quote_res)
                    mRecycleViewFee.adapter = adapter
                    if (!quote.isNullOrEmpty()) {
                        adapter.setNewData(quote)
                    }
                    if (!other.isNullOrEmpty()) {
                        // Extra fees are wrapped in one synthetic group of type "other" and added
                        // after the resource groups. Each entry becomes a ResourceX whose price
                        // and quantity1 are parsed from strings, with 0 when null or empty; for
                        // example, fee "120.5" with quantity "2" gives price 120.5 and quantity1
                        // 2.
                        val otherData = ResourceData().apply {
                            resource_type_zh = "其他费用"
                            resource_type = "other"
                            is_up = false
                            total_fee = it.quotation.other_fee
                            resource = ArrayList<ResourceX>().apply {
                                other.forEach { otherData ->
                                    add(ResourceX())
                                    last().apply {
                                        title = otherData.name
                                        price = if (otherData.fee.isNullOrEmpty()) {
                                            0.0
                                        } else otherData.fee!!.toDouble()
                                        quantity1 = if (otherData.quantity.isNullOrEmpty()) {
                                            0
                                        } else otherData.quantity!!.toInt()
                                    }
                                }
                            }
                        }
                        adapter.addData(otherData)
                    }
                    // The not-included block shows only when that text is present.
                    if (it.quotation.not_included.isNullOrEmpty()) {
                        mLinearNoIncludeFee.visibility = View.GONE
                    } else {
                        mLinearNoIncludeFee.visibility = View.VISIBLE
                        mTextNoIncludeFee.text = it.quotation.not_included
                    }
                } else {
                    mTextTotal.text = "￥0"
                }
                it.author?.let { author ->
                    Glide.with(this)
                        .load(author.avatar)
                        .apply(RequestOptions().placeholder(R.mipmap.ic_circle))
                        .into(mCircleImage)
                    // Shows the nickname, or truename when the nickname is null or empty.
                    mTextCircleName.text = if (author.nickname.isNullOrEmpty()) author.truename else author.nickname
                }

                author = it.author
            }
        }
    }

    private fun initTab() {
        // Four titles when booking info exists, three otherwise.
        val strings = if (mWithoutBookingInfo) tabTitleWithoutBookingInfo else tabTitle
        val mCommonNavigator = TextColorTabNavigatorUtils(
            this,
            strings,
            true,
            15f,
            ContextCompat.getColor(this@PlanDetailActivity, R.color.colorAccent),
            ContextCompat.getColor(this@PlanDetailActivity, R.color.color7a7a7a),
            ContextCompat.getColor(this@PlanDetailActivity, R.color.colorAccent),
            ContextCompat.getColor(this@PlanDetailActivity, R.color.white),
            SizeUtils.dp2px(50f)
        ) { commonNavigator, position ->
            scrollToPosition(position)
            // After scrolling, the navigator's selected state is updated directly with a zero
            // offset, the same calls the scroll listener makes.
            commonNavigator.onPageSelected(position)
            commonNavigator.onPageScrolled(position, 0f, 0)
        }
        mMagicIndicator.navigator = mCommonNavigator
    }

    private fun scrollToPosition(position: Int) {
        // Scrolls to the indicator first, so position 0 stops there. Positions 1 to 3 then scroll
        // to their section's top minus 40dp, the same height initListener uses as tabHeight.
        mStickyScroll.scrollTo(0, mMagicIndicator.top)
        when (position) {
            1 -> {
                mStickyScroll.scrollTo(0, mLinearTravelReView.top - SizeUtils.dp2px(40f))
            }
            2 -> {
                // Position 2 targets the quote list when there is no booking info, because the
                // three-tab set has no booking tab.
                mStickyScroll.scrollTo(0, (if (mWithoutBookingInfo) RelativeQuoteList else mLinearBookinfo).top - SizeUtils.dp2px(40f))
            }
            3 -> {
                mStickyScroll.scrollTo(0, RelativeQuoteList.top - SizeUtils.dp2px(40f))
            }
        }
    }

    private fun initListener() {
        // Each tab's range ends at its section's bottom minus the tab height. For example, with a
        // base section bottom of 800px and a tabHeight of 120px (40dp at 3x density), any scrollY
        // up to 680 selects tab 0.
        val tabHeight = SizeUtils.dp2px(40f)
        mStickyScroll.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            when {
                scrollY <= mLinearBaseInfo.bottom - tabHeight -> {
                    mMagicIndicator.onPageSelected(0)
                    mMagicIndicator.onPageScrolled(0, 0f, 0)
                }
                scrollY <= mLinearTravelReView.bottom - tabHeight && scrollY > mLinearBaseInfo.bottom - tabHeight -> {
                    mMagicIndicator.onPageSelected(1)
                    mMagicIndicator.onPageScrolled(1, 0f, 0)
                }
                // With booking info, positions between the itinerary and booking bottoms select
                // tab 2 and anything further selects tab 3. Without it, everything past the
                // itinerary selects tab 2, the quote list.
                !mWithoutBookingInfo -> {

                    when {
                        scrollY <= mLinearBookinfo.bottom - tabHeight && scrollY > mLinearTravelReView.bottom - tabHeight -> {
                            mMagicIndicator.onPageSelected(2)
                            mMagicIndicator.onPageScrolled(2, 0f, 0)
                        }
                        else -> {
                            mMagicIndicator.onPageSelected(3)
                            mMagicIndicator.onPageScrolled(3, 0f, 0)
                        }
                    }
                }
                else -> {
                    mMagicIndicator.onPageSelected(2)
                    mMagicIndicator.onPageScrolled(2, 0f, 0)
                }
            }
        }
    }

    private fun collect() {
        // The request chosen depends on the current isCollect. Local state and the button change
        // only in the success callback.
        if (isCollect == 1) {
            runRxLoading(NetWorkHelper.instance().createApi(PlanApi::class.java).cancelCollectPlan(planId)
            ) {
                isCollect = 0
                mImageButton.isSelected = false
            }
        } else {
            runRxLoading(NetWorkHelper.instance().createApi(PlanApi::class.java).collectPlan(planId)
            ) {
                isCollect = 1
                mImageButton.isSelected = true
            }
        }
    }

    private fun usePlan() {
        // Once the user confirms, MakePlanActivity opens with isAdd 2 and the current grab_id, and
        // this screen finishes. Nothing happens if planData has not loaded yet.
        XPopup.Builder(this@PlanDetailActivity)
            .asCustom(CenterSureDialog(
                this@PlanDetailActivity, "确认要使用此方案吗?", "", ""
            ).callBack {
                planData?.let { plan ->
                    startActivity(
                        Intent(
                            this@PlanDetailActivity,
                            MakePlanActivity::class.java
                        ).putExtra("id", plan.id)
                            .putExtra("isAdd", 2)
                            .putExtra("grab_id", grab_id)
                    )
                    finish()
                }
            }).show()
    }

    /**
     * 调用其他定制师行程
     */
    private fun callingScheme() {
        // Sends the plan to the current grab. On success it shares the plan, returns RESULT_OK and
        // finishes. It also broadcasts "planActivityFinish" when the button carries the
        // submit-to-client label, which initView sets for from 1 and 3.
        runRxLoading(NetWorkHelper.instance().createApi(PlanApi::class.java).travelTransferPlan(
            grab_id, planId
        )) {
            sharePlan()
            setResult(Activity.RESULT_OK)
            if (mTextUsePlan.text == "提交给客户") {
                EventBus.getDefault().post("planActivityFinish")
            }
            finish()
        }
    }

    private fun confirmPlan() {
        XPopup.Builder(this@PlanDetailActivity)
            .asCustom(CenterSureDialog(
                this@PlanDetailActivity,
                "确定该定制师的行程报价内容后，该定制师将为您确认报价资源，并且将不再接收其他定制师的行程和报价。",
                "",
                ""
            )
                .callBack {
                    // The confirm request is sent only after the dialog is accepted; success
                    // returns RESULT_OK and closes the screen.
                    NetWorkHelper.instance().createApi(PlanApi::class.java)
                        .confirmPlan(grab_id).runRxLoading {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                }
            ).show()
    }

    private fun sharePlan() {
        // The progress indicator is hidden in both onResourceReady and onLoadFailed, so a failed
        // image load still clears it.
        showProgress()
        // On the application context, so that callingScheme's finish does not cancel the load.
        Glide.with(applicationContext)
            .asBitmap()
            .load(if (firstImageUrl.isNullOrEmpty()) R.mipmap.icon else firstImageUrl)
            .apply(
                RequestOptions()
                    .placeholder(R.mipmap.icon)
                    .override(196, 196)
                    .skipMemoryCache(true)
            )
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    hidProgress()
                    val uid = DataStoreUtil.getUserInfo()?.id?.toInt()
                    val wxPay = WXPay.getInstance(this@PlanDetailActivity)
                    // The link is the "plan" mini-program URL with the plan id, plus gid when
                    // there is a grab. For example, planId 15 and grab_id 7 give
                    // "...?id=15&gid=7".
                    val url = "${Constant.resTypeToMiniUrl["plan"]}?id=$planId" + if (grab_id == 0) {
                        ""
                    } else "&gid=$grab_id"
                    // Shares the link with the current title and the 196x196 cover bitmap loaded
                    // above as the card thumbnail.
                    wxPay.shareMini(url, mTextTitle.text.toString(), "", resource, "YOUR_MINI_PROGRAM_ORIGINAL_ID")
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    hidProgress()
                }
            })
    }


    /**************************轮播图开始****************************/
    private fun initBanner() {
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER)
        //设置图片加载器
        banner.setImageLoader(GlideImageLoader())
        //设置轮播时间
        banner.setDelayTime(3000)
    }

    override fun onStart() {
        // Autoplay resumes each time the screen becomes visible again.
        super.onStart()
        //开始轮播
        banner.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        // Autoplay stops while the screen is not visible, matching the start in onStart.
        banner.stopAutoPlay()
    }

    /**
     * Layout inflated by BaseActivity; its views are reached through the synthetic imports.
     */
    override fun getContentId() = R.layout.activity_plan_detail
}
