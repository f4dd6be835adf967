/*
 * Shows a user's shop home page and lets the viewer browse its goods, open category lists and
 * share the shop. onContentCreate reads the shop owner's userId and isMyselfCheck from the
 * launching intent in initView, then starts two independent requests. getWorkShopDetail fills the
 * profile properties, and getTogetherShopDetail fills the banner and the tiles. Goods tiles carry
 * their goods id and section type as view tags, and onClick reads those tags to open the detail
 * screen. Category tiles forward the profile properties to a recommendation list, and toShare uses
 * them for a mini-program card or a QR poster. Until the profile response arrives, those
 * properties hold their empty defaults.
 */
package com.zx.ymy.ui.mine.bClient.store

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.dialog.BoutiquesDetailShareDialog
import com.zx.ymy.dialog.StorePosterDialog
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.DistributionApi
import com.zx.ymy.net.api.UserInfoApi
import com.zx.ymy.ui.mine.bClient.distribution.group.WithTheGroupDetailActivity
import com.zx.ymy.ui.mine.bClient.playRecommend.PlayRecommendActivityTogether
import com.zx.ymy.entity.TogetherShopData
import com.zx.ymy.util.MyUtils
import com.zx.ymy.util.RoundedCornersTransformation
import com.zx.ymy.util.weixin.WXPay
import kotlinx.android.synthetic.main.activity_small_shop_home.*

@Suppress("DEPRECATION")
class SmallShopHomeActivity : BaseActivity(), View.OnClickListener {
    // Holds the shop detail response; it is assigned only inside the getTogetherShopDetail
    // callback, so reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var data: TogetherShopData
    // Because it is a var in the companion object, every instance of this activity shares one
    // value, and any assignment changes it for all of them.
    companion object{
        var RequestCode = 1300
    }
    // The user whose shop this screen shows; each open screen keeps its own.
    private var userId = 0
    // Read from the intent and false when the extra is missing; it is only forwarded unchanged to
    // the recommendation screen.
    private var isMyselfCheck = false 
    // This and the following profile fields stay empty until the getWorkShopDetail callback sets
    // them, so taps handled before that pass empty strings.
    var roleZh = ""
    private var trueName = ""
    var nickname = ""
    var avatar = ""
    var userName = ""
    var affiliationCompany = ""
    var profile = ""

    override fun getContentId(): Int = R.layout.activity_small_shop_home

    // initView must run before both requests because it sets userId, which each request sends; the
    // two requests are not chained, so their callbacks may arrive in either order.
    override fun onContentCreate(savedInstanceState: Bundle?) {
        // reset clears earlier bar settings for this activity, and titleBar pads the toolbar so it
        // sits below the status bar.
        ImmersionBar.with(this)
            .reset()
            .titleBar(toolbar)
            .init()
        initView()
        initData()
        getTogetherShopDetail()
        initListener()
    }

    private fun initView() {

        // A missing extra leaves userId at 0, and both requests are then sent with 0.
        userId = intent.getIntExtra("userId", 0)  // 获取要查看的user_id
        isMyselfCheck = intent.getBooleanExtra("isMyselfCheck", false) //查看自己

        // The title is fixed and does not depend on isMyselfCheck.
        mTextTitle.text = "店铺管理"
        mImageRight.visibility = View.VISIBLE
        // The right toolbar icon becomes the share button, and onClick routes it to toShare.
        mImageRight.setImageResource(R.mipmap.share_travel)
        mImageRight.setOnClickListener(this)

        //畅游本地
        mIvSpecial.setOnClickListener(this)
        mIvHotel.setOnClickListener(this)
        mIvTicket.setOnClickListener(this)
        mIvRepast.setOnClickListener(this)
        mLlspecialsmore.setOnClickListener(this)
        mLlneartourMore.setOnClickListener(this)
        mLlTourMore.setOnClickListener(this)
        mIvNear1.setOnClickListener(this)
        mIvNear2.setOnClickListener(this)
        mIvNear3.setOnClickListener(this)
        mIvtour1.setOnClickListener(this)
        mIvtour2.setOnClickListener(this)
        mIvtour3.setOnClickListener(this)
        mIvspecialstour1.setOnClickListener(this)
        mIvspecialstour2.setOnClickListener(this)
        mIvspecialstour3.setOnClickListener(this)

    }

    // Nine goods tiles go to the detail screen, category tiles and "more" rows open the
    // recommendation list with a fixed title string, and the share icons open the share dialog;
    // any other id does nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mIvNear1, R.id.mIvNear2, R.id.mIvNear3,
            R.id.mIvtour1, R.id.mIvtour2, R.id.mIvtour3,
            R.id.mIvspecialstour1, R.id.mIvspecialstour2, R.id.mIvspecialstour3 -> toGoodsDetail(v)

            R.id.mIvSpecial -> startPlayRecommendTogether("特产")
            R.id.mIvRepast -> startPlayRecommendTogether("餐饮")
            R.id.mIvTicket -> startPlayRecommendTogether("景点")
            R.id.mIvHotel -> startPlayRecommendTogether("酒店")
            R.id.mLlTourMore -> startPlayRecommendTogether("跟团游")
            R.id.mLlneartourMore -> startPlayRecommendTogether("周边游")
            R.id.mLlspecialsmore -> startPlayRecommendTogether("特色")
            R.id.mImageRight, R.id.mImageRight2 -> toShare()
        }
    }
    // Reads the tags that getTogetherShopDetail set when it filled this tile; for example, the
    // first surround item with id 57 yields goods_id 57 and goods_type "tour-surround".
    private fun toGoodsDetail(v:View?){
        val goods_id = v?.getTag(R.id.goods_id) as Int
        val goods_type = v?.getTag(R.id.goods_type) as String
        startGoodsDeatail(goods_id,goods_type)
    }
    // The goods id is sent twice, as "id" and as "distribution_id"; "type" is always 2,
    // "travelType" is the section key, and userId identifies the shop owner.
    private fun startGoodsDeatail(goods_id:Int,type:String){
        startActivity(Intent(this, WithTheGroupDetailActivity::class.java).putExtra("id",goods_id).putExtra("type",2).putExtra("travelType",type).putExtra("distribution_id",goods_id).putExtra("isDistribution",true).putExtra("userId",
            userId))
    }

    // 畅游本地
    private fun startPlayRecommendTogether(title: String) {
        startActivityForResult(Intent(this, PlayRecommendActivityTogether::class.java)
            .putExtra("roleZh", MyUtils.NoEmptyString(roleZh))
            .putExtra("nickname", MyUtils.NoEmptyString(nickname))
            .putExtra("trueName", MyUtils.NoEmptyString(trueName))
            .putExtra("avatar", MyUtils.NoEmptyString(avatar))
            .putExtra("title", title)
            .putExtra("isMyselfCheck",isMyselfCheck)
            .putExtra("userId", userId),StoreHomeActivity.RequestCode
        )
    }

    // Only the workshop profile is fetched here; the shop content request is started separately
    // from onContentCreate.
    private fun initData() {
        getWorkShopDetail()
    }

    // Stays 0 until the profile response sets it; it is passed to the poster dialog.
    var sex = 0
    // Each profile response appends to this list without clearing it; the whole list is passed to
    // the poster dialog.
    var serviceFeatureTag = ArrayList<String>()

    //获取工作室信息
    private fun getWorkShopDetail() {
        runRxLoading(
            NetWorkHelper.instance().createApi(UserInfoApi::class.java)
                .getOtherUserWorkshop(userId)
        ) {
            // The mapping is skipped when the response or its user is null, and the fields then
            // keep their defaults.
            if (it != null) {
                val user = it.user;
                user?.apply {
                    if (!service_feature_tag.isNullOrEmpty()) serviceFeatureTag.addAll(service_feature_tag)//服务特点标签
                    // An empty or null avatar is stored as an empty string, which makes toShare
                    // fall back to the default photo resource.
                    this@SmallShopHomeActivity.avatar = if (this.avatar.isNullOrEmpty()) "" else this.avatar
                    roleZh = this.role_zh
                    trueName = this.truename
                    this@SmallShopHomeActivity.nickname = this.nickname
                    this@SmallShopHomeActivity.sex = this.sex
                    // userName copies the nickname and becomes the share card title prefix.
                    userName = this.nickname
                    // affiliationCompany stays empty when the user has no supplier.
                    this.supplier?.let { supplier -> affiliationCompany = supplier.name }
                    // An empty profile is replaced by a fixed prompt string, so the poster always
                    // shows some text.
                    this@SmallShopHomeActivity.profile =
                        if (this.profile.isNullOrEmpty()) "请用20个字编辑一段自我介绍" else this.profile
                }
            }
        }
    }

    private fun getTogetherShopDetail() {
        runRxLoading(NetWorkHelper.instance().createApi(UserInfoApi::class.java)
            .getTogetherShopDetail(userId)) {
            data=it as TogetherShopData
            // The banner uses only the first banner image; when the list is null or empty, the
            // load model is null.
            Glide.with(this)
                .load(it.banner_images?.firstOrNull()?.image_url)
                .apply(RequestOptions().placeholder(R.mipmap.ic_circle))
                .into(mImageHeader)

            // The 4dp corner radius is converted to pixels, for example 12px on a density-3
            // screen.
            val radius = SizeUtils.dp2px(4f)

            val transformation1 = RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP_LEFT)
            val transformation2 = RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT)
            val transformation3 = RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT)
            val transformation4 = RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT)

            // Transformations apply in order: first a center crop, then each corner is rounded in
            // turn. This one object is reused by every tile below.
            val tileTransformation = MultiTransformation(CenterCrop(),transformation1,transformation2,transformation3,transformation4)

            // Each content item is routed by its type string, and unknown types are ignored. A
            // null home_contents leaves every tile as the layout defines it.
            it.home_contents?.forEach { item ->
                when (item.type) {
                    "tour-surround" -> {
                        // Only the first three goods are shown; items at index 3 or higher match
                        // no branch. The first good also reveals the section container, so a
                        // section with no goods stays hidden.
                        item.goods?.forEachIndexed { index, bean ->

                            when (index) {
                                0 -> {
                                    mTvNear1.text = bean.title
                                    Glide.with(this)
                                        .load(bean.goods_image)
                                        .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                                        .into(mIvNear1)
                                    // These two tags are what toGoodsDetail reads on click, and
                                    // the type string later becomes the detail screen's
                                    // travelType.
                                    mIvNear1.setTag(R.id.goods_id,bean.id)
                                    mIvNear1.setTag(R.id.goods_type,"tour-surround")
                                    mIvNear1.visibility = View.VISIBLE
                                    mLlneartour.visibility=View.VISIBLE
                                }
                                1 -> {
                                    mTvNear2.text = bean.title
                                    Glide.with(this)
                                        .load(bean.goods_image)
                                        .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                                        .into(mIvNear2)
                                    mIvNear2.setTag(R.id.goods_id,bean.id)
                                    mIvNear2.setTag(R.id.goods_type,"tour-surround")
                                    mIvNear2.visibility = View.VISIBLE
                                }
                                2 -> {
                                    mTvNear3.text = bean.title
                                    Glide.with(this)
                                        .load(bean.goods_image)
                                        .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                                        .into(mIvNear3)
                                    mIvNear3.setTag(R.id.goods_id,bean.id)
                                    mIvNear3.setTag(R.id.goods_type,"tour-surround")
                                    mIvNear3.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    "tour-special" -> {
                        // Uses the same three-slot pattern as the surround section, with its own
                        // views and the "tour-special" tag.
                        item.goods?.forEachIndexed { index, bean ->
                            when (index) {
                                0 -> {
                                    mTvspecialstour1.text = bean.title
                                    Glide.with(this)
                                        .load(bean.goods_image)
                                        .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                                        .into(mIvspecialstour1)
                                    mIvspecialstour1.setTag(R.id.goods_id,bean.id)
                                    mIvspecialstour1.setTag(R.id.goods_type,"tour-special")
                                    mIvspecialstour1.visibility = View.VISIBLE
                                    mLlSpecialTour.visibility=View.VISIBLE
                                }
                                1 -> {
                                    mTvspecialstour2.text = bean.title
                                    Glide.with(this)
                                        .load(bean.goods_image)
                                        .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                                        .into(mIvspecialstour2)
                                    mIvspecialstour2.setTag(R.id.goods_id,bean.id)
                                    mIvspecialstour2.setTag(R.id.goods_type,"tour-special")
                                    mIvspecialstour2.visibility = View.VISIBLE
                                }
                                2 -> {
                                    mTvspecialstour3.text = bean.title
                                    Glide.with(this)
                                        .load(bean.goods_image)
                                        .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                                        .into(mIvspecialstour3)
                                    mIvspecialstour3.setTag(R.id.goods_id,bean.id)
                                    mIvspecialstour3.setTag(R.id.goods_type,"tour-special")
                                    mIvspecialstour3.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    "tour-group" -> {
                        // Uses the same three-slot pattern again for group tours; the first good
                        // reveals mLltour.
                        item.goods?.forEachIndexed { index, bean ->
                            when (index) {
                                0 -> {
                                    mTvtour1.text = bean.title
                                    Glide.with(this)
                                        .load(bean.goods_image)
                                        .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                                        .into(mIvtour1)
                                    mIvtour1.setTag(R.id.goods_id,bean.id)
                                    mIvtour1.setTag(R.id.goods_type,"tour-group")
                                    mIvtour1.visibility = View.VISIBLE
                                    mLltour.visibility=View.VISIBLE
                                }
                                1 -> {
                                    mTvtour2.text = bean.title
                                    Glide.with(this)
                                        .load(bean.goods_image)
                                        .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                                        .into(mIvtour2)
                                    mIvtour2.setTag(R.id.goods_id,bean.id)
                                    mIvtour2.setTag(R.id.goods_type,"tour-group")
                                    mIvtour2.visibility = View.VISIBLE
                                }
                                2 -> {
                                    mTvtour3.text = bean.title
                                    Glide.with(this)
                                        .load(bean.goods_image)
                                        .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                                        .into(mIvtour3)
                                    mIvtour3.setTag(R.id.goods_id,bean.id)
                                    mIvtour3.setTag(R.id.goods_type,"tour-group")
                                    mIvtour3.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    "repast" -> {
                        // Single-image categories take their text and image from the item itself
                        // and set no tags, because their clicks open the category list rather than
                        // a goods detail.
                        mTvrepast2.text = item.description
                        Glide.with(this)
                            .load(item.image)
                            .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                            .into(mIvRepast)
                    }
                    "hotel" -> {
                        mTvhotel2.text = item.description
                        Glide.with(this)
                            .load(item.image)
                            .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                            .into(mIvHotel)
                    }
                    "sight" -> {
                        mTvTicket2.text = item.description
                        Glide.with(this)
                            .load(item.image)
                            .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                            .into(mIvTicket)
                    }
                    "specialty" -> {
                        mTvSpecial2.text = item.description

                        Glide.with(this)
                            .load(item.image)
                            .apply(RequestOptions.bitmapTransform(tileTransformation).placeholder(R.mipmap.default_img))
                            .into(mIvSpecial)
                    }
                }
            }


        }
    }

    // Share type 1 sends a mini-program card with the avatar as thumbnail, and type 2 builds a
    // poster around a fetched QR code; any other value does nothing.
    private fun toShare() {
        XPopup.Builder(this).asCustom(BoutiquesDetailShareDialog(this).callShareType { share_type ->
            when (share_type) {
                1 -> {
                    // The progress indicator is hidden in both the ready and the failed callbacks
                    // of the target, so both outcomes of the load close it.
                    showProgress()
                    // An empty avatar loads the default photo resource; the image is scaled to
                    // 196×196 pixels, and skipMemoryCache forces a fresh decode.
                    Glide.with(this).asBitmap()
                        .load(if (avatar.isNullOrEmpty()) R.mipmap.mine_default_photo else avatar)
                        .apply(
                            RequestOptions()
                                .placeholder(R.mipmap.mine_default_photo)
                                .override(196, 196)
                                .skipMemoryCache(true)
                        )
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                bmp: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                hidProgress()
                                // userId fills both query parameters; for example, userId 42 gives
                                // "pages/studio/studio?id=42&uid=42". The loaded bitmap becomes
                                // the card image.
                                WXPay.getInstance(this@SmallShopHomeActivity).shareMini(
                                    "pages/studio/studio?id=" + userId + "&uid=" + userId,
                                    userName + "的工作室",
                                    "", bmp, "YOUR_WX_MINI_PROGRAM_ID"
                                )
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                hidProgress()
                            }
                        })
                }
                2 -> {
                    // The QR code is requested for the same page path that the card shares.
                    runRxLoading(
                        NetWorkHelper.instance().createApi(DistributionApi::class.java)
                            .wxMiniQRCode(
                                "pages/studio/studio?id=" + userId + "&uid=" + userId,
                            400
                            )
                    ) {
                        // The poster is shown only for a non-null result, and it uses whatever
                        // profile fields are set at that moment.
                        if (it != null) {
                            XPopup.Builder(this).asCustom(
                                StorePosterDialog(
                                    this,
                                    roleZh,
                                    affiliationCompany,
                                    avatar,
                                    nickname,
                                    sex,
                                    profile,
                                    it,
                                    serviceFeatureTag
                                )
                            ).show()
                        }

                    }
                }
            }
        }).show()
    }

    // Returns the layout's toolbar by id for the base activity.
    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    // Called last in onContentCreate; it registers nothing, because the click listeners are set in
    // initView.
    private fun initListener() {

    }
}
