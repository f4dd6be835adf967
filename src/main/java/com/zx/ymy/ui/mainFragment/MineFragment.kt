/*
 * Builds the signed-in user's "mine" page, with one layout for the general role and another for
 * every other role. Each time the page resumes, and only while the home screen's selected position
 * is 4 and a token exists, it fetches the user's info and stores it. It then fills the header,
 * role-specific panels, icon grids and counters, and loads workshop details that the store-preview
 * click sends on. Grid items are routed by their label text, and the fixed controls by view id
 * through one onClick. Activity results either upload a chosen image or reload the workshop
 * details.
 */
package com.zx.ymy.ui.mainFragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.umiu.ymylive.lvb.myliveroom.MyLiveRoomActivity
import com.zx.ymy.R
import com.zx.ymy.adapter.MineCenterToolAdapter
import com.zx.ymy.adapter.UserCenterManageAdapter
import com.zx.ymy.base.BaseFragment
import com.zx.ymy.base.BaseWebActivity
import com.zx.ymy.base.Constant
import com.zx.ymy.dialog.BottomSheetDialog
import com.zx.ymy.entity.ManageData
import com.zx.ymy.entity.UserInfoData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.HomeApi
import com.zx.ymy.net.api.UserInfoApi
import com.zx.ymy.ui.HomeActivity
import com.zx.ymy.ui.mine.bClient.circle.MyCirclePersonalActivity
import com.zx.ymy.ui.mine.bClient.distribution.DistributionActivity
import com.zx.ymy.ui.mine.bClient.material.MyMaterialActivity
import com.zx.ymy.ui.mine.bClient.plan.make.MakePlanActivity
import com.zx.ymy.ui.mine.bClient.plan.transfer.PlanActivity
import com.zx.ymy.ui.mine.bClient.order.purchase.PurchaseOrderActivity
import com.zx.ymy.ui.mine.bClient.order.specialty.SpecialtyOrderActivity
import com.zx.ymy.ui.mine.bClient.rightsShop.MemberRightsActivity
import com.zx.ymy.ui.mine.bClient.rightsShop.MemberRightsDetailsActivity
import com.zx.ymy.ui.mine.bClient.rightsShop.MemberShopHomeActivity
import com.zx.ymy.ui.mine.bClient.rightsShop.orders.RightsPurchaseOrderActivity
import com.zx.ymy.ui.mine.bClient.scheduleManage.ScheduleManageActivity
import com.zx.ymy.ui.mine.bClient.store.NewStoreHomeActivity
import com.zx.ymy.ui.mine.bClient.store.SmallShopHomeActivity
import com.zx.ymy.ui.mine.bClient.tutorial.TutorialActivity
import com.zx.ymy.ui.mine.bClient.vieForOrder.guide.GuideToVieForOrderActivity
import com.zx.ymy.ui.mine.bClient.vieForOrder.travel.CustomTravelVieForOrderActivity
import com.zx.ymy.ui.mine.bClient.visitCustomers.VisitingCustomersActivity
import com.zx.ymy.ui.mine.bClient.wallet.MyWalletActivity
import com.zx.ymy.ui.mine.cClient.ChangeAccountActivity
import com.zx.ymy.ui.mine.cClient.MyAttentionActivity
import com.zx.ymy.ui.mine.cClient.MyTravelNotesActivity
import com.zx.ymy.ui.mine.cClient.MyVideoActivity
import com.zx.ymy.ui.mine.cClient.myIntegral.IntegralActivity
import com.zx.ymy.ui.mine.cClient.myQuestion.MyQuestionAnswerActivity
import com.zx.ymy.ui.mine.cClient.myRequire.MyRequireOrderActivity
import com.zx.ymy.ui.mine.collect.MyCollectActivity
import com.zx.ymy.ui.mine.info.ChangeBgImageActivity
import com.zx.ymy.ui.mine.info.MineInformationActivity
import com.zx.ymy.ui.mine.invite.InviteFriendsActivity
import com.zx.ymy.ui.mine.msg.MessageCenterActivity
import com.zx.ymy.ui.mine.msg.NotifyActivity
import com.zx.ymy.ui.mine.set.SetActivity
import com.zx.ymy.util.DataStoreUtil
import com.zx.ymy.util.MyUtils

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MineFragment : BaseFragment(), View.OnClickListener {

    /**
     * Stays null until the first myInfo response arrives in initData; the handlers that need an id
     * or nickname check it first, or pass a nullable value on to the next screen.
     */
    private var userInfo: UserInfoData? = null
    private lateinit var manageAdapter: UserCenterManageAdapter
    /**
     * Uses MineCenterToolAdapter and not UserCenterManageAdapter, because its items carry a
     * message dot that getStatistics turns on and off.
     */
    private lateinit var customTourServiceAdapter: MineCenterToolAdapter
    private lateinit var contentCreateAdapter: UserCenterManageAdapter
    private lateinit var manageLibAdapter: UserCenterManageAdapter
    /**
     * Holds 0 for the general role, 1 for personal, 2 for an organization admin and 3 for an
     * organization employee, as set at the end of setInfo; when no case matches it keeps its last
     * value. Screens read it as a type extra, and the wallet screen reads roleType != 0 as
     * isBClient.
     */
    private var roleType = 0
    private var selectMediaType = 0
    private var sex  : Int = 0
    private var serviceFeatureTag = arrayListOf<String>()
    /**
     * These profile fields are filled by getWorkShopDetail and sent on as extras when the
     * store-preview click opens SmallShopHomeActivity; until that response arrives they stay
     * empty.
     */
    private var roleZh = ""
    private var trueName= ""
    private var nickname= ""
    private var avatar= ""
    private var userName = ""
    private var affiliationCompany = ""
    /**
     * The string form of userInfo.role, compared with the Constant role values and passed to
     * MyUtils.toActivityClass to choose the store screen.
     */
    private var role = ""


    /**
     * Items for manageAdapter when the role is general; each label must match a branch in
     * manageAdapter's click listener, or a tap on it does nothing.
     */
    private var generalManages = arrayListOf(
        ManageData("我的需求单", R.mipmap.mine_require_order),
        ManageData("旅游采购单", R.mipmap.mine_purchase),
        ManageData("特产采购单", R.mipmap.mine_specialty),
        ManageData("我的积分", R.mipmap.coin_icon),
        ManageData("我的游记", R.mipmap.mine_travel),
        ManageData("我的视频", R.mipmap.mine_video),
        ManageData("我的问答", R.mipmap.mine_question),
        ManageData("我喜欢的", R.mipmap.mine_collect),
        ManageData("我的关注", R.mipmap.mine_attention)
    )

    /**
     * This list is changed in place: setCustomerData removes the leading "抢单" item for users who
     * are not real customizers and adds it back at index 0 for those who are, so repeated resumes
     * never stack copies of it.
     */
    private var customTourServiceData = arrayListOf(
        ManageData("抢单", R.mipmap.mine_custom_travel_viefor_order),
        ManageData("方案制作", R.mipmap.mine_custom_travel_plan_make),
        ManageData("调取方案", R.mipmap.mine_custom_travel_transfer),
        ManageData("素材管理", R.mipmap.mine_custom_travel_material)
    )
    /**
     * Items for the content-creation grid of the non-general layout; "我的直播" needs userInfo to be
     * loaded before it can open the live room.
     */
    private var contentCreateData = arrayListOf(
        ManageData("我的游记", R.mipmap.mine_create_travel),
        ManageData("我的视频", R.mipmap.mine_create_video),
        ManageData("我的问答", R.mipmap.mine_create_ask),
        ManageData("我的直播", R.mipmap.mine_create_live)
    )
    /**
     * Items for the five-column management grid of the non-general layout, routed by
     * manageLibAdapter's label-based click listener.
     */
    private var manageData = arrayListOf(
        ManageData("我的圈子", R.mipmap.mine_manage_circle),
        ManageData("我喜欢的", R.mipmap.mine_manage_like),
        ManageData("我的关注", R.mipmap.mine_manage_attention),
        ManageData("我的积分", R.mipmap.mine_manage_integral),
        ManageData("邀请好友", R.mipmap.mine_manage_invite),
        ManageData("会员权益", R.mipmap.mine_manage_rights)
    )


    /**
     * Routes clicks from every view that initView registers; several ids lead to the same screen,
     * and ids with no branch do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mImageSet->{
                ActivityUtils.startActivity(Intent(mBaseContext, SetActivity::class.java))
            }
            R.id.mImageMessage->{
                ActivityUtils.startActivity(MessageCenterActivity::class.java)
            }
            R.id.mCircleImage->{
                // Uses request code 100, which onActivityResult has no branch for; the page
                // refreshes on return only because onResume calls initData again.
                startActivityForResult(Intent(mBaseContext, MineInformationActivity::class.java), 100)
            }
            R.id.mViewUserInfo->{
                startActivityForResult(Intent(mBaseContext, MineInformationActivity::class.java), 100)
            }
            R.id.mConstraintLayoutUserInfo->{
                startActivityForResult(Intent(mBaseContext, MineInformationActivity::class.java), 100)
            }
            R.id.mLinearCoverImage->{
                startActivity(Intent(mBaseContext, ChangeBgImageActivity::class.java))
            }
            R.id.mLinearCoverImage_B->{
                startActivity(Intent(mBaseContext, ChangeBgImageActivity::class.java))
            }
            R.id.mLinearReviewStore, R.id.mImagePreviewStore->{
                // When the role maps to NewStoreHomeActivity, the small-shop screen opens instead,
                // for a result, with the cached workshop fields; a RESULT_OK return under
                // RequestCode makes onActivityResult reload the workshop details.
                if (NewStoreHomeActivity::class.java == MyUtils.toActivityClass(role)) {
                    startActivityForResult(
                        Intent(mBaseContext, SmallShopHomeActivity::class.java).putExtra(
                            "roleZh",
                            MyUtils.NoEmptyString(roleZh)
                        )
                            .putExtra("nickname", MyUtils.NoEmptyString(nickname))
                            .putExtra("trueName", MyUtils.NoEmptyString(trueName))
                            .putExtra("avatar", MyUtils.NoEmptyString(avatar))
                            .putExtra("isMyselfCheck", true)
                            .putExtra("userId", userInfo?.id)
                            .putExtra("userName", ""),
                        RequestCode
                    )
                } else {

                    // For every other role, the class returned by MyUtils.toActivityClass(role) is
                    // opened directly, with only the user id, an empty userName and the self-check
                    // flag.
                    startActivity(
                        Intent(
                            mBaseContext, MyUtils.toActivityClass(
                                role
                            )
                        )
                            .putExtra("userId", userInfo?.id)
                            .putExtra("userName", "").putExtra("isMyselfCheck", true)
                    )
                }
            }
            R.id.mImageInvite->{
                ActivityUtils.startActivity(Intent(mBaseContext, InviteFriendsActivity::class.java).putExtra(InviteFriendsActivity.KEY_USEr_INFO_NICKNAME,userInfo?.nickname))
            }
            R.id.mLinearNotify->{
                ActivityUtils.startActivity(NotifyActivity::class.java)
            }
            R.id.mLinearDistributionMall->{
                ActivityUtils.startActivity(DistributionActivity::class.java)
            }
            R.id.mRelativeSpecialtyOrder->{
                ActivityUtils.startActivity(SpecialtyOrderActivity::class.java)
            }
            R.id.mTextIntoWallet->{
                // roleType 0, the general role, gives isBClient false; roles 1 to 3 give true.
                startActivity(Intent(mBaseContext, MyWalletActivity::class.java)
                    .putExtra("isBClient",if (roleType==0) false else true))
            }
            R.id.mLinearPlayStyle_B->{
                // Does nothing until userInfo has loaded, because the shop screen needs the user's
                // id.
                if (userInfo != null) {
                    startActivity(
                        Intent(
                            mBaseContext,
                            SmallShopHomeActivity::class.java
                        ).putExtra("isMyselfCheck", true).putExtra("userId", userInfo!!.id)
                    )
                }
            }
            R.id.mLinearSalesOrder->{
                // myOrderType 2 opens the sales side of the order list and 1 the purchase side;
                // the trading-volume tile and the "我的服务单" item use 2 as well.
                startActivity(Intent(mBaseContext, PurchaseOrderActivity::class.java)
                    .putExtra("myOrderType",2))
            }
            R.id.mRelativePurchaseOrder->{
                startActivity(Intent(mBaseContext, PurchaseOrderActivity::class.java)
                    .putExtra("myOrderType",1))
            }
            R.id.mRelativeCustomTravelOrder->{
                ActivityUtils.startActivity(MyRequireOrderActivity::class.java)
            }
            R.id.mCircleImage_B->{
                startActivityForResult(Intent(mBaseContext, MineInformationActivity::class.java), 100)
            }
            R.id.mRelativeTravelVieForOrder->{
                // The target depends on the label currently shown: when it reads "档期管理" the
                // schedule screen opens, and for any other text the custom-travel order-grab
                // screen opens.
                val title = requireView().findViewById<TextView>(R.id.mTextCustomVieFor)
                if (title.text.toString()=="档期管理") {
                    ActivityUtils.startActivity(ScheduleManageActivity::class.java)
                } else {
                    ActivityUtils.startActivity(CustomTravelVieForOrderActivity::class.java)
                }
            }
            R.id.mLinearVideoSpeak->{
                startActivity(Intent(mBaseContext, TutorialActivity::class.java))
            }
            R.id.mTextUserSGuidance, R.id.mTextVideoSpeakToGeneral->{
                startActivity(Intent(mBaseContext, TutorialActivity::class.java))
            }
            R.id.mRelativeGuideVieForOrder->{
                ActivityUtils.startActivity(GuideToVieForOrderActivity::class.java)
            }
            R.id.mRelativeRightsShopOrder->{
                startActivity(Intent(mBaseContext, RightsPurchaseOrderActivity::class.java)
                    .putExtra("myOrderType",1))
            }
            R.id.mLinearUpdateRole->{
                startActivity(Intent(mBaseContext, MemberRightsActivity::class.java))
            }
            R.id.mLinearMemberMallBtn->{
                if (userInfo != null) {
                    startActivity(Intent(mBaseContext, MemberShopHomeActivity::class.java).putExtra("isMyselfCheck",true).putExtra("userId",userInfo!!.id))
                }
            }
            R.id.mLinearVisitCustomers->{
                ActivityUtils.startActivity(VisitingCustomersActivity::class.java)
            }
            R.id.mLinearVisitCustomers_B->{
                ActivityUtils.startActivity(VisitingCustomersActivity::class.java)
            }
            R.id.mLinearTradingVolume_B->{
                startActivity(Intent(mBaseContext, PurchaseOrderActivity::class.java)
                    .putExtra("myOrderType",2))
            }
            R.id.mLinearVote->{
                // Opens a fixed web page in BaseWebActivity with an empty title.
                getNewVoteActivity()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * initView must run before initListener, because initView creates the lateinit adapters that
     * initListener attaches click listeners to. Both run before onResume, so the adapters exist by
     * the time data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets the immersion-bar state that other pages may have left on the shared window, then
        // applies this page's settings.
        ImmersionBar.with(this).reset().init()
        initView()
        initListener()
    }

    /**
     * Registers this fragment as the click listener for every fixed control and sets up four icon
     * grids: three with 4 columns and the management grid with 5.
     */
    private fun initView() {
        requireView().findViewById<ImageView>(R.id.mImageSet).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mImageMessage).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mCircleImage).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearCoverImage).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearUpdateRole).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.mRelativeTravelVieForOrder).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.mRelativeGuideVieForOrder).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearReviewStore).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextIDType).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearNotify).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.mConstraintLayoutUserInfo).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearVisitCustomers).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearVideoSpeak).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextVideoSpeakToGeneral).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mImageInvite).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearDistributionMall).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearSalesOrder).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.mRelativeCustomTravelOrder).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.mRelativePurchaseOrder).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.mRelativeSpecialtyOrder).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextIntoWallet).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mImagePreviewStore).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextUserSGuidance).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mCircleImage_B).setOnClickListener(this)
        requireView().findViewById<View>(R.id.mViewUserInfo).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearCoverImage_B).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearVisitCustomers_B).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearTradingVolume_B).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearPlayStyle_B).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearMemberMallBtn).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mLinearVote).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.mRelativeRightsShopOrder).setOnClickListener(this)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRecycleViewManager)
        recyclerView.layoutManager = GridLayoutManager(mBaseContext, 4)
        manageAdapter = UserCenterManageAdapter(R.layout.item_user_center_manage)
        // The grid is looked up a second time by the same id, so the adapter goes on the same
        // RecyclerView that got the layout manager.
        requireView().findViewById<RecyclerView>(R.id.mRecycleViewManager).adapter = manageAdapter

        val customTravelRecycleView = requireView().findViewById<RecyclerView>(R.id.mRecycleCustomTravel)
        customTravelRecycleView.layoutManager = GridLayoutManager(mBaseContext, 4)
        customTourServiceAdapter = MineCenterToolAdapter(R.layout.item_user_center_tool)
        requireView().findViewById<RecyclerView>(R.id.mRecycleCustomTravel).adapter = customTourServiceAdapter

        val contentCreateRecycleView = requireView().findViewById<RecyclerView>(R.id.mRecycleContentCreate)
        contentCreateRecycleView.layoutManager = GridLayoutManager(mBaseContext, 4)
        contentCreateAdapter = UserCenterManageAdapter(R.layout.item_user_center_manage)
        requireView().findViewById<RecyclerView>(R.id.mRecycleContentCreate).adapter = contentCreateAdapter


        val manageLibRecycleView = requireView().findViewById<RecyclerView>(R.id.mRecycleContentManager_B)
        manageLibRecycleView.layoutManager = GridLayoutManager(mBaseContext, 5)
        manageLibAdapter = UserCenterManageAdapter(R.layout.item_user_center_manage)
        requireView().findViewById<RecyclerView>(R.id.mRecycleContentManager_B).adapter = manageLibAdapter
    }

    /**
     * Skips the request with no token, or when the home screen is not on position 4, so a resume
     * while another tab is showing makes no network call.
     */
    private fun initData() {
        if (DataStoreUtil.hasToken() && HomeActivity.position == 4) {
            runRx(
                NetWorkHelper.instance().createApi(UserInfoApi::class.java).myInfo(),
                {
                    // The fresh info is stored first, then kept in userInfo, because setInfo and
                    // getWorkShopDetail both read userInfo and do nothing while it is null.
                    DataStoreUtil.saveUserInfo(it)
                    userInfo = it
                    setInfo()
                    // Loads workshop details after every profile load, so the store-preview extras
                    // follow the latest user id.
                    getWorkShopDetail()
                }
            )
        }
    }

    private fun initListener() {
        // Item clicks are dispatched by the display label, so each label in the data lists must
        // match its when branch exactly. Labels without a branch do nothing on click.
        customTourServiceAdapter.setOnItemClickListener { adapter, view, position ->
            val manageData = adapter.data[position] as ManageData
            when (manageData.name) {
                "抢单" -> {
                    ActivityUtils.startActivity(CustomTravelVieForOrderActivity::class.java)
                }
                "素材管理" -> {
                    ActivityUtils.startActivity(MyMaterialActivity::class.java)
                }
                "方案制作" -> ActivityUtils.startActivity(MakePlanActivity::class.java)
                "调取方案" -> ActivityUtils.startActivity(PlanActivity::class.java)
            }
        }
        contentCreateAdapter.setOnItemClickListener { adapter, view, position ->
            val manageData = adapter.data[position] as ManageData
            when (manageData.name) {
                "我的游记" -> {
                    ActivityUtils.startActivity(MyTravelNotesActivity::class.java)
                }
                "我的视频" -> {
                    ActivityUtils.startActivity(MyVideoActivity::class.java)
                }
                "我的问答" -> {
                    ActivityUtils.startActivity(MyQuestionAnswerActivity::class.java)
                }
                "我的直播" -> {
                    // A tap before the profile loads shows a wait message rather than opening the
                    // live room without a uid.
                    if(userInfo!=null){
                        var intent: Intent = Intent(getContext(), MyLiveRoomActivity::class.java)
                        intent.putExtra("uid",userInfo!!.id)
                        intent.putExtra("nick_name",userInfo!!.nickname)
                        intent.putExtra("cover_image",userInfo!!.avatar)
                        startActivity(intent)
                    }else{
                        mBaseContext.showSuccess("用户数据获取中,稍后再试")
                    }
                }
            }
        }

        manageLibAdapter.setOnItemClickListener { adapter, view, position ->
            val manageData = adapter.data[position] as ManageData
            when (manageData.name) {
                "我的圈子" -> {
                    // The role code goes as "type" here and as "roleType" for the collection
                    // screen below, so each screen reads its own key.
                    startActivity(Intent(mBaseContext, MyCirclePersonalActivity::class.java).putExtra("type",roleType))
                }
                "我喜欢的" -> {
                    startActivity(Intent(mBaseContext, MyCollectActivity::class.java).putExtra("roleType",roleType))
                }
                "我的关注" -> {
                    ActivityUtils.startActivity(MyAttentionActivity::class.java)
                }
                "我的积分" -> {
                    startActivity(Intent(mBaseContext, IntegralActivity::class.java))
                }
                "邀请好友" -> {
                    ActivityUtils.startActivity(Intent(mBaseContext, InviteFriendsActivity::class.java).putExtra(
                        InviteFriendsActivity.KEY_USEr_INFO_NICKNAME,userInfo?.nickname))
                }
                "切换账号"->{
                    ActivityUtils.startActivity(ChangeAccountActivity::class.java)
                }
                "会员权益" -> {
                    ActivityUtils.startActivity(MemberRightsDetailsActivity::class.java)
                }

            }
        }
        manageAdapter.setOnItemClickListener { adapter, view, position ->
            val manageData = adapter.data[position] as ManageData
            when (manageData.name) {
                "我的钱包" -> {
                    // These labels are handled but are not in generalManages, which is the only
                    // list this adapter gets from the shown code.
                    startActivity(Intent(mBaseContext, MyWalletActivity::class.java).putExtra("isBClient",if (roleType==0) false else true))
                }
                "我的素材" -> {
                    ActivityUtils.startActivity(MyMaterialActivity::class.java)
                }
                "我的积分" -> {
                    startActivity(Intent(mBaseContext, IntegralActivity::class.java))
                }
                "我的游记" -> {
                    ActivityUtils.startActivity(MyTravelNotesActivity::class.java)
                }
                "我的视频" -> {
                    ActivityUtils.startActivity(MyVideoActivity::class.java)
                }
                "我的直播" -> {
                    if(userInfo!=null){
                        var intent:Intent = Intent(getContext(), MyLiveRoomActivity::class.java)
                        intent.putExtra("uid",userInfo!!.id)
                        intent.putExtra("nick_name",userInfo!!.nickname)
                        intent.putExtra("cover_image",userInfo!!.avatar)
                        startActivity(intent)
                    }else{
                        mBaseContext.showSuccess("用户数据获取中,稍后再试")
                    }
                }
                "我的问答" -> {
                    ActivityUtils.startActivity(MyQuestionAnswerActivity::class.java)
                }
                "我的圈子" -> {
                    startActivity(Intent(mBaseContext, MyCirclePersonalActivity::class.java).putExtra("type",roleType))
                }
                "我喜欢的" -> {
                    startActivity(Intent(mBaseContext, MyCollectActivity::class.java).putExtra("roleType",roleType))
                }
                "我的关注" -> {
                    ActivityUtils.startActivity(MyAttentionActivity::class.java)
                }
                "特产采购单" -> {
                    ActivityUtils.startActivity(SpecialtyOrderActivity::class.java)
                }
                "档期管理" -> {
                    ActivityUtils.startActivity(ScheduleManageActivity::class.java)
                }
                "切换账号"->{
                    ActivityUtils.startActivity(ChangeAccountActivity::class.java)
                }
                "我的服务单" -> {

                    // "我的服务单" and "旅游采购单" both open PurchaseOrderActivity and differ only by
                    // myOrderType, 2 or 1.
                    startActivity(Intent(mBaseContext, PurchaseOrderActivity::class.java).putExtra("myOrderType",2))

                }
                "旅游采购单" -> {

                    startActivity(Intent(mBaseContext, PurchaseOrderActivity::class.java).putExtra("myOrderType",1))
                }
                "我的需求单" -> {
                    ActivityUtils.startActivity(MyRequireOrderActivity::class.java)
                }
            }
        }

    }
    private fun getNewVoteActivity(){
        var intent = Intent(mBaseContext, BaseWebActivity::class.java)
        intent.putExtra("title","")
        intent.putExtra("url", "https://m.vote-portal.example/channel")
        startActivity(intent)
    }

    /**
     * Fetches fresh data on every resume, so changes made in screens opened from here show up once
     * the user comes back.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * Applies the loaded profile: shows the cover image, switches between the general and
     * non-general layouts, fills the matching panel, then works out roleType and checks unread
     * messages.
     */
    private fun setInfo() {
        if (userInfo!=null) {
            Glide.with(this).load(userInfo?.cover_image)
                .apply(RequestOptions().placeholder(R.mipmap.mine_header_bg))
                .into(requireView().findViewById<ImageView>(R.id.mImageHeader))
            // A string template turns a null role into the text "null", which matches no Constant
            // role and so leads to the non-general branch.
            role = "${userInfo?.role}"
            // The general role shows mLinearCoverImage and mRelativeClient and hides their _B
            // twins; every other role does the reverse. Each pair is always set together, so
            // exactly one of each pair is visible.
            if(role== Constant.generalRole){
                requireView().findViewById<LinearLayout>(R.id.mLinearCoverImage).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.mLinearCoverImage_B).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.mRelativeClient).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.mRelativeCustomer).visibility = View.GONE
                // Inside this branch the comparison is true, so setChangeVisible takes its general
                // path here.
                setChangeVisible(role == Constant.generalRole)
                setGeneralData()
            }else{
                requireView().findViewById<LinearLayout>(R.id.mLinearCoverImage).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.mLinearCoverImage_B).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.mRelativeClient).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.mRelativeCustomer).visibility = View.VISIBLE
                setCustomerData()
            }
            // Example: role_type "organization" with is_admin 0 gives 3, and with is_admin 1 gives
            // 2. An organization whose is_admin is null matches no case, so roleType keeps its
            // last value.
            val role_type = userInfo?.role_type
            val is_admin = userInfo?.is_admin
            // Branches are checked in order, so the general role gives 0 even when role_type is
            // also set.
            when {
                role==Constant.generalRole -> roleType = 0
                role_type=="personal" -> roleType = 1
                role_type=="organization" && (is_admin!=null && is_admin==1) -> roleType = 2
                role_type=="organization" && (is_admin!=null && is_admin==0) -> roleType = 3//企业员工
            }
            getMsg()
        }
    }
    /**
     * Updates the unread dot on the message icon.
     */
    private fun getMsg() {
        runRx(
            NetWorkHelper.instance().createApi(HomeApi::class.java).getUnReadMsgNum(),
            {
                if (it != null) {
                    // A count of 0 uses INVISIBLE rather than GONE, so the dot keeps its space and
                    // the icon row does not shift; a null count leaves the dot as it was.
                    if (it > 0) {
                        view!!.findViewById<ImageView>(R.id.mImageMsgNum).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<ImageView>(R.id.mImageMsgNum).visibility = View.INVISIBLE
                    }
                }
            }
        )
    }
    /**
     * Fills the non-general statistics panel and the wallet total. setCustomerData calls this only
     * for customizer, travel-agency and resource roles.
     */
    private fun getStatistics(){
        runRx(
            NetWorkHelper.instance().createApi(UserInfoApi::class.java).getStatistics(),
            {
                if (it!=null) {
                    requireView().findViewById<TextView>(R.id.mTextTradeNumber_B).setText(it.trade_number.toString())
                    requireView().findViewById<TextView>(R.id.mTextPlayNumber_B).setText(it.play_number.toString())
                    requireView().findViewById<TextView>(R.id.mTextServiceNumber).setText(it.service_number.toString())
                    requireView().findViewById<TextView>(R.id.mTextVisitorNumber_B).setText(it.visitor_number.toString())
                    requireView().findViewById<TextView>(R.id.mTextGetPraise_B).setText(it.vote_count.toString())
                    // The balance is formatted by MyUtils.doubleTrans and placed between a fixed
                    // prefix and the currency suffix.
                    requireView().findViewById<TextView>(R.id.mTextWalletMoney).setText("当前钱包合计金额"+MyUtils.doubleTrans(it.wallet_balance)+"元")
                    // Index 0 holds "抢单" only for real customizers, since setCustomerData may have
                    // removed it. Example: without it the list starts with "方案制作", and no dot is
                    // set on that item.
                    if(customTourServiceData[0].name=="抢单"){
                        // The dot shows only while customized_travel_number is above 0;
                        // notifyItemChanged(0) then redraws just that cell.
                        customTourServiceData[0].msgDotVisible = it.customized_travel_number > 0
                        customTourServiceAdapter.notifyItemChanged(0)
                    }
                }
            }
        )
    }
    private fun getNewNotify(){
        runRx(
            NetWorkHelper.instance().createApi(HomeApi::class.java).getNews(true,1),
            {
                if (it != null) {
                    if (it.isNotEmpty()) {
                        val item = it[0]
                        requireView().findViewById<TextView>(R.id.mTextNews).setText(item.title)
                    }
                }
            }
        )
    }
    private fun openPhoto() {
        BottomSheetDialog<String>()
            .setData(arrayListOf("拍照", "相册"))
            .callback { t, position ->
                selectMediaType = position
                if (position == 0) {
                    PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .compress(true)
                        .enableCrop(false)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                } else {
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)//单选还是多选
                        .isCamera(false)
                        .compress(true)
                        .enableCrop(false)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
            .show(mBaseContext.supportFragmentManager, "cover_image")
    }
    private fun uploadUserAvatar(file:String) {
        val imageFile = File(file)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(
            "file",
            imageFile.name,
            RequestBody.create(MediaType.parse("image/*"), imageFile)
        ).addFormDataPart(
            "domain",
            "true"
        ).build()

        val api = NetWorkHelper.instance().createApi(UserInfoApi::class.java)
        // Uses the loading variant of runRx, so the request runs under BaseFragment's loading
        // handling; a null result does nothing further.
        runRxLoading(
            api.uploadUserAvatar(body),
            {
                //上传了头像之后保存头像
                if (it != null) {
                    saveUserInfo(it.full_path.toString(), file)
                }
            }
        )
    }

    /**
     * Needs userInfo to be loaded; before that, the uploaded path is not saved to the profile.
     */
    private fun saveUserInfo(avatar: String, file: String) {
        if (userInfo != null) {
            runRx(
                NetWorkHelper.instance().createApi(UserInfoApi::class.java).upMineDateUserInfoPic(avatar),
                {
                    DataStoreUtil.saveUserInfo(it)
                    // The local file is shown in mImageHeader, the view that setInfo fills with
                    // cover_image; the server path only goes to the profile request.
                    Glide.with(this).load(file).apply(
                        RequestOptions()
                            .placeholder(R.mipmap.edit_travel_header)
                    ).into(requireView().findViewById<ImageView>(R.id.mImageHeader))
                }
            )
        }
    }
    /**
     * Sets which general-role or store-role controls show. Both branches make mLinearAllManage and
     * mLinearStoreAndVideo visible and hide mLinearNotify and mTextVideoSpeakToGeneral, and the
     * rest depends on the flag.
     */
    private fun setChangeVisible(isGeneral: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.mLinearAllManage).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.mLinearStoreAndVideo).visibility = View.VISIBLE
        // The general path relabels the preview button, hides the invite icon, the agency logo and
        // name, the deal, order-grab and tool rows, and keeps only the first ID-type label.
        if (isGeneral) {
            requireView().findViewById<TextView>(R.id.mReviewStore).setText("预览我的主页")
            requireView().findViewById<ImageView>(R.id.mImageInvite).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLinearStoreAndVideo).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.mViewEmpty15).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTextPoint).visibility = View.GONE
            requireView().findViewById<View>(R.id.mViewEmpty53).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTextVideoSpeakToGeneral).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTextIDType).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTextPoint1).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTextIDType1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.mImageTravelAgencyLogo).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTextTravelAgencyName).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLinearMyDeal).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLinearVieForOrder).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLinearNotify).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLinearTool).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.mReviewStore).setText("预览店铺")
            requireView().findViewById<ImageView>(R.id.mImageInvite).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTextPoint).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.mViewEmpty53).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.mViewEmpty15).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTextVideoSpeakToGeneral).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTextIDType).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.mImageTravelAgencyLogo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTextTravelAgencyName).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mLinearUpdateRole).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLinearMyDeal).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mLinearNotify).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLinearTool).visibility = View.VISIBLE
            if (userInfo != null) {
                val role = userInfo?.role
                // A customizer swaps the ID-type label pair, showing mTextPoint1 and mTextIDType1
                // and hiding mTextPoint and mTextIDType.
                if(role==Constant.customizerRole){
                    requireView().findViewById<TextView>(R.id.mTextPoint1).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.mTextIDType1).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.mTextPoint).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.mTextIDType).visibility = View.GONE
                }else{
                    if(Constant.resRoleArray.contains(role)||Constant.travelAgencyRole==role){
                        requireView().findViewById<TextView>(R.id.mTextPoint1).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.mTextIDType1).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.mImageTravelAgencyLogo).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.mTextTravelAgencyName).visibility = View.GONE
                    }else{
                        requireView().findViewById<TextView>(R.id.mTextPoint1).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.mTextIDType1).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.mImageTravelAgencyLogo).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.mTextTravelAgencyName).visibility = View.GONE
                    }
                }
                // The order-grab row shows only when is_real_customizer is exactly 1; a null or
                // any other value hides it.
                if(userInfo!=null&&userInfo?.is_real_customizer==1){
                    requireView().findViewById<LinearLayout>(R.id.mLinearVieForOrder).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<LinearLayout>(R.id.mLinearVieForOrder).visibility = View.GONE
                }
            }
        }
    }
    /**
     * Fills the general-role header from userInfo and gives manageAdapter the general item list.
     */
    private fun setGeneralData(){
        if (userInfo!=null) {
            // The avatar is center-cropped with 6 dp rounded corners, converted to pixels by
            // SizeUtils; the placeholder shows while it loads or when the URL is null.
            Glide.with(mBaseContext).load(userInfo?.avatar).apply(
                RequestOptions()
                    .placeholder(R.mipmap.mine_default_photo).transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(6F)))
            ).into(requireView().findViewById<ImageView>(R.id.mCircleImage))
            // A null or empty nickname shows a prompt text in its place.
            requireView().findViewById<TextView>(R.id.mTextName).text = if (userInfo?.nickname.isNullOrEmpty()) "输入您的昵称" else userInfo?.nickname
            // The name view is marked selected only when its text is longer than 10 characters.
            // Example: an 11-character nickname is selected and a 10-character one is not.
            if (requireView().findViewById<TextView>(R.id.mTextName).text.length > 10) {
                requireView().findViewById<TextView>(R.id.mTextName).isSelected = true
            }
            // A null sex counts as 0. Then 1 shows the male icon, 2 the female icon, and any other
            // value draws the white color resource, so the icon does not show.
            when (userInfo?.sex ?: 0) {
                1 -> {
                    requireView().findViewById<ImageView>(R.id.mImageSex).setImageResource(R.mipmap.male)
                }
                2 -> {
                    requireView().findViewById<ImageView>(R.id.mImageSex).setImageResource(R.mipmap.female)
                }
                else -> {
                    requireView().findViewById<ImageView>(R.id.mImageSex).setImageResource(R.color.white)
                }
            }
            requireView().findViewById<TextView>(R.id.mTextIDType).text = userInfo?.role_zh
            requireView().findViewById<TextView>(R.id.mTextProfile).text = if (userInfo?.profile.isNullOrEmpty()) "请用20个字编辑一段自我介绍"  else userInfo?.profile
            // Each call replaces the adapter's data with the same fixed list, so repeated resumes
            // do not add items.
            manageAdapter.setNewData(generalManages)
        }
    }
    /**
     * Fills the non-general header and grids. The _B views repeat the general logic, plus the
     * supplier name, the statistics request and the grab-item toggle.
     */
    private fun setCustomerData(){
        if (userInfo!=null) {
            Glide.with(mBaseContext).load(userInfo?.avatar).apply(
                RequestOptions()
                    .placeholder(R.mipmap.mine_default_photo).transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(6F)))
            ).into(requireView().findViewById<ImageView>(R.id.mCircleImage_B))

            // The preview-store image comes from a local drawable through Glide and not from the
            // profile.
            Glide.with(mBaseContext).load(R.drawable.mine_preview_store).into(requireView().findViewById<ImageView>(R.id.mImagePreviewStore))
            requireView().findViewById<TextView>(R.id.mTextName_B).text = if (userInfo?.nickname.isNullOrEmpty()) "输入您的昵称" else userInfo?.nickname
            if (requireView().findViewById<TextView>(R.id.mTextName_B).text.length > 10) {
                requireView().findViewById<TextView>(R.id.mTextName_B).isSelected = true
            }
            when (userInfo?.sex ?: 0) {
                1 -> {
                    requireView().findViewById<ImageView>(R.id.mImageSex_B).setImageResource(R.mipmap.male)
                }
                2 -> {
                    requireView().findViewById<ImageView>(R.id.mImageSex_B).setImageResource(R.mipmap.female)
                }
                else -> {
                    requireView().findViewById<ImageView>(R.id.mImageSex_B).setImageResource(R.color.white)
                }
            }
            requireView().findViewById<TextView>(R.id.mTextIDType_B).text = userInfo?.role_zh
            requireView().findViewById<TextView>(R.id.mTextProfile_B).text = if (userInfo?.profile.isNullOrEmpty()) "请用20个字编辑一段自我介绍"  else userInfo?.profile
            val supplier = userInfo?.supplier
            // With no supplier, the agency name view is hidden, so an empty line never shows.
            if(supplier!=null){
                requireView().findViewById<TextView>(R.id.mTextTravelAgencyName_B).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.mTextTravelAgencyName_B).text = supplier.name.toString()
            }else{
                requireView().findViewById<TextView>(R.id.mTextTravelAgencyName_B).visibility = View.GONE
            }
            // Only these roles request statistics; for other non-general roles the counters and
            // wallet text keep whatever they showed before.
            if(role==Constant.customizerRole||role==Constant.travelAgencyRole||Constant.resRoleArray.contains(role)){
                getStatistics()
            }
            // Keeps the grab item in step with is_real_customizer on each resume. Example: a user
            // who stops being a real customizer loses "抢单" from index 0, and it returns at index 0
            // once the flag is 1 again.
            if(customTourServiceData[0].name=="抢单"){
                if(userInfo==null||userInfo?.is_real_customizer!=1){
                    customTourServiceData.removeAt(0)
                }
            }else{
                if(userInfo!=null&&userInfo?.is_real_customizer==1){
                    customTourServiceData.add(0,ManageData("抢单", R.mipmap.mine_custom_travel_viefor_order))
                }
            }
            // Same rule as the grab item: the order-grab row shows only when is_real_customizer is
            // exactly 1.
            requireView().findViewById<LinearLayout>(R.id.mLinearVieForOrder).visibility = if (userInfo?.is_real_customizer == 1) View.VISIBLE else View.GONE
            // The data is set after the list has been adjusted, so the grid shows the changed
            // list, and getStatistics' index-0 check sees the same order.
            customTourServiceAdapter.setNewData(customTourServiceData)
            contentCreateAdapter.setNewData(contentCreateData)
            manageLibAdapter.setNewData(manageData)
        }
    }
    /**
     * Acts only on RESULT_OK, so a cancelled picker or screen changes nothing. The image picker's
     * request code leads to an upload, and RequestCode leads to a workshop reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Takes the first entry only, since the picker here runs in single-selection
                    // mode; an empty result list would throw at this index.
                    val file = selectList[0].path
                    uploadUserAvatar(file)
                }
                // Set by the store-preview click, so when the small-shop screen returns OK, the
                // workshop fields are reloaded.
                RequestCode -> {
                    getWorkShopDetail()
                }
                else -> {}
            }
        }
    }
    /**
     * Loads the user's own workshop by id and caches the profile fields that the store-preview
     * click sends on; it does nothing while userInfo is null.
     */
    private fun getWorkShopDetail() {
        if (userInfo!=null) {
            val userId = userInfo!!.id
            runRxLoading(
                NetWorkHelper.instance().createApi(UserInfoApi::class.java).getOtherUserWorkshop(userId),
                {
                    if (it != null) {
                        val user = it.user
                        if (user != null) {
                            val serviceFeature = user.service_feature_tag
                            // A null or empty tag list is skipped, so addAll only gets a non-empty
                            // list.
                            if (!serviceFeature.isNullOrEmpty()) {
                                serviceFeatureTag.addAll(user.service_feature_tag!!)
                            }
                            // A null avatar is stored as an empty string by orEmpty.
                            avatar = user.avatar.orEmpty()
                            roleZh = user.role_zh
                            trueName = user.truename
                            nickname = user.nickname
                            sex = user.sex
                            userName = user.nickname
                            // The company name is copied only when a supplier is present; with no
                            // supplier the previous value stays.
                            user.supplier?.let {
                                affiliationCompany = user.supplier?.name!!
                            }
                        }
                    }
                }
            )
        }
    }

    companion object{
        /**
         * The request code for the store-preview screen; onActivityResult compares against this
         * same field, so both sides always use one value.
         */
        var RequestCode = 1300
    }
}
