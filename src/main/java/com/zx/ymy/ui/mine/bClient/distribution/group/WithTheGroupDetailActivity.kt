/*
 * Shows the detail page of a tour product, lets the user pick a departure team and add-on
 * packages, then hands the choice to ConfirmOrderActivity. It also handles favourites, adding the
 * product to the user's store, mini-program shares and QR posters. onContentCreate runs initView,
 * initData and initListener in that order, because the adapters built in initView must exist
 * before the network callback and the listeners touch them. isDistribution is read from the Intent
 * and decides four things: which detail endpoint is called, which layout the package list uses,
 * which price filterPrice returns, and whose profile is shown. The selected team's id, date and
 * prices live in fields written only by setSelectAmount (plus the 特色游 branch of the purchase
 * click), and the purchase click reads them back. The one video player in the banner pager is
 * paused, resumed and released from the activity lifecycle callbacks.
 */
package com.zx.ymy.ui.mine.bClient.distribution.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.ijk.IjkPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.youth.banner.BannerConfig
import com.zx.ymy.R
import com.zx.ymy.adapter.BannerAdapter
import com.zx.ymy.adapter.StandardsCalendarAdapter
import com.zx.ymy.adapter.StandardsTravelAdapter
import com.zx.ymy.adapter.UpdatePackageAdapter
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.base.Constant
import com.zx.ymy.base.MyApplication
import com.zx.ymy.dialog.BannerDialog
import com.zx.ymy.dialog.BoutiquesDetailShareDialog
import com.zx.ymy.dialog.CenterSureDialog
import com.zx.ymy.dialog.PosterCustomPictureDialog
import com.zx.ymy.dialog.PosterDialog
import com.zx.ymy.dialog.ShopPosterDialog
import com.zx.ymy.dialog.StandardsCalendarDialog
import com.zx.ymy.entity.BannerBean
import com.zx.ymy.entity.TeamData
import com.zx.ymy.entity.UpdatePackageData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.DistributionApi
import com.zx.ymy.net.api.IntegralApi
import com.zx.ymy.ui.mine.bClient.order.ConfirmOrderActivity
import com.zx.ymy.util.DataStoreUtil
import com.zx.ymy.util.ImageLoader
import com.zx.ymy.util.MyUtils
import com.zx.ymy.util.ViewSwitcherHelper
import com.zx.ymy.util.umshare.UmShareUtils
import com.zx.ymy.util.weixin.WXPay
import kotlinx.android.synthetic.main.activity_with_the_group_detail.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter

/**
 * Clicks on all the bottom-bar and header views go through onClick; network results come back
 * through runRxLoading callbacks, which run after the request finishes.
 */
class WithTheGroupDetailActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Request code for ConfirmOrderActivity; onActivityResult finishes this page when that
         * request returns RESULT_OK.
         */
        const val RequestCode = 3000
        /**
         * Result sent back on leaving the page, but only if the product was added to the store
         * during this visit (see distributionSucceed).
         */
        const val ResultCodeLogo = 3003
    }
    /**
     * Adult, child and room prices of the chosen team, already passed through filterPrice; the
     * purchase click sends them as Intent extras.
     */
    private var adultPrice: Double = 0.0
    internal var bannerDialog: BannerDialog? = null
    private var childPrice: Double = 0.0
    /**
     * Id of the distributed copy of the product. It starts from the "distribution_id" extra, and
     * publicShare replaces it with the id the server returns. A nonzero value makes share links
     * use it and carry isDis=1.
     */
    private var distributionId: Int = 0
    /**
     * Set only by setAddStoreStatus; onBackPressed returns ResultCodeLogo only when it is true.
     */
    private var distributionSucceed: Boolean = false
    /**
     * Product id from the Intent. It is used for collect, add-to-store, month queries and links
     * when there is no distributionId.
     */
    private var id: Int = 0
    private var images: List<String>? = null
    private var isAddStore: Boolean = false
    /**
     * Records whether the video was playing when the pager moved from page 0 to page 1, so
     * playback can resume on return.
     */
    internal var isAutoPlay: Boolean = false

    /**
     * Favourite flag as the server returns it, 1 meaning favourited; collect() flips it only after
     * its request succeeds.
     */
    private var isCollect: Int = 0
    /**
     * True when the page shows a distributor's copy of the product rather than the supplier
     * listing.
     */
    private var isDistribution: Boolean = false
    private var lastDays: Int = 0
    internal var mPlayer: VideoView<IjkPlayer>? = null
    /**
     * Product id sent to ConfirmOrderActivity as "id"; it comes from the loaded detail.
     */
    private var placeAnOrderId: Int = 0
    /**
     * Base or adult price of the chosen team; for 特色游 it is the product-level price taken from the
     * detail response.
     */
    private var price: Double = 0.0
    private var productPrice: Double = 0.0
    /**
     * Raw purchase price from the detail. The purchase click reuses it as the child price for 特色游,
     * and the shop poster shows it when not in distribution mode.
     */
    private var purchasePrice: Double = 0.0
    private var roomPrice: Double = 0.0
    private lateinit var standardsCalendarAdapter: StandardsCalendarAdapter
    private var standardsCalendarDialog: StandardsCalendarDialog? = null
    private var storeUserId: Int = 0
    internal lateinit var tabTitles: Array<String>
    private var tourId: Int = 0
    /**
     * Page mode from the Intent; bottomVisible maps values 0 to 4 onto the bottom-bar layouts, and
     * any other value changes nothing.
     */
    private var type: Int = 0
    private lateinit var updatePackageAdapter: UpdatePackageAdapter
    private var userId: Int = 0
    private var userName: String = ""
    private var trueName: String = ""
    private var avatar: String = ""
    private var coverImage: String = ""
    /**
     * -1 means no team chosen yet and -2 marks a 特色游 product that has no teams; a positive value
     * is a chosen team id. The purchase click refuses only 0 and -1.
     */
    private var teamId: Int = -1
    /**
     * Starting values only; setSelectAmount and the mLinearMore click overwrite them from a date
     * string.
     */
    private var year: Int = 2019
    private var month: Int = 1
    /**
     * Travel date of the chosen team, expected as dash-separated text; for 特色游 it is the server's
     * "today" value.
     */
    private var currentDate: String = ""
    private var week: String = ""
    /**
     * Product type used as the API "type" parameter. It is normalised in initView and then
     * replaced with "${detail.type}s" once the detail loads.
     */
    internal var travelType: String = ""
    /**
     * The unsuffixed detail.type. Share links use it as the key for Constant.resTypeToMiniUrl.
     */
    private var tourType: String = ""
    private var reserveRestrict: String = ""
    /**
     * Promotion text, poster title, poster picture and description copied from the detail with
     * MyUtils.NoEmptyString for the share dialogs; an empty posterPic selects the generated shop
     * poster.
     */
    private var weChatExtension = ""
    private var description = ""
    private var typeZh = ""
    private var destination = ""
    private var role = ""
    private var roleZh = ""
    private var posterTitle = ""
    private var posterPic = ""

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mImageRight -> {
                // A distributor's copy opens the share-type chooser at once. Otherwise publicShare
                // first registers a distributed copy, then shares that copy.
                if (isDistribution) {
                    toShare()
                } else {
                    shareSelectPrice()
                }
            }

            R.id.mLinearCollect, R.id.mImageButton -> {
                collect()
            }

            // userId stays 0 until the detail response fills in the author or distributor, so taps
            // before loading do nothing.
            R.id.mTextIntoWorkShop, R.id.mLinearStore -> {
                if (userId != 0) {
                    // The target screen comes from role, or from roleZh when role is empty.
                    val mine =
                        if (role.isNullOrEmpty()) MyUtils.toActivityClass(roleZh) else MyUtils.toActivityClass(
                            role
                        )
                    startActivity(
                        Intent(this, mine).putExtra("userId", userId).putExtra("userName", mTextCircleName.text)
                    )
                }
            }
            R.id.mLinearMore -> {
                // The chosen team's date (else now) splits on "-" into year, month, then the rest.
                // Only the first two parts are read.
                val list = (if (teamId > 0) currentDate else TimeUtils.getNowString()).split("-")
                year = list[0].toInt()
                month = list[1].toInt()

                // The dialog gets the year and month just parsed plus the current team, and it
                // opens on that month.
                standardsCalendarDialog = StandardsCalendarDialog(year, month, teamId, isDistribution)
                standardsCalendarDialog?.CallBack { }
                    ?.show(supportFragmentManager, "standardsCalendar")

            }
            // Builds the package list sent to the order page. For 特色游 it is one synthetic entry
            // holding the adult and child prices. For other types it holds the add-on packages the
            // user ticked.
            R.id.mTextPurchase, R.id.mTextBuy, R.id.mTextToBuy -> {
                var upList=ArrayList<UpdatePackageData>()
                if (travelType==Constant.tourMap["特色游"])
                {
                    // For 特色游 no team sets the prices, so the adult price is the product price and
                    // the child price is the raw purchase price.
                    adultPrice=price
                    childPrice=purchasePrice
                    upList.add(UpdatePackageData("","","",MyUtils.doubleTrans(adultPrice),"",MyUtils.doubleTrans(childPrice),1,"",true))
                }else
                {

                    // Every selected package is given quantity 1 on the adapter's own object, so
                    // the change persists in the list on screen too.
                    val data= updatePackageAdapter.data
                    if(data.isNotEmpty())
                    {
                        data.forEach {
                            if(it.isSelect)
                            {
                                it.quantity=1
                                upList.add(it)
                            }
                        }
                    }
                }

                // For example, a normal product with no team that has places left keeps teamId at
                // -1 and gets the error, while a 特色游 product at -2 goes straight to the order
                // page.
                if (teamId == 0 || teamId == -1) {
                    showError("请先选择套餐")
                } else {
                    // The price extras read the fields set by setSelectAmount, or above for a
                    // special tour.
                    startActivityForResult(
                        Intent(this, ConfirmOrderActivity::class.java).putExtra("title", mTextTitleName.text.toString())
                            .putExtra("adultPrice", adultPrice)
                            .putExtra("childPrice", childPrice)
                            .putExtra("roomPrice", roomPrice)
                            .putExtra("price", price)
                            .putExtra("isDistribution", isDistribution)
                            .putExtra("id", placeAnOrderId)
                            .putExtra("team_id", teamId)
                            .putExtra("time", "$currentDate  $week")
                            .putExtra("data", GsonUtils.toJson(upList))
                            .putExtra("reserveRestrict", reserveRestrict)
                            .putExtra("type", travelType),
                        RequestCode
                    )
                }
            }
            R.id.mTextICanDistribution -> {
                // A share from the user's own store is tagged isShare=2 and any other share
                // isShare=3; a null user info compares unequal and gives 3.
                if (DataStoreUtil.getUserInfo()?.id == storeUserId) {
                    miniShare(2)
                } else {
                    miniShare(3)
                }
            }
            R.id.mTextDistribution -> {
                // The add-to-store request only runs after the user confirms in this dialog.
                CenterSureDialog(this, "确认将此产品加入店铺吗？", "", "")
                    .callBack {
                        distribution()
                    }.run {
                        XPopup.Builder(this@WithTheGroupDetailActivity)
                            .asCustom(this)
                            .show()
                    }
            }
        }
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    /**
     * Order matters: initView creates the adapters and fills travelType, initData reads them, and
     * initListener attaches handlers to the same adapters.
     */
    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }
    /**
     * Returns true when at least one add-on package is ticked; it scans the adapter's data and
     * stops at the first match.
     */
    private fun isSelectPackage():Boolean
    {
        val data=updatePackageAdapter.data
        data.forEach {
            if (it.isSelect)
            {
                return true
            }
        }
        return false
    }
    private fun initView() {
        // Hidden until the detail response arrives, so half-filled views are never shown.
        mLinearContent.visibility = View.INVISIBLE
        id = intent.getIntExtra("id", 0)
        type = intent.getIntExtra("type", 0)
        isDistribution = intent.getBooleanExtra("isDistribution", false)
        // For 特色游 the caller passes the type without the trailing "s"; the check below adds it
        // before comparing with Constant.tourMap.
        travelType = intent.getStringExtra("travelType")
        if(travelType+"s"==Constant.tourMap["特色游"])
        {
            mHssetprice.visibility=View.GONE
            // -2 lets the purchase click pass its team check for 特色游, which has no team list to
            // choose from.
            teamId = -2
        }
        // A value that already equals one of the three tourMap entries is kept. Any other value
        // gets an "s" appended, so the later comparisons against tourMap["特色游"] match after
        // normalisation.
        travelType =
            if (travelType == Constant.tourMap["跟团游"] || travelType == Constant.tourMap["周边游"] || travelType == Constant.tourMap["特色游"]) {
                travelType
            } else
            {
                "${travelType}s"
            }
        distributionId = intent.getIntExtra("distribution_id", 0)
        ImmersionBar(R.color.white)
        toolbar.background = ContextCompat.getDrawable(this, R.color.white)
        mTextTitle.text = "产品详情"
        mImageRight.setImageResource(R.mipmap.share_travel)
        mImageRight.setOnClickListener(this)
        mTextPurchase.setOnClickListener(this)
        mTextBuy.setOnClickListener(this)
        mImageButton.setOnClickListener(this)
        mLinearCollect.setOnClickListener(this)
        mLinearStore.setOnClickListener(this)
        mTextIntoWorkShop.setOnClickListener(this)
        mLinearMore.setOnClickListener(this)
        mTextDistribution.setOnClickListener(this)
        mTextICanDistribution.setOnClickListener(this)
        mTextToBuy.setOnClickListener(this)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        mRecycleView.layoutManager = manager
        // The horizontal team strip; it receives isDistribution so it can show the prices that
        // match the mode.
        standardsCalendarAdapter = StandardsCalendarAdapter(R.layout.item_package_price, isDistribution)
        mRecycleView.adapter = standardsCalendarAdapter
        mRecycleUpdatePackage.layoutManager = LinearLayoutManager(this)
        // Distribution mode uses a separate row layout for add-on packages; both adapters share
        // the same click handlers from initListener.
        if(isDistribution)
        {
            updatePackageAdapter= UpdatePackageAdapter(R.layout.item_new_update_dis_package,isDistribution)
        }else
        {
            updatePackageAdapter= UpdatePackageAdapter(R.layout.item_new_update_package,isDistribution)
        }
        mRecycleUpdatePackage.adapter=updatePackageAdapter
        // The tab titles must line up with the sections that initListener maps scroll offsets to;
        // 特色游 drops the itinerary tab, so the later tab indices shift down by one.
        if (travelType==Constant.tourMap["特色游"]) {
            tabTitles = arrayOf("线路特色", "费用说明","游客须知")
            mLinearTravel.visibility = View.GONE
        } else {
            tabTitles = arrayOf("线路特色", "行程路线", "费用说明", "游客须知")
            mLinearTravel.visibility = View.VISIBLE
        }
        initMagicIndicator()
    }

    /**
     * Sets which bottom buttons show for each page mode. Types 0 and 1 give the same layout, 3 and
     * 4 give a highlighted purchase button, and 4 also shows the commission. initData's callback
     * runs this first and then adjusts for stock and store state.
     */
    private fun bottomVisible() {
        when (type) {
            0 -> {
                mTextPurchase.visibility = View.VISIBLE
                mTextDistribution.visibility = View.VISIBLE
                mLinearStore.visibility = View.GONE
                mLinearCollect.visibility = View.GONE
                mTextBuy.visibility = View.GONE
            }
            1 -> {
                mTextPurchase.visibility = View.VISIBLE
                mTextDistribution.visibility = View.VISIBLE
                mLinearStore.visibility = View.GONE
                mLinearCollect.visibility = View.GONE
                mTextBuy.visibility = View.GONE
            }
            2 -> {
                mTextPurchase.visibility = View.GONE
                mTextDistribution.visibility = View.GONE
                mLinearStore.visibility = View.VISIBLE
                mLinearCollect.visibility = View.VISIBLE
                mTextBuy.visibility = View.VISIBLE
            }
            3 -> {
                mTextPurchase.visibility = View.VISIBLE
                mTextPurchase.setTextColor(ContextCompat.getColor(this,R.color.white))
                mTextPurchase.setBackgroundColor(ContextCompat.getColor(this,R.color.colorAccent))
                mTextDistribution.visibility = View.GONE
                mLinearStore.visibility = View.GONE
                mLinearCollect.visibility = View.GONE
                mTextBuy.visibility = View.GONE
            }
            4 -> {
                mTextPurchase.visibility = View.VISIBLE
                mTextPurchase.setTextColor(ContextCompat.getColor(this,R.color.white))
                mTextPurchase.setBackgroundColor(ContextCompat.getColor(this,R.color.colorAccent))
                mTextDistribution.visibility = View.GONE
                mLinearStore.visibility = View.GONE
                mLinearCollect.visibility = View.GONE
                mTextBuy.visibility = View.GONE
                mTextCommission.visibility = View.VISIBLE
            }
        }
    }

    private fun initData() {
        // Distribution mode fetches the distributed copy by distributionId; otherwise the product
        // is fetched by travelType and id. Both pass the screen width as img_size.
        runRxLoading(
            if (!isDistribution) {
                NetWorkHelper.instance().createApi(DistributionApi::class.java)
                    .getBoutiquesDetail(type = travelType, id = id,img_size = getScreenWidth())
            } else
            {
                NetWorkHelper.instance().createApi(DistributionApi::class.java)
                    .getDistributionsBoutiquesDetail(id = distributionId,img_size = getScreenWidth())
            }, {
                // A null body is ignored, which leaves the content hidden.
                it?.let { detail ->
                    bottomVisible()
                    mTvDetailId.visibility=View.VISIBLE
                    mTvDetailId.text=resources.getString(R.string.bianhao_prefix,detail.id)
                    mLinearContent.visibility = View.VISIBLE
                    mTextTitle.text = detail.title
                    mTextTitleName.text = detail.title
                    mTextPrice.text = MyUtils.doubleTrans(detail.price).toString()
                    // travelType is replaced with the server's type plus "s", so collect,
                    // add-to-store and month queries made after loading use the server value.
                    travelType="${detail.type}s"
                    tourType=detail.type
                    placeAnOrderId = detail.id
                    if (isDistribution) {
                        mImageButton.visibility = View.GONE
                        mTextOtherPrice.text = ""
                        // An offline product disables the buy button and hides sharing; otherwise
                        // the share icon appears.
                        if(detail.offlined_status==1)
                        {
                            mTextBuy.background = ContextCompat.getDrawable(this, R.drawable.shape_e1e1e1_radius30)
                            mTextBuy.isEnabled = false
                            mTextBuy.text = "商品已下架"
                            mTextBuy.setTextColor(ContextCompat.getColor(this, R.color.white))
                            mImageRight.visibility = View.GONE
                        }else
                        {
                            mImageRight.visibility = View.VISIBLE
                        }
                    } else {
                        mTextCommission.visibility=View.VISIBLE
                        mTextCommission.text = "佣金约￥${MyUtils.doubleTrans(detail.commission)}"

                        mImageButton.visibility = View.VISIBLE
                        mTextOtherPrice.text = "采购价:￥${MyUtils.doubleTrans(detail.purchase_price)}"
                        // is_distribute == 1 means the product is already in the user's store, so
                        // the distribute button is hidden and purchase gets the highlight colour.
                        isAddStore = detail.is_distribute == 1
                        if (detail.is_distribute == 1) {
                            mTextDistribution.visibility = View.GONE
                            mTextPurchase.setBackgroundColor(ContextCompat.getColor(this,R.color.colorAccent))
                            mTextPurchase.setTextColor(ContextCompat.getColor(this,R.color.white))
                        }else if(type!=4)
                        {
                            mTextDistribution.visibility = View.VISIBLE
                        }
                        // The offline check runs after the store check, so an offline product ends
                        // up with the distribute button hidden either way.
                        if(detail.offlined_status==1)
                        {
                            mTextDistribution.visibility = View.GONE
                            mTextPurchase.background = ContextCompat.getDrawable(this, R.color.colorE1E1E1)
                            mTextPurchase.isEnabled = false
                            mTextPurchase.text = "商品已下架"
                            mTextPurchase.setTextColor(ContextCompat.getColor(this, R.color.white))
                            mImageRight.visibility = View.GONE
                        }else
                        {
                            mImageRight.visibility = View.VISIBLE
                        }
                    }
                    mTextSalesVolume.text = "销售量：${detail.sales_volume}"
                    mTextEndCity.text = "目的地：${detail.destination}"
                    mTextTravelDay.text = "行程天数：${detail.last_days}天"
                    // Only teams with status 1 are listed. Among them, the first with places left
                    // is auto-selected and priced. For example, teams with statuses and remaining
                    // places (1,0), (0,5), (1,3) list the first and third, and select the third.
                    if (!detail.teams.isNullOrEmpty()) {
                        var isSelect = true
                        var list = ArrayList<TeamData>()
                        detail.teams.forEach {
                            if (it.status == 1) {
                                if (it.remainder_quantity > 0 && isSelect) {
                                    isSelect = false
                                    it.isSelect = 1
                                    setSelectAmount(
                                        adultPrice = filterPrice(it.adult_sale_price, it.adult_purchase_price),
                                        childPrice = filterPrice(it.child_sale_price, it.child_purchase_price),
                                        roomPrice = filterPrice(it.room_sale_price, it.room_purchase_price),
                                        price = filterPrice(it.price, it.purchase_price),
                                        date = it.travel_date,
                                        week = it.week_zh,
                                        team_id = it.id,
                                        tourId = it.tour_id
                                    )
                                }
                                list.add(it)
                            }
                        }
                        // If no listed team has places left, nothing is selected and teamId keeps
                        // its earlier value.
                        standardsCalendarAdapter.setNewData(list)
                    }
                    // The banner is built only when the image list is non-empty. A video, if
                    // present, is added first, so it always sits at pager index 0.
                    images = detail.images
                    images?.let { list ->
                        if (list.isNotEmpty()) {
                            if(!detail.video.isNullOrEmpty())
                            {
                                bannerBeans.add(BannerBean(true,detail.video,detail.cover_image))
                            }
                            if(images!=null)
                            {
                                for (s in images!!)
                                {
                                    bannerBeans.add(BannerBean(false,"",s))
                                }
                            }
                            // initVideoBanner reads bannerBeans[0], which is safe here because at
                            // least one image entry was just added.
                            initVideoBanner()
                        }
                    }

                    // The collect icon and the header button's selected state are both set from
                    // the same flag.
                    isCollect = detail.favorited
                    if (isCollect == 1) {
                        mImageCollect.setImageResource(R.mipmap.travel_notes_collected)
                        mImageButton.isSelected = true
                    } else {
                        mImageCollect.setImageResource(R.mipmap.travel_notes_collect)
                        mImageButton.isSelected = false
                    }
                    // The add-on package section stays hidden unless the detail includes at least
                    // one package.
                    val packageList=detail.package_info
                    if (packageList!=null&&packageList.isNotEmpty())
                    {
                        mLinearUpdatePackage.visibility=View.VISIBLE
                        updatePackageAdapter.setNewData(packageList as MutableList<UpdatePackageData>)
                    }
                    reserveRestrict = MyUtils.NoEmptyString(detail.reserve_restrict)
                    // The HTML route description is rendered with an image getter bound to the
                    // same view; any exception is only printed, so the rest of the page still
                    // fills in.
                    try {
                        mTextLineRoad.setHtml(
                            MyUtils.NoEmptyString(detail.feature), HtmlHttpImageGetter(mTextLineRoad, null, true)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mTextCostIncludesContent.text = MyUtils.NoEmptyString(detail.fee_include)
                    mTextCostNoIncludesContent.text = MyUtils.NoEmptyString(detail.fee_notinclude)
                    mTextComplementDescription.text = MyUtils.NoEmptyString(detail.additional_instruction)
                    mTextPeer.text = MyUtils.NoEmptyString(detail.industry_reminder)
                    mTextShopping.text = MyUtils.NoEmptyString(detail.shopping_instruction)
                    mTextVisitorKnow.text = MyUtils.NoEmptyString(detail.visitor_information)
                    if (!detail.travels.isNullOrEmpty()) {
                        mRecycleTravel.layoutManager = LinearLayoutManager(this)
                        val standardsTravelAdapter =
                            StandardsTravelAdapter(R.layout.item_standards_travel)
                        mRecycleTravel.adapter = standardsTravelAdapter
                        standardsTravelAdapter.setNewData(detail.travels)
                    }
                    // The shown profile is the distributor for a distributed copy and the author
                    // otherwise. Only the distributor branch sets storeUserId, which the
                    // mTextICanDistribution click compares with the signed-in user.
                    if (isDistribution) {
                        detail.distributor?.let { user ->
                            Glide.with(this).load(user.avatar)
                                .apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(
                                    mCircleImage
                                )
                            // Shows the nickname, or the real name when the nickname is null or
                            // empty.
                            mTextCircleName.text = if (user.nickname.isNullOrEmpty()) user.truename else user.nickname
                            mTextGuideType.text = user.role_zh
                            userId = user.id
                            role = user.role
                            userName = MyUtils.NoEmptyString(user.nickname)
                            trueName = MyUtils.NoEmptyString(user.truename)
                            avatar = MyUtils.NoEmptyString(user.avatar)
                            roleZh = MyUtils.NoEmptyString(user.role_zh)
                            storeUserId=user.id
                        }
                    } else {
                        detail.author?.let { user ->
                            Glide.with(this).load(user.avatar)
                                .apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(
                                    mCircleImage
                                )
                            mTextCircleName.text = if (user.nickname.isNullOrEmpty()) user.truename else user.nickname
                            mTextGuideType.text = user.role_zh
                            userId = user.id
                            role = user.role
                            userName = MyUtils.NoEmptyString(user.nickname)
                            trueName = MyUtils.NoEmptyString(user.truename)
                            avatar = MyUtils.NoEmptyString(user.avatar)
                            roleZh = MyUtils.NoEmptyString(user.role_zh)
                        }
                    }
                    // 特色游 has no team selection, so the order date and price are taken from the
                    // detail itself here.
                    if (travelType==Constant.tourMap["特色游"]) {
                        currentDate=detail.today
                        mTvPackagettitle.text="套餐选择"
                        price = filterPrice(detail.price, detail.purchase_price)
                    }

                    weChatExtension = MyUtils.NoEmptyString(detail.spread_word)
                    posterTitle = MyUtils.NoEmptyString(detail.poster_title)
                    posterPic = MyUtils.NoEmptyString(detail.poster_pic)
                    description = MyUtils.NoEmptyString(detail.poster_description)
                    typeZh = MyUtils.NoEmptyString(detail.type_zh)
                    destination = MyUtils.NoEmptyString(detail.destination)
                    purchasePrice = detail.purchase_price
                    productPrice = detail.price
                    lastDays = detail.last_days
                    // Swaps the "?imageslim" query on the cover URL for a resize-and-crop query. A
                    // null cover becomes empty, and miniShare then falls back to the app icon.
                    coverImage = detail.cover_image?.replace(
                        "?imageslim",
                        "?imageMogr2/thumbnail/x1000/gravity/Center/crop/500x400"
                    ) ?: ""
                }
            })
    }

    /**
     * Chooses which price to show and charge. A distributor's copy uses the sale price, and the
     * supplier listing uses the purchase price. For example, sale 100.0 and purchase 80.0 give
     * 100.0 in distribution mode and 80.0 otherwise.
     */
    private fun filterPrice(price: Double, purchasePrice: Double): Double {
        return if (isDistribution) {
            price
        } else {
            purchasePrice
        }
    }

    private fun initListener() {
        // 40dp offset so a section counts as reached slightly before its top meets the sticky tab
        // bar.
        val mHeight = SizeUtils.dp2px(40f)
        // Maps the scroll position onto a tab index. The first matching branch wins, and the
        // itinerary branch applies only while that section is visible. For 特色游 the fee and notice
        // tabs sit at indices 1 and 2 instead of 2 and 3.
        mStickyScroll.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val isSpecial=travelType==Constant.tourMap["特色游"]
            when {
                //线路特色
                scrollY <= mTextLineRoad.bottom - mHeight -> setSelectTitle(0)
                //行程路线
                mLinearTravel.visibility == View.VISIBLE
                        && scrollY >= mLinearTravel.top - mHeight
                        && scrollY < mLinearExpenseDescription.top - mHeight -> setSelectTitle(1)
                //费用说明
                scrollY >= mLinearExpenseDescription.top - mHeight && scrollY <= mLinearFeeContent.bottom - mHeight
                -> setSelectTitle(if (isSpecial) 1 else 2)
                // 游客须知
                else -> {
                    if (scrollY >= mLinearVisitorKnow.top - mHeight) setSelectTitle(if (isSpecial) 2 else 3)
                }
            }
        }
        //选择团期
        standardsCalendarAdapter.setOnItemClickListener { adapter, view, position ->
            var teamData = adapter.data[position] as TeamData
            // A tap on the already-selected team or on a full team does nothing; otherwise every
            // team is deselected and the tapped one selected, so at most one stays selected.
            if (teamData.isSelect == 0 && teamData.remainder_quantity > 0) {
                adapter.data.forEach {
                    (it as TeamData).isSelect = 0
                }
                teamData.isSelect = 1
                standardsCalendarAdapter.notifyDataSetChanged()

                // Prices go through filterPrice, the same path as the auto-selection in initData.
                setSelectAmount(
                    adultPrice = filterPrice(teamData.adult_sale_price,teamData.adult_purchase_price),
                    childPrice = filterPrice(teamData.child_sale_price,teamData.child_purchase_price),
                    roomPrice = filterPrice(teamData.room_sale_price,teamData.room_purchase_price),
                    price = filterPrice(teamData.price,teamData.purchase_price),
                    date = teamData.travel_date,
                    week = teamData.week_zh,
                    team_id = teamData.id,
                    tourId = teamData.tour_id
                )
            }
        }
        // Ticking the radio button and tapping the row both toggle the same flag, and any number
        // of packages may be ticked.
        updatePackageAdapter.setOnItemChildClickListener { adapter, view, position ->
            var upData = adapter.data[position] as UpdatePackageData
            when (view?.id) {
                R.id.mRadioButton -> {
                    upData.isSelect= !upData.isSelect
                    updatePackageAdapter.notifyItemChanged(position)
                }
            }
        }
        updatePackageAdapter.setOnItemClickListener { adapter, view, position ->
            var upData = adapter.data[position] as UpdatePackageData
            upData.isSelect= !upData.isSelect
            updatePackageAdapter.notifyItemChanged(position)
        }
    }

    /**
     * On success the store state changes locally without reloading the detail.
     */
    private fun distribution() {
        runRxLoading(
            NetWorkHelper.instance().createApi(DistributionApi::class.java).boutiquesDistributions(type = travelType,packages_id = id),
            {
                setAddStoreStatus()
                showSuccess("加入店铺成功")
            })
    }

    private fun collect() {
        // The request chosen depends on the current flag; the flag and icons change only when the
        // request succeeds, so a failed request leaves the old state shown.
        if (isCollect == 1) {
            runRxLoading(
                NetWorkHelper.instance().createApi(DistributionApi::class.java)
                    .cancelCollect(type = travelType, favoritable_id = id),
                {
                    showSuccess("取消收藏成功")
                    isCollect = 0
                    mImageButton.isSelected = false
                    mImageCollect.setImageResource(R.mipmap.travel_notes_collect)
                })
        } else {
            runRxLoading(
                NetWorkHelper.instance().createApi(DistributionApi::class.java)
                    .collect(type = travelType, favoritable_id = id),
                {
                    showSuccess("收藏成功")
                    isCollect = 1
                    mImageButton.isSelected = true
                    mImageCollect.setImageResource(R.mipmap.travel_notes_collected)

                })

        }
    }

    private fun shareSelectPrice() {
        publicShare()
    }

    /**
     * Does nothing if the product is already in the store. Otherwise it records the addition so
     * onBackPressed reports it, and restyles the bottom bar.
     */
    private fun setAddStoreStatus() {
        if (!isAddStore) {
            isAddStore = true
            distributionSucceed = true
            mTextDistribution.visibility = View.GONE
            //已添加到店铺布局
            mTextPurchase.setBackgroundColor(ContextCompat.getColor(this,R.color.colorAccent))
            mTextPurchase.setTextColor(ContextCompat.getColor(this,R.color.white))
        }
    }

    /**
     * Choice 1 shares the mini-program card, tagged isShare=1; choice 2 builds a QR poster; other
     * values are ignored.
     */
    private fun toShare() {
        XPopup.Builder(this)
            .asCustom(BoutiquesDetailShareDialog(this).callShareType {
                when (it) {
                    1 -> {
                        miniShare(1)
                    }
                    2 -> {
                        savePicture()
                    }
                }
            })
            .show()
    }

    /**
     * Creates or fetches the distributed copy for this product, then shares it. After this call
     * distributionId is nonzero, so the link carries isDis=1 and the new id.
     */
    private fun publicShare() {
        runRxLoading(NetWorkHelper.instance().createApi(DistributionApi::class.java).shareToTravel(type = travelType, packages_id = id),
            {
                it?.let { data ->
                    setAddStoreStatus()
                    // The card link uses this id from now on.
                    distributionId = data.id
                    miniShare(2)
                }
            })
    }

    /**
     * Loads the cover, or the app icon when there is no cover, as a 196-pixel bitmap for the card
     * thumbnail; the share starts only when the bitmap is ready. isShare goes into the link
     * unchanged.
     */
    private fun miniShare(isShare: Int) {
        showProgress()
        val builder = Glide.with(this).asBitmap()
        builder.load(if (coverImage.isEmpty()) R.mipmap.icon else coverImage)
            .apply(RequestOptions().placeholder(R.mipmap.icon).override(196).skipMemoryCache(true))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    hidProgress()
                    // tourType has no suffix, so the "s" is added before comparing with
                    // tourMap["特色游"]; only 特色游 links get the extra type=tour-special parameter.
                    val isSpecial=tourType+"s"==Constant.tourMap["特色游"]
                    val uid=DataStoreUtil.getUserInfo()?.id
                    if (isSpecial)
                    {
                        WXPay.getInstance(this@WithTheGroupDetailActivity)
                            .shareMini(
                                "${Constant.resTypeToMiniUrl[tourType]}?id=${if (distributionId != 0) distributionId else id}&isDis=${if (distributionId != 0) 1 else 0}&uid=${uid}&isShare=${isShare}&type=tour-special",
                                mTextTitle.text.toString(),
                                "",
                                resource,
                                "YOUR_MINI_PROGRAM_ID"
                            )
                    }
                    else
                    {
                        // Non-特色游 shares also send the points-share request; its result is
                        // ignored.
                        runRx(NetWorkHelper.instance().createApi(IntegralApi::class.java).integralshare(), { })
                        WXPay.getInstance(this@WithTheGroupDetailActivity)
                            .shareMini(
                                "${Constant.resTypeToMiniUrl[tourType]}?id=${if (distributionId != 0) distributionId else id}&isDis=${if (distributionId != 0) 1 else 0}&uid=${uid}&isShare=${isShare}",
                                mTextTitle.text.toString(),
                                "",
                                resource,
                                "YOUR_MINI_PROGRAM_ID"
                            )
                    }
                }
            })
    }

    /**
     * Builds the mini-program scene from the same fields as miniShare, then asks the server for a
     * QR image of it and shows it inside a poster dialog.
     */
    private fun savePicture() {
        val circleName = mTextCircleName.text.toString()
        val isSpecial=tourType+"s"==Constant.tourMap["特色游"]
        val uid=DataStoreUtil.getUserInfo()?.id
        // Here the id follows isDistribution rather than whether distributionId is nonzero, while
        // isDis still follows distributionId.
        val url=if (isSpecial)
        {
            StringBuilder()
                .append(Constant.resTypeToMiniUrl[tourType])
                .append("?")
                .append("id=${if (isDistribution) distributionId else id}")
                .append("&isDis=${if (distributionId != 0) 1 else 0}")
                .append("&isShare=1")
                .append("&uid=$uid")
                .append("&type=tour-special")
        }else
        {
            StringBuilder()
                .append(Constant.resTypeToMiniUrl[tourType])
                .append("?")
                .append("id=${if (isDistribution) distributionId else id}")
                .append("&isDis=${if (distributionId != 0) 1 else 0}")
                .append("&isShare=1")
                .append("&uid=$uid")
        }
        runRxLoading(
            NetWorkHelper.instance().createApi(DistributionApi::class.java)
                .wxMiniQRCode(scene = url.toString(), width = 400), {
                // With no custom poster picture the generated shop poster is shown; otherwise the
                // custom picture is used with the QR placed on it.
                it?.let { qrUrl ->
                    XPopup.Builder(this)
                        .asCustom(if (posterPic.isEmpty()) getShopPosterDialog(circleName, qrUrl) else getPosterCustomPictureDialog(qrUrl))
                        .show()
                }
            })
    }

    /**
     * The poster price follows the same mode rule as filterPrice, and both share callbacks pass
     * the rendered image to WeChat chat or WeChat Moments.
     */
    private fun getShopPosterDialog(circleName: String, qrUrl: String): ShopPosterDialog {
        return ShopPosterDialog(
            context = this,
            avatar = avatar,
            name = circleName,
            title = posterTitle,
            price = MyUtils.doubleTrans(if (isDistribution) productPrice else purchasePrice),
            coverImage = coverImage,
            wxMiniUrl = qrUrl,
            description = description,
            weChatExtension = weChatExtension,
            shareWx = {
                UmShareUtils(this).shareImage(
                    it,
                    SHARE_MEDIA.WEIXIN
                )
            },
            shareWXFriend = {
                UmShareUtils(this).shareImage(
                    it,
                    SHARE_MEDIA.WEIXIN_CIRCLE
                )
            }
        )
    }

    private fun getPosterDialog(circleName: String, qrUrl: String): PosterDialog {
        return PosterDialog(
            context = this,
            avatar = avatar,
            name = circleName,
            title = posterTitle,
            price = MyUtils.doubleTrans(if (isDistribution) productPrice else purchasePrice),
            coverImage = coverImage,
            wxMiniUrl = qrUrl,
            description = description,
            weChatExtension = weChatExtension,
            shareWx = {
                UmShareUtils(this).shareImage(
                    it,
                    SHARE_MEDIA.WEIXIN
                )
            },
            shareWXFriend = {
                UmShareUtils(this).shareImage(
                    it,
                    SHARE_MEDIA.WEIXIN_CIRCLE
                )
            }
        )
    }

    /**
     * Wraps the server poster picture with the QR code and the promotion text; the shares work the
     * same way as in the shop poster.
     */
    private fun getPosterCustomPictureDialog(qrUrl: String): PosterCustomPictureDialog {
        return PosterCustomPictureDialog(this, posterPic, qrUrl, weChatExtension,
            shareWx = {
                UmShareUtils(this).shareImage(
                    it,
                    SHARE_MEDIA.WEIXIN
                )
            },
            shareWXFriend = {
                UmShareUtils(this).shareImage(
                    it,
                    SHARE_MEDIA.WEIXIN_CIRCLE
                )
            }
        )
    }

    /**
     * Fetches one month of teams for this product and passes the list to success; a null body or a
     * null callback means nothing is delivered.
     */
    fun getStandardsMonth(month: String, success: ((List<TeamData>) -> Unit)? = null) {
        runRxLoading(
            NetWorkHelper.instance().createApi(DistributionApi::class.java)
                .getStandardsMonth(type = travelType, id = id, month = month), {
                it?.let { list -> success?.invoke(list) }
            }
        )
    }

    /**
     * The only place, apart from the 特色游 purchase branch, where the order fields change; the
     * purchase click later sends what was stored here. The header price is updated to the adult
     * price.
     */
    fun setSelectAmount(
        adultPrice: Double,
        childPrice: Double,
        roomPrice: Double,
        price: Double,
        date: String,
        week: String,
        team_id: Int,
        tourId: Int
    ) {
        this.tourId = tourId
        this.teamId = team_id
        this.price = price
        currentDate = date
        this.week = week
        this.adultPrice = adultPrice
        this.childPrice = childPrice
        this.roomPrice = roomPrice
        // Year and month change only for text with at least three dash parts. For example,
        // "yyyy-MM-dd" sets year and month from the first two parts, and an empty date leaves both
        // as they were.
        val list = currentDate.split("-")
        if (list.size >= 3) {
            year = list[0].toInt()
            month = list[1].toInt()
        }
        mTextPrice.text = MyUtils.doubleTrans(adultPrice)
    }

    /**
     * Selects, in the team strip, every team whose travel_date equals date and clears the rest; it
     * changes no prices, which setSelectAmount sets separately.
     */
    fun setSelectItem(date: String) {
        standardsCalendarAdapter.data.forEach {
            if (it.travel_date == date) {
                it.isSelect = 1
            } else {
                it.isSelect = 0
            }
        }
        standardsCalendarAdapter.notifyDataSetChanged()
    }

    /**
     * Moves the tab indicator without a ViewPager by feeding it a page selection and a zero scroll
     * offset.
     */
    private fun setSelectTitle(position: Int) {
        mMagicIndicator.onPageSelected(position)
        mMagicIndicator.onPageScrolled(position, 0f, 0)
    }

    /**
     * Adjust mode spreads the tabs across the indicator's width; MagicIndicatorAdapter supplies
     * the tab titles.
     */
    private fun initMagicIndicator() {
        val mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.isAdjustMode = true
        mCommonNavigator.adapter = MagicIndicatorAdapter(this)
        with(mMagicIndicator) {
            this.navigator = mCommonNavigator
        }
    }

    private fun initBanner() {
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        banner.setIndicatorGravity(BannerConfig.CENTER)
        banner.setImageLoader(GlideImageLoader())
        banner.setDelayTime(3000)
        val imageView = ImageView(this)
        // The viewer opens only for a position inside the image list.
        banner.setOnBannerListener { position ->
            if (!images.isNullOrEmpty() && images?.size ?: 0 > position) {
                XPopup.Builder(this)
                    .asImageViewer(imageView, position, images, OnSrcViewUpdateListener { _, _ -> }, ImageLoader())
                    .show()
            }
        }
    }

    /**
     * Pager pages built in bannerBeans order, so index i of views matches index i of bannerBeans.
     */
    internal var views = ArrayList<View>()
    internal var bannerBeans = ArrayList<BannerBean>()
    private var vUrl = ""

    /**
     * Inflates one page per banner entry. Video entries get the player, playing through the app's
     * caching proxy URL, a default controller and a cover thumbnail. Image entries get a Glide
     * image. The pages then go into the pager, with a dot indicator.
     */
    private fun initVideoBanner() {
        for (i in bannerBeans.indices) {
            Log.d("chh", "index:" + i)
            val bannerBean = bannerBeans[i]
            if (bannerBean.isVideo) {
                val view = layoutInflater.inflate(R.layout.layout_banner_video, null)
                // mPlayer keeps only the last video page's player; initData adds at most one
                // video.
                mPlayer = view.findViewById(R.id.mPlayer)
                vUrl = bannerBean.vUrl
                mPlayer?.setUrl(MyApplication.getProxy(applicationContext).getProxyUrl(vUrl))

                val controller = StandardVideoController(this)
                controller.addDefaultControlComponent("", false)

                // 封面图
                val prepareView = PrepareView(this)
                val thumb = prepareView.findViewById<ImageView>(R.id.thumb)
                Glide.with(this).load(bannerBean.iUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img_no_circle))
                    .into(thumb)
                controller.addControlComponent(prepareView)

                mPlayer?.apply {
                    setVideoController(controller)
                }

                views.add(view)
            } else {
                val image = bannerBean.iUrl
                val view = layoutInflater.inflate(R.layout.layout_banner_image, null)
                val mImageView = view.findViewById<ImageView>(R.id.mImageView)
                Glide.with(this).load(image)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img_no_circle))
                    .into(mImageView)
                views.add(view)
                mImageView.setOnClickListener { }
            }
        }

        mViewPager.adapter = BannerAdapter(views)
        val viewSwitchHelper = ViewSwitcherHelper(
            this, mLinearDot,
            ContextCompat.getDrawable(this, R.drawable.shape_dot_select),
            ContextCompat.getDrawable(this, R.drawable.shape_dot_unselect)
        )
        // The dots start on page 0 and stay hidden when page 0 is the video.
        viewSwitchHelper.setViewSwitcherTip(views.size, 0)
        if (!bannerBeans[0].isVideo) {
            mLinearDot.visibility = View.VISIBLE
        }
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Dots hide on the video page. When page 0 is the video, moving to page 1 records
            // whether it was playing and pauses it, and returning to page 0 restarts it only if it
            // had been playing.
            override fun onPageSelected(position: Int) {
                mLinearDot.visibility = if (bannerBeans[position].isVideo) View.GONE else View.VISIBLE
                viewSwitchHelper.setCurrent(position)
                if (bannerBeans[0].isVideo) {
                    if (position == 0 && isAutoPlay) {
                        if (!mPlayer?.isPlaying!!) {
                            mPlayer?.start()
                        }
                        isAutoPlay = false
                    } else if (position > 0) {
                        if (position == 1 && !isAutoPlay) {
                            isAutoPlay = mPlayer?.isPlaying!!
                        }
                        mPlayer?.pause()
                    }
                }
            }
        })
    }

    /**
     * Pauses the video, and the banner dialog if it is showing, whenever the activity leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        mPlayer?.pause()
        bannerDialog?.apply {
            if (isShow) onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // The video resumes only if its page is the one on screen.
        if (mViewPager.currentItem == 0) {
            mPlayer?.resume()
        }

        bannerDialog?.apply {
            if (isShow) onResume()
        }
    }

    /**
     * Releases the player and tells the banner dialog the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPlayer?.release()
        bannerDialog?.onDestroyed()
    }

    /**
     * The player gets the back press first. Only when it does not consume it does the activity
     * report ResultCodeLogo after a store addition and close.
     */
    override fun onBackPressed() {
        if (mPlayer == null) {
            if (distributionSucceed) this.setResult(ResultCodeLogo)
            super.onBackPressed()
        } else {
            if (!mPlayer!!.onBackPressed()) {
                if (distributionSucceed) this.setResult(ResultCodeLogo)
                super.onBackPressed()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        //开始轮播
        banner.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        //结束轮播
        banner.stopAutoPlay()
    }

    /**
     * A confirmed order closes this detail page as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RequestCode && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * Loader for the youth banner: every path is turned into a string and loaded center-cropped
     * with a placeholder.
     */
    private inner class GlideImageLoader : com.youth.banner.loader.ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            Glide.with(context).load(path.toString()).apply {
                val options =
                    RequestOptions().placeholder(R.mipmap.default_img).transform(CenterCrop())
                apply(options)
            }.into(imageView)
        }
    }

    override fun getContentId(): Int {
        return R.layout.activity_with_the_group_detail
    }
}
