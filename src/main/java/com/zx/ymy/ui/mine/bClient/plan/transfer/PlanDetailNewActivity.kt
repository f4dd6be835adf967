/*
 * Shows one travel plan's details, loaded from PlanApi by the plan id and order id passed in the
 * intent. Depending on the intent's grab_id, from and isConfirmPlan extras, the viewer can share,
 * collect, adopt, confirm or submit the plan. onContentCreate runs initView, which reads the
 * extras and decides which buttons show, then initData, whose response callback fills the header,
 * banner, day-by-day route, booking notes and fee list, and only then builds the tabs and scroll
 * listener. Both of these read mWithoutBookingInfo, so the tab count and each tab's target section
 * follow the loaded data, while clicks route through onClick to network calls and dialogs that
 * close the screen on success.
 */
package com.zx.ymy.ui.mine.bClient.plan.transfer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lxj.xpopup.XPopup
import com.youth.banner.Banner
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
import com.zx.ymy.widget.StickyScrollView

import de.hdodenhof.circleimageview.CircleImageView

import net.lucode.hackware.magicindicator.MagicIndicator

import org.greenrobot.eventbus.EventBus

/**
 * Registered as the click listener of five views in initView; onClick tells them apart by view id.
 */
class PlanDetailNewActivity : BaseActivity(), View.OnClickListener {

    /**
     * Grab id from the intent, readable from outside but set only here. A value of 0 means the
     * plan is opened on its own, which shows the share icon and makes the main button adopt the
     * plan.
     */
    var grab_id = 0
        private set
    /**
     * Order id from the intent, sent together with planId to getPlanDetailNew.
     */
    private var orderId = 0
    /**
     * Plan id used to load the detail, to collect or uncollect, to transfer the plan and to build
     * the share link.
     */
    private var planId = 0
    /**
     * Entry mode from the intent. initView reads the values 1, 2, 3 and 4, and any other value
     * leaves the layout's default visibility.
     */
    private var from = 0
    /**
     * When true and grab_id is non-zero, the main button confirms the plan and the from cases in
     * initView are skipped.
     */
    private var isConfirmPlan = false
    /**
     * Set from the detail response. usePlan reads its id and does nothing while it is still null.
     */
    private var planData: PlanData? = null
    /**
     * Holds 1 when the plan is collected; any other value counts as not collected. It changes only
     * after a collect or cancel call succeeds.
     */
    private var isCollect = 0
    /**
     * Author from the response. Avatar clicks are ignored while it is null.
     */
    private var author: AuthorDetail? = null
    /**
     * Assigned in initView, which runs before initData's callback can hand it data.
     */
    private lateinit var planTravelAdapter: PlanTravelReViewAdapter
    /**
     * Four tab titles, used when the plan has booking info.
     */
    private val tabTitle = arrayOf("基础信息", "行程概览", "预定须知", "报价列表")
    /**
     * The same titles without the third, used when booking_info is null or empty. The quote list
     * then sits at index 2.
     */
    private val tabTitleWithoutBookingInfo = arrayOf("基础信息", "行程概览", "报价列表")

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun getContentId(): Int {
        return R.layout.activity_plan_detail
    }

    /**
     * The order matters. initView must create planTravelAdapter before initData's callback fills
     * it. initBanner sets the loader, style and delay that the banner uses when that callback
     * calls start().
     */
    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initBanner()
    }

    private fun initView() {
        grab_id = intent.getIntExtra("grab_id", 0)
        // Writes the companion's type, which is shared by every instance. The grab_id == 0 branch
        // below hides the main button when this value is non-zero.
        type = intent.getIntExtra("type", 0)
        planId = intent.getIntExtra(ID, 0)
        orderId = intent.getIntExtra(ORDER_ID, 0)
        from = intent.getIntExtra("from", 0)
        isConfirmPlan = intent.getBooleanExtra("isConfirmPlan", false)
        ImmersionBar(R.color.white)
        findViewById<Toolbar>(R.id.toolbar).background = ContextCompat.getDrawable(this, R.color.white)
        // The share icon shows only for a standalone plan; from 3 hides it again further down.
        if (grab_id == 0) {
            findViewById<ImageView>(R.id.mImageRight).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.mImageRight).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.mImageRight).setImageResource(R.mipmap.share_travel)
        for (id in intArrayOf(R.id.mImageRight, R.id.mTextUsePlan, R.id.mImageButton, R.id.mCircleImage, R.id.mTextEditBack))
            findViewById<View>(id).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.mRecycleViewPlanRoute).layoutManager = LinearLayoutManager(this)
        planTravelAdapter = PlanTravelReViewAdapter(R.layout.layout_plan_day_section_head)
        findViewById<RecyclerView>(R.id.mRecycleViewPlanRoute).adapter = planTravelAdapter

        // With a grab, collecting is off, and the main and edit-back buttons depend on
        // isConfirmPlan and from. For example, grab_id 5 with from 4 shows only the edit-back
        // button, in accent colours, and hides the main one.
        if (grab_id != 0) {
            findViewById<ImageButton>(R.id.mImageButton).visibility = View.GONE
            // Returning here skips the from cases, so the edit-back button keeps its layout
            // visibility.
            if (isConfirmPlan) {
                findViewById<TextView>(R.id.mTextUsePlan).text = "确认方案"
                findViewById<TextView>(R.id.mTextUsePlan).visibility = View.VISIBLE
                return
            }
            when (from) {
                // Cases 1 and 3 have the same effect: the edit-back button plus a main button
                // whose text callingScheme compares before posting its finish event.
                1 -> {
                    findViewById<TextView>(R.id.mTextEditBack).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTextUsePlan).text = "提交给客户"
                    findViewById<TextView>(R.id.mTextUsePlan).visibility = View.VISIBLE
                }
                3 -> {
                    findViewById<TextView>(R.id.mTextEditBack).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTextUsePlan).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTextUsePlan).text = "提交给客户"
                }
                4 -> {
                    findViewById<TextView>(R.id.mTextEditBack).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTextEditBack).setBackgroundResource(R.color.colorAccent)
                    findViewById<TextView>(R.id.mTextEditBack).setTextColor(ContextCompat.getColor(this, R.color.white))
                    findViewById<TextView>(R.id.mTextUsePlan).visibility = View.GONE
                }
            }
        } else {
            // Without a grab, the checks run in this order, so from 4 shows the main button even
            // when type is non-zero. For example, type 1 with from 0 hides it at the second check.
            if (from == 4) {
                findViewById<TextView>(R.id.mTextUsePlan).visibility = View.VISIBLE
            } else if (type != 0 || from == 2) {
                findViewById<TextView>(R.id.mTextUsePlan).visibility = View.GONE
            } else if (from == 1) {
                findViewById<TextView>(R.id.mTextUsePlan).visibility = View.GONE
            } else if (from == 3) {
                // From 3 hides the collect button, the main button and the share icon together.
                findViewById<ImageButton>(R.id.mImageButton).visibility = View.GONE
                findViewById<TextView>(R.id.mTextUsePlan).visibility = View.GONE
                findViewById<ImageView>(R.id.mImageRight).visibility = View.GONE
            }
        }
    }

    // 获取行程方案
    private var firstImageUrl: String? = ""
    /**
     * Stays true until a response says otherwise. initTab, scrollToPosition and the scroll
     * listener all use the three-tab layout while it is true.
     */
    private var mWithoutBookingInfo = true
    /**
     * The whole screen is filled inside the response callback. Fields read by later clicks
     * (planData, firstImageUrl, isCollect, author) keep their defaults until that callback has
     * run.
     */
    private fun initData() {
        NetWorkHelper.instance().createApi(PlanApi::class.java)
            .getPlanDetailNew(planId, orderId).runRxLoading { data: PlanData? ->
                data?.run {
                    // Hide the fee section when prices are not visible to this viewer
                    if (this@PlanDetailNewActivity.from != 1 && is_price_visible != 1) {
                        // PlanDetailActivity.type is what PlanQuoteDetailAdapter reads, shared by
                        // every instance and outliving this screen.
                        PlanDetailActivity.type = 1
                        findViewById<LinearLayout>(R.id.mLinearFeeTitle).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.mRecycleViewFee).visibility = View.GONE
                        findViewById<View>(R.id.mViewLine).visibility = View.GONE
                        findViewById<View>(R.id.mLinearTotal).visibility = View.GONE
                    } else {
                        PlanDetailActivity.type = 0
                    }
                    this@PlanDetailNewActivity.planData = data
                    // The title goes to both the toolbar title and the plan name. sharePlan later
                    // reads the toolbar one as the share title.
                    title.run {
                        findViewById<TextView>(R.id.mTextTitle).text = this
                        findViewById<TextView>(R.id.mTextPlanTitleName).text = this
                    }
                    last_days.run { findViewById<TextView>(R.id.mTextTravelDays).text = "${this}天行程" }
                    departure.run { findViewById<TextView>(R.id.mTextStartCity).text = this }
                    // A null or empty midway clears the destination text instead of leaving the
                    // layout's text in place.
                    if (!midway.isNullOrEmpty())
                        midway.run { findViewById<TextView>(R.id.mTextDestCity).text = this }
                    else
                        findViewById<TextView>(R.id.mTextDestCity).text = ""

                    // Must be set before initTab and initListener below, which read it to pick the
                    // tab set and the scroll thresholds.
                    mWithoutBookingInfo = booking_info.isNullOrEmpty()
                    booking_info.run {
                        findViewById<TextView>(R.id.mTVBookingInfo).text = this
                        findViewById<TextView>(R.id.mTVTitleBookingInfo).visibility = if(mWithoutBookingInfo) View.GONE else View.VISIBLE
                        findViewById<TextView>(R.id.mTVBookingInfo).visibility = if(mWithoutBookingInfo) View.GONE else View.VISIBLE
                    }
                    // Called on each response, so each call replaces the navigator and the scroll
                    // listener rather than adding another.
                    initTab()
                    initListener()

                    // Read by sharePlan. Until this line runs it is empty, and a share falls back
                    // to the app icon.
                    firstImageUrl = cover_image

                    destination.run { findViewById<TextView>(R.id.mTextReturnCity).text = this }
                    tip_info.run { findViewById<TextView>(R.id.mTextTravelTip).text = this }

                    isCollect = favorited
                    // The collect button is selected only when favorited is exactly 1.
                    findViewById<ImageButton>(R.id.mImageButton).isSelected = isCollect == 1
                    // A null or empty image list leaves the banner unstarted.
                    images?.run { if (isNotEmpty()) {
                        findViewById<Banner>(R.id.banner).setImages(this)
                        findViewById<Banner>(R.id.banner).start()
                    }}
                    // Null or empty travels leave the route list as it was.
                    travels?.run { if (isNotEmpty()) planTravelAdapter.setNewData(this) }

                    quotation?.let {
                        // The let block ends in a statement and returns Unit, so the elvis branch
                        // showing ￥0 runs only when quotation is null.
                        findViewById<TextView>(R.id.mTextTotal).text = "￥" + MyUtils.doubleTrans(it.total_fee)

                        val other = it.other
                        val resource = it.resource

                        findViewById<RecyclerView>(R.id.mRecycleViewFee).layoutManager = LinearLayoutManager(this@PlanDetailNewActivity)
                        // A new adapter is created on each response. Resources fill it first, and
                        // the other-fees group is appended after them.
                        val payAdapter = PlanQuoteDetailAdapter(R.layout.item_plan_quote_res)
                        findViewById<RecyclerView>(R.id.mRecycleViewFee).adapter = payAdapter
                        if (resource != null && resource.isNotEmpty()) {
                            payAdapter.setNewData(resource)
                        }
                        if (other != null && other.isNotEmpty()) {
                            // All other fees are wrapped as one extra group, typed "other", with
                            // other_fee as its total.
                            val otherData = ResourceData()
                            otherData.resource_type_zh = "其他费用"
                            otherData.resource_type = "other"
                            otherData.set_up(false)
                            otherData.total_fee = it.other_fee
                            val list = mutableListOf<ResourceX>()
                            other.forEach { otherFee ->
                                list.add(ResourceX().apply {
                                    title = otherFee.name
                                    price = if (otherFee.fee.isNullOrEmpty()) 0.0 else otherFee.fee!!.toDouble()
                                    quantity1 = if (otherFee.quantity.isNullOrEmpty()) 0 else otherFee.quantity!!.toInt()
                                })
                            }
                            otherData.resource = list
                            payAdapter.addData(otherData)
                        }
                        // The not-included section shows only when its text is non-empty.
                        if (!it.not_included.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.mLinearNoIncludeFee).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.mTextNoIncludeFee).text = it.not_included
                        } else {
                            findViewById<LinearLayout>(R.id.mLinearNoIncludeFee).visibility = View.GONE
                        }
                    } ?: findViewById<TextView>(R.id.mTextTotal).run { text = "￥0" }

                    author?.run {
                        // Loads the circular avatar, showing a placeholder while it loads.
                        Glide.with(this@PlanDetailNewActivity).load(avatar)
                            .apply(RequestOptions().placeholder(R.mipmap.ic_circle))
                            .into(findViewById<CircleImageView>(R.id.mCircleImage))
                        // The nickname is preferred; truename is used when the nickname is null or
                        // empty.
                        findViewById<TextView>(R.id.mTextCircleName).text = if (nickname.isNullOrEmpty()) truename else nickname
                    }
                    // Stored even when null, so a later response can clear an earlier author.
                    this@PlanDetailNewActivity.author = author
                }
        }
    }

    private fun initTab() {
        val indicatorTitle = if (mWithoutBookingInfo) tabTitleWithoutBookingInfo else tabTitle
        // The click callback scrolls first and then selects the clicked index. This way the choice
        // stands even if the scroll listener picked another tab during scrollTo, for example when
        // the last section is too short to reach.
        findViewById<MagicIndicator>(R.id.mMagicIndicator).navigator = TextColorTabNavigatorUtils(
                this, indicatorTitle,
                true, 15f,
                ContextCompat.getColor(
                        this,
                        R.color.colorAccent
                ),//选中字体颜色
                ContextCompat.getColor(this, R.color.color7a7a7a),//未选中字体颜色
                ContextCompat.getColor(this, R.color.colorAccent),//底部线条颜色
                ContextCompat.getColor(this, R.color.white),//未选中背景颜色
                SizeUtils.dp2px(50f)
        ) { commonNavigator, index ->
            scrollToPosition(index)
            commonNavigator.onPageSelected(index)
            commonNavigator.onPageScrolled(index, 0f, 0)
        }
    }

    /**
     * Always starts at the indicator top. Index 1 then moves to the itinerary section, index 2 to
     * the booking info (the quote list with 3 tabs) and 3 to the quote list, each 40dp above the
     * section top. Any other index stays at the indicator top.
     */
    private fun scrollToPosition(position: Int) {
        findViewById<StickyScrollView>(R.id.mStickyScroll).scrollTo(0, findViewById<MagicIndicator>(R.id.mMagicIndicator).top)
        when (position) {
            1 -> {
                // At a density of 3, 40dp is 120px, so a section top of 1500 scrolls to 1380.
                findViewById<StickyScrollView>(R.id.mStickyScroll).scrollTo(0, findViewById<LinearLayout>(R.id.mLinearTravelReView).top - SizeUtils.dp2px(40f))
            }
            2 -> {
                // With three tabs, index 2 is the quote list, so the scroll goes to
                // RelativeQuoteList; with four tabs it goes to the booking info.
                findViewById<StickyScrollView>(R.id.mStickyScroll).scrollTo(0, findViewById<View>(if (mWithoutBookingInfo) R.id.RelativeQuoteList else R.id.mLinearBookinfo).top - SizeUtils.dp2px(40f))
            }
            3 -> {
                findViewById<StickyScrollView>(R.id.mStickyScroll).scrollTo(0, findViewById<RelativeLayout>(R.id.RelativeQuoteList).top - SizeUtils.dp2px(40f))
            }
        }
    }

    private fun initListener() {
        // A section counts as current until the scroll passes 40dp above its bottom.
        val tabHeight = SizeUtils.dp2px(40f)
        findViewById<StickyScrollView>(R.id.mStickyScroll).setOnScrollChangeListener(
                object : NestedScrollView.OnScrollChangeListener {
                    override fun onScrollChange(
                        v: NestedScrollView?,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int
                    ) {
                        // The views are looked up on each scroll event, so the bounds follow the
                        // current layout.
                        val mLinearBaseInfo = findViewById<LinearLayout>(R.id.mLinearBaseInfo)
                        val mLinearTravelReView = findViewById<LinearLayout>(R.id.mLinearTravelReView)
                        // Example with a 120px tabHeight: a base-info bottom of 1000 and a route
                        // bottom of 2000 give tab 0 up to scrollY 880 and tab 1 from 881 to 1880.
                        if (scrollY <= mLinearBaseInfo.bottom - tabHeight) {
                            findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageSelected(0)
                            findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageScrolled(0, 0f, 0)
                        } else if (scrollY <= mLinearTravelReView.bottom - tabHeight && scrollY > mLinearBaseInfo.bottom - tabHeight) {
                            findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageSelected(1)
                            findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageScrolled(1, 0f, 0)
                            return
                        } else if (!mWithoutBookingInfo && scrollY <= findViewById<LinearLayout>(R.id.mLinearBookinfo).bottom - tabHeight && scrollY > mLinearTravelReView.bottom - tabHeight) {
                            findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageSelected(2)
                            findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageScrolled(2, 0f, 0)
                            return
                        } else if (!mWithoutBookingInfo) {
                            findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageSelected(3)
                            findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageScrolled(3, 0f, 0)
                            return
                        } else {
                            // Without booking info, everything past the route is tab 2, which is
                            // then the quote list.
                            findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageSelected(2)
                            findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageScrolled(2, 0f, 0)
                        }
                    }
                }
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mImageRight -> sharePlan()
            // The main button adopts the plan when there is no grab, confirms it when
            // isConfirmPlan is set, and otherwise transfers it to the client.
            R.id.mTextUsePlan -> {
                when {
                    grab_id == 0 -> {
                        usePlan()
                    }
                    isConfirmPlan -> {
                        confirmPlan()
                    }
                    else -> {
                        callingScheme()
                    }
                }
            }
            R.id.mImageButton -> collect()
            R.id.mCircleImage -> {
                if (author != null) {
                    // Opens the author's page chosen by role, falling back to role_zh when role is
                    // null or empty, and passes the author's id and username.
                    startActivity(
                            Intent(
                                    this, MyUtils.toActivityClass(
                                    if (author!!.role.isNullOrEmpty())
                                        author!!.role_zh
                                    else
                                        author!!.role
                            )
                            ).putExtra("userId", author!!.id)
                                    .putExtra("userName", author!!.username)
                    )
                }
            }
            R.id.mTextEditBack -> {
                // If a PlanShareActivity is open, both it and this screen close. Otherwise the
                // user is sent to adopt the plan, just as the main button does without a grab.
                if (ActivityUtils.isActivityExistsInStack(PlanShareActivity::class.java)) {
                    ActivityUtils.finishActivity(PlanShareActivity::class.java)
                    finish()
                } else {
                    usePlan()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Toggles collection according to isCollect. The flag and the button change only in the
     * success callback, so they reflect what the server accepted.
     */
    private fun collect() {
        if (isCollect == 1) {
            NetWorkHelper.instance().createApi(PlanApi::class.java)
                .cancelCollectPlan(planId).runRxLoading {
                    isCollect = 0
                    findViewById<ImageButton>(R.id.mImageButton).isSelected = false
                }
        } else {
            NetWorkHelper.instance().createApi(PlanApi::class.java)
                .collectPlan(planId).runRxLoading {
                    isCollect = 1
                    findViewById<ImageButton>(R.id.mImageButton).isSelected = true
                }
        }
    }


    /**
     * Asks for confirmation, then opens MakePlanActivity with the plan id, isAdd 2 and grab_id,
     * and closes this screen. Confirming does nothing while planData is null.
     */
    private fun usePlan() {
        XPopup.Builder(this)
            .asCustom(CenterSureDialog(this, "确认要使用此方案吗?", "","").callBack {
                planData?.run {
                    startActivity(Intent(this@PlanDetailNewActivity, MakePlanActivity::class.java)
                            .putExtra("id", id)
                            .putExtra("isAdd", 2)
                            .putExtra("grab_id", grab_id))
                    finish()
                }
            }).show()
    }

    /**
     * Transfers the plan for the grab. On success it shares the plan, returns RESULT_OK, and posts
     * the finish event only when initView set the submit text, which happens for from 1 or 3.
     */
    private fun callingScheme() {
        NetWorkHelper.instance().createApi(PlanApi::class.java)
            .travelTransferPlan(grab_id, planId).runRxLoading {
                    sharePlan()
                    setResult(Activity.RESULT_OK)
                    if (findViewById<TextView>(R.id.mTextUsePlan).text == "提交给客户") {
                        EventBus.getDefault().post("planActivityFinish")
                    }
                    finish()
                }
    }

    /**
     * After the server confirms, shows a success message and waits 2000 ms before returning
     * RESULT_OK and going back, so the message stays on screen for that time.
     */
    private fun confirmPlan() {
        XPopup.Builder(this)
                .asCustom(CenterSureDialog(this, "确定该定制师的行程报价内容后，该定制师将为您确认报价资源，并且将不再接收其他定制师的行程和报价。", "","").callBack {
                    NetWorkHelper.instance().createApi(PlanApi::class.java)
                            .confirmPlan(grab_id).runRxLoading {
                                showSuccess("确认方案成功")
                                Handler().postDelayed({
                                    setResult(Activity.RESULT_OK)
                                    onBackPressed()
                                }, 2000)
                            }
                }).show()
    }

    /**
     * Shows progress and loads the cover, or the app icon when no cover has loaded, as a 196x196
     * bitmap, then shares it to a mini program page. Both the ready and the failed path hide the
     * progress.
     */
    private fun sharePlan() {
        showProgress()
        // On the application context, so that callingScheme's finish does not cancel the load.
        Glide.with(applicationContext)
            .asBitmap()
            .load(if (firstImageUrl.isNullOrEmpty()) R.mipmap.icon else firstImageUrl)
            .apply(
                RequestOptions().placeholder(R.mipmap.icon).override(196, 196)
                    .skipMemoryCache(true)
            )
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    hidProgress()
                    val userId = DataStoreUtil.getUserInfo()?.id
                    // The link is the plan page address with id and, for a grab, gid. For example,
                    // planId 12 and grab_id 5 append "?id=12&gid=5". The share title is the
                    // toolbar title text.
                    WXPay.getInstance(this@PlanDetailNewActivity).shareMini(
                        Constant.resTypeToMiniUrl["plan"] + "?id=" + planId + (if(grab_id == 0) "" else "&gid=$grab_id"),
                        findViewById<TextView>(R.id.mTextTitle).text.toString(),
                        "",
                        resource,
                        "YOUR_MINI_PROGRAM_ORIGINAL_ID"
                    )
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    hidProgress()
                }
            })
    }

    /**
     * Configures a centred circle indicator with 3000 ms between slides. The images are supplied
     * later by initData's callback.
     */
    private fun initBanner() {
        findViewById<Banner>(R.id.banner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        findViewById<Banner>(R.id.banner).setIndicatorGravity(BannerConfig.CENTER)
        findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
        findViewById<Banner>(R.id.banner).setDelayTime(3000)
    }

    override fun onStart() {
        super.onStart()
        // Autoplay runs only while the activity is started; onStop pauses it.
        findViewById<Banner>(R.id.banner).startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        findViewById<Banner>(R.id.banner).stopAutoPlay()
    }

    /**
     * type is shared by all instances and rewritten by each initView. ID and ORDER_ID are the
     * intent keys that callers use for planId and orderId.
     */
    companion object {
        var type = 0
        val ID = "id"
        val ORDER_ID = "orderId"
    }
}
