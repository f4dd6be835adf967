/*
 * Hosts the main screen with five bottom tabs, swapping fragments inside mFrameLayout by hiding
 * the current one and showing or adding the chosen one, and recoloring tab icons and labels to
 * match. The selected tab and the last located city are kept in companion-object statics so other
 * classes and later instances can read them. onSaveInstanceState writes those statics into the
 * bundle, and onContentCreate reads them back before initView reattaches existing fragments by
 * tag. At start an AMap one-shot location client is built; after the user has agreed (getAgreeIn),
 * a hint dialog and a permission request lead to startLocation, and otherwise two city-update
 * broadcasts go out at once. A successful fix fills the statics, broadcasts the same two actions
 * and stops the client, while onResume fetches turntable data that controls the integral image on
 * tab 4.
 */
package com.zx.ymy.ui

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.base.BaseWebActivity
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.IntegralApi
import com.zx.ymy.privacy.PrivacyDialogController
import com.zx.ymy.privacy.PrivacyExecutor
import com.zx.ymy.ui.mainFragment.CustomFragment
import com.zx.ymy.ui.mainFragment.HomeFragment
import com.zx.ymy.ui.mainFragment.MineFragment
import com.zx.ymy.ui.mainFragment.QuestionFragment
import com.zx.ymy.ui.mainFragment.ReleaseFragment
import com.zx.ymy.util.DataStoreUtil
import com.zx.ymy.util.MyUtils
import kotlinx.android.synthetic.main.activity_home_activity.*

class HomeActivity : BaseActivity(), View.OnClickListener {

    // fragment事务
    private lateinit var fragmentTransaction: FragmentTransaction

    // fragment的管理
    private lateinit var sfManager: FragmentManager
    // The fragment now on screen. selectTabChange hides it before showing the next one, so it must
    // always point at the visible fragment, or the old one stays shown under the new one in the
    // same container.
    private var currentFragment: Fragment? = null
    // Tab fragments are created on first selection and reused after that. After a recreation,
    // initView fills these fields from the fragment manager by tag, so no second instance of a tab
    // is added.
    private var homeFragment: HomeFragment? = null
    private var customFragment: CustomFragment? = null
    private var releaseFragment: ReleaseFragment? = null
    private var questionFragment: QuestionFragment? = null
    private var mineFragment: MineFragment? = null
    // Selected icon for each tab, indexed by tab position 0..4 in the same order as images. Index
    // 2 is tab_add in both arrays, so the release tab icon looks the same whether or not it is
    // selected.
    private val imageSelect = arrayOf(
        R.mipmap.tab_home_select, R.mipmap.tab_custom_select, R.mipmap.tab_add,
        R.mipmap.tab_question_select, R.mipmap.tab_mine_select
    )

    // Unselected icons at the same indexes as imageSelect. changeTabImage picks from one array or
    // the other for each index.
    private val imageNoSelect = arrayOf(
        R.mipmap.tab_home_no_select, R.mipmap.tab_custom_no_select, R.mipmap.tab_add,
        R.mipmap.tab_question_no_select, R.mipmap.tab_mine_no_select
    )

    // Label view ids by tab position. The order must match images and the when branches in
    // selectTabChange, or the wrong label is highlighted.
    private val texts = arrayOf(
        R.id.mTextHome, R.id.mTextCustom, R.id.mTextRelease, R.id.mTextQuestion, R.id.mTextMine
    )

    private val images = arrayOf(
        R.id.mImageHome, R.id.mImageCustom, R.id.mImageRelease, R.id.mImageQuestion, R.id.mImageMine
    )

    private val fragments = arrayListOf<Any>(
        HomeFragment(), CustomFragment(), ReleaseFragment(),
        QuestionFragment(), MineFragment()
    )
    // Set inside the runRx callback of getTurntables, so once a reply has been handled, later
    // onResume calls skip the request. Until that callback runs, each onResume asks again.
    private var isRequestTurntable = false

    // These values outlive any single activity instance. That is why onContentCreate clears
    // isDestroy on a fresh start, and why onSaveInstanceState copies them into the bundle.
    companion object {
        /**
         * Holds 全部 until a location fix or a restore replaces it. A restore with the key missing
         * gives an empty string instead.
         */
        var locationName = "全部"//定位的城市名称
        var locationCode = ""//城市编码
        /**
         * locationAdCode is also copied into HomeFragment.cityCode on every successful fix.
         */
        var locationAdCode = ""//地区编码
        var locationAoiName = ""//AOI信息名称（ POI：兴趣点  AOI：聚合兴趣点 ）
        /**
         * Title passed to the turntable web page. It is filled from the turntable response
         * together with turntablesActionId.
         */
        var turntablesActionTitle = ""
        /**
         * Stays 0.00 until the first successful fix or a restore from the bundle.
         */
        var locationLatitude = 0.00//经纬度纬度
        var locationLongitude = 0.00//经纬度经度
        /**
         * Every saved bundle stores this as true. When a restored bundle carries it, initView
         * looks up existing fragments by tag instead of adding a fresh home fragment.
         */
        var isDestroy = false//页面是否销毁
        /**
         * An id of 0 means no turntable has been fetched. While it is 0, selectTabChange keeps
         * mImageIntegral hidden even on tab 4.
         */
        var turntablesActionId = 0
        /**
         * Index of the selected tab, 0..4, in the same order as the arrays. It is read by
         * onResume, onSaveInstanceState and the restore path of initView.
         */
        var position = 0
    }

    override fun onContentCreateBefore() {
        super.onContentCreateBefore()
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        // The statics are restored before initView because initView reads isDestroy and position.
        // The saved strings fall back to "" rather than the initial "全部" when a key is missing.
        // A fresh start (no bundle) clears isDestroy, which an earlier instance may have left true.
        isDestroy = false
        savedInstanceState?.apply {
            isDestroy = getBoolean("isDestroy", false)
            position = getInt("pos")
            locationName = getString("locationName", "")
            locationCode = getString("locationCode", "")
            locationAdCode = getString("locationAdCode", "")
            locationAoiName = getString("locationAoiName", "")
            locationLatitude = getDouble("locationLatitude", 0.00)
            locationLongitude = getDouble("locationLongitude", 0.00)
        }
        // The location client is created before any permission flow starts, so the startLocation
        // calls made from the permission callbacks find a client to start.
        initLocation()
        initView()
        // Location permission is pursued only after the user has agreed. Otherwise no fix will
        // arrive, so both broadcasts are sent now with the current city values, and receivers
        // still refresh.
        if (DataStoreUtil.getAgreeIn()){
            getPermissionLocation()
        }else{
            sendBroadcast(Intent("action.update.home.city"))//更新定位城市
            sendBroadcast(Intent("action.update.home.data"))//切换城市更新数据
        }
    }

    override fun onResume() {
        super.onResume()
        // A signed-out user is sent back to the home tab. Tab 3 is the exception because onClick
        // opens it without a token.
        if (!DataStoreUtil.hasToken() && position != 3){
            selectTabChange(0)
        }
        // Runs on every resume. getTurntables itself skips the call when there is no token or once
        // a reply has been handled.
        getTurntables()

    }

    // Wires the bottom bar and sets the status bar, then shows the first fragment. When isDestroy
    // is true after a restore, it reattaches to fragments the manager already holds and shows the
    // saved tab. Otherwise it shows home.
    private fun initView() {
        mLinearHome.setOnClickListener(this)
        mLinearCustom.setOnClickListener(this)
        mLinearRelease.setOnClickListener(this)
        mLinearQuestion.setOnClickListener(this)
        mLinearMine.setOnClickListener(this)
        // mImageIntegral opens the turntable web page. Its visibility changes only in
        // selectTabChange.
        mImageIntegral.setOnClickListener(this)

        ImmersionBar.with(this).reset().statusBarColor(R.color.colorF5F5F5).autoStatusBarDarkModeEnable(true, 0.2f).init()
        // 初始化Fragment管理
        sfManager = supportFragmentManager
        // This transaction is committed in exactly one branch below. selectTabChange begins a new
        // transaction for each switch afterwards.
        fragmentTransaction = sfManager.beginTransaction()
        if (isDestroy) {
            // Restored fragments are found by the class simple-name tag they were added with.
            // These lookups only work while every add call uses the same tags.
            val homeFragment = sfManager.findFragmentByTag(HomeFragment::class.java.simpleName)
            val customFragment = sfManager.findFragmentByTag(CustomFragment::class.java.simpleName)
            val releaseFragment = sfManager.findFragmentByTag(ReleaseFragment::class.java.simpleName)
            val questionFragment = sfManager.findFragmentByTag(QuestionFragment::class.java.simpleName)
            val mineFragment = sfManager.findFragmentByTag(MineFragment::class.java.simpleName)
            // For example, a bundle with pos 3 highlights the question tab, shows or adds
            // QuestionFragment and hides every other restored fragment. Branches 0 to 4 differ
            // only in which fragment is shown.
            changeTabImage(position)
            when (position) {
                0 -> {
                    if (homeFragment == null) {
                        this.homeFragment = HomeFragment()
                        fragmentTransaction.add(R.id.mFrameLayout, this.homeFragment!!, HomeFragment::class.java.simpleName)
                    } else {
                        fragmentTransaction.show(homeFragment)
                        // The cast relies on each tag being added only with an instance of the
                        // class it names, which every add call in this class keeps.
                        this.homeFragment = homeFragment as HomeFragment
                    }
                    if (customFragment != null) {
                        fragmentTransaction.hide(customFragment)
                        this.customFragment = customFragment as CustomFragment
                    }
                    if (releaseFragment != null) {
                        fragmentTransaction.hide(releaseFragment)
                        this.releaseFragment = releaseFragment as ReleaseFragment
                    }
                    if (questionFragment != null) {
                        fragmentTransaction.hide(questionFragment)
                        this.questionFragment = questionFragment as QuestionFragment
                    }
                    if (mineFragment != null) {
                        fragmentTransaction.hide(mineFragment)
                        this.mineFragment = mineFragment as MineFragment
                    }
                    currentFragment = this.homeFragment
                    // commitAllowingStateLoss lets the commit run even after state has been saved.
                    // The trade-off is that this transaction can be lost if the state is restored
                    // later.
                    fragmentTransaction.commitAllowingStateLoss()
                }

                1 -> {
                    if (customFragment == null) {
                        this.customFragment = CustomFragment()
                        fragmentTransaction.add(R.id.mFrameLayout, this.customFragment!!, CustomFragment::class.java.simpleName)
                    } else {
                        fragmentTransaction.show(customFragment)
                        this.customFragment = customFragment as CustomFragment
                    }
                    if (homeFragment != null) {
                        fragmentTransaction.hide(homeFragment)
                        this.homeFragment = homeFragment as HomeFragment
                    }
                    if (releaseFragment != null) {
                        fragmentTransaction.hide(releaseFragment)
                        this.releaseFragment = releaseFragment as ReleaseFragment
                    }
                    if (questionFragment != null) {
                        fragmentTransaction.hide(questionFragment)
                        this.questionFragment = questionFragment as QuestionFragment
                    }
                    if (mineFragment != null) {
                        fragmentTransaction.hide(mineFragment)
                        this.mineFragment = mineFragment as MineFragment
                    }
                    currentFragment = this.customFragment
                    fragmentTransaction.commitAllowingStateLoss()
                }

                2 -> {
                    if (releaseFragment == null) {
                        this.releaseFragment = ReleaseFragment()
                        fragmentTransaction.add(R.id.mFrameLayout, this.releaseFragment!!, ReleaseFragment::class.java.simpleName)
                    } else {
                        fragmentTransaction.show(releaseFragment)
                        this.releaseFragment = releaseFragment as ReleaseFragment
                    }
                    if (homeFragment != null) {
                        fragmentTransaction.hide(homeFragment)
                        this.homeFragment = homeFragment as HomeFragment
                    }
                    if (customFragment != null) {
                        fragmentTransaction.hide(customFragment)
                        this.customFragment = customFragment as CustomFragment
                    }
                    if (questionFragment != null) {
                        fragmentTransaction.hide(questionFragment)
                        this.questionFragment = questionFragment as QuestionFragment
                    }
                    if (mineFragment != null) {
                        fragmentTransaction.hide(mineFragment)
                        this.mineFragment = mineFragment as MineFragment
                    }
                    currentFragment = this.releaseFragment
                    fragmentTransaction.commitAllowingStateLoss()
                }

                3 -> {
                    if (questionFragment == null) {
                        this.questionFragment = QuestionFragment()
                        fragmentTransaction.add(R.id.mFrameLayout, this.questionFragment!!, QuestionFragment::class.java.simpleName)
                    } else {
                        fragmentTransaction.show(questionFragment)
                        this.questionFragment = questionFragment as QuestionFragment
                    }
                    if (homeFragment != null) {
                        fragmentTransaction.hide(homeFragment)
                        this.homeFragment = homeFragment as HomeFragment
                    }
                    if (customFragment != null) {
                        fragmentTransaction.hide(customFragment)
                        this.customFragment = customFragment as CustomFragment
                    }
                    if (releaseFragment != null) {
                        fragmentTransaction.hide(releaseFragment)
                        this.releaseFragment = releaseFragment as ReleaseFragment
                    }
                    if (mineFragment != null) {
                        fragmentTransaction.hide(mineFragment)
                        this.mineFragment = mineFragment as MineFragment
                    }
                    currentFragment = this.questionFragment
                    fragmentTransaction.commitAllowingStateLoss()
                }

                4 -> {
                    if (mineFragment == null) {
                        this.mineFragment = MineFragment()
                        fragmentTransaction.add(R.id.mFrameLayout, this.mineFragment!!, MineFragment::class.java.simpleName)
                    } else {
                        fragmentTransaction.show(mineFragment)
                        this.mineFragment = mineFragment as MineFragment
                    }
                    if (homeFragment != null) {
                        fragmentTransaction.hide(homeFragment)
                        this.homeFragment = homeFragment as HomeFragment
                    }
                    if (customFragment != null) {
                        fragmentTransaction.hide(customFragment)
                        this.customFragment = customFragment as CustomFragment
                    }
                    if (releaseFragment != null) {
                        fragmentTransaction.hide(releaseFragment)
                        this.releaseFragment = releaseFragment as ReleaseFragment
                    }
                    if (questionFragment != null) {
                        fragmentTransaction.hide(questionFragment)
                        this.questionFragment = questionFragment as QuestionFragment
                    }
                    currentFragment = this.mineFragment
                    fragmentTransaction.commitAllowingStateLoss()
                }

                else -> {}
            }
        } else {
            // On a fresh start the home tab is shown. changeTabImage is not called on this path,
            // and a plain commit is used rather than the state-loss variant.
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                fragmentTransaction.add(R.id.mFrameLayout, homeFragment!!, HomeFragment::class.java.simpleName).commit()
            } else {
                fragmentTransaction.show(homeFragment!!).commit()
            }
            currentFragment = homeFragment
        }
        // Glide loads the turntable drawable into the integral button each time initView runs.
        Glide.with(this).load(R.drawable.zhuanpan).into(mImageIntegral)
    }

    // Saves the tab and location statics. isDestroy is always written as true so the next
    // onContentCreate treats the bundle as a recreation. The keys must match the reads in
    // onContentCreate, where "pos" has no explicit default and so falls back to 0.
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("isDestroy",  true)
        outState.putInt("pos",  position)
        outState.putString("locationName",  locationName)
        outState.putString("locationCode",  locationCode)
        outState.putString("locationAdCode",  locationAdCode)
        outState.putString("locationAoiName",  locationAoiName)
        outState.putDouble("locationLatitude",  locationLatitude)
        outState.putDouble("locationLongitude",  locationLongitude)
        super.onSaveInstanceState(outState)
    }

    /**
     * 底部标签切换
     *
     * @param pos 位置
     */
    private fun selectTabChange(pos: Int) {
        // The integral button appears only on tab 4, and only once a turntable id other than 0 has
        // been fetched. For example, pos 4 with an id of 0 keeps the button gone.
        mImageIntegral.visibility = if (pos == 4 && turntablesActionId!=0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Stored before the switch so that onResume and onSaveInstanceState see the new tab.
        position = pos
        changeTabImage(pos)
        // A new transaction is needed for every switch, because the one from initView or from the
        // previous switch was already committed and cannot be reused.
        fragmentTransaction = sfManager.beginTransaction()
        if (currentFragment != null) {
            // The hide and the show or add below go into one commit, so only the chosen fragment
            // ends up visible. Choosing the current tab again hides and re-shows the same fragment
            // in that same commit.
            fragmentTransaction.hide(currentFragment!!)
        }
        when (pos) {
            0 -> {
                // Only the home tab gets the F5F5F5 status bar with automatic dark icons. The
                // other tabs reset the bar to its defaults.
                ImmersionBar.with(this).reset().statusBarColor(R.color.colorF5F5F5).autoStatusBarDarkModeEnable(true, 0.2f).init()
                if (homeFragment == null) {
                    // The class simple name is used as the tag so that initView can find this
                    // fragment after a recreation.
                    homeFragment = HomeFragment()
                    fragmentTransaction.add(R.id.mFrameLayout, homeFragment!!, HomeFragment::class.java.simpleName).commit()
                } else {
                    fragmentTransaction.show(homeFragment!!).commit()
                }
                currentFragment = homeFragment
            }

            1 -> {
                ImmersionBar.with(this).reset().init()
                if (customFragment == null) {
                    customFragment = CustomFragment()
                    fragmentTransaction.add(R.id.mFrameLayout, customFragment!!, CustomFragment::class.java.simpleName).commit()
                } else {
                    fragmentTransaction.show(customFragment!!).commit()
                }
                currentFragment = customFragment
            }

            2 -> {
                ImmersionBar.with(this).reset().init()
                if (releaseFragment == null) {
                    releaseFragment = ReleaseFragment()
                    fragmentTransaction.add(R.id.mFrameLayout, releaseFragment!!, ReleaseFragment::class.java.simpleName).commit()
                } else {
                    fragmentTransaction.show(releaseFragment!!).commit()
                }
                currentFragment = releaseFragment
            }

            3 -> {
                ImmersionBar.with(this).reset().init()
                if (questionFragment == null) {
                    questionFragment = QuestionFragment()
                    fragmentTransaction.add(R.id.mFrameLayout, questionFragment!!, QuestionFragment::class.java.simpleName).commit()
                } else {
                    fragmentTransaction.show(questionFragment!!).commit()
                }
                currentFragment = questionFragment
            }

            4 -> {
                ImmersionBar.with(this).reset().init()
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                    fragmentTransaction.add(R.id.mFrameLayout, mineFragment!!, MineFragment::class.java.simpleName).commit()
                } else {
                    fragmentTransaction.show(mineFragment!!).commit()
                }
                currentFragment = mineFragment
            }

            else -> {}
        }
    }

    /**
     * 页签图片修改
     *
     * @param pos
     */
    private fun changeTabImage(pos: Int) {
        // Walks all five indexes. The selected index gets its selected icon and every other index
        // gets the unselected one, so a pos outside 0..4 leaves every tab unselected. The nullable
        // findViewById means a view that is missing is skipped instead of throwing.
        for (i in images.indices) {
            if (i == pos) {
                findViewById<ImageView?>(images[i])?.setImageResource(imageSelect[i])
            } else {
                findViewById<ImageView?>(images[i])?.setImageResource(imageNoSelect[i])
            }
        }
        // The selected label turns dark and bold, and the others turn grey and normal.
        for (i in texts.indices) {
            if (i == pos) {
                findViewById<TextView?>(texts[i])?.setTextColor(ColorUtils.getColor(R.color.color28282c))
                findViewById<TextView?>(texts[i])?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                findViewById<TextView?>(texts[i])?.setTextColor(ColorUtils.getColor(R.color.color999999))
                findViewById<TextView?>(texts[i])?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    override fun getContentId(): Int {
        return R.layout.activity_home_activity
    }

    override fun onDestroy() {
        super.onDestroy()
        // The location client is released after super.onDestroy. After that, startLocation finds
        // no client and does nothing.
        destroyLocation()
    }

    override fun getToolbar(): Toolbar? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLinearHome -> selectTabChange(0)
            // Custom, release and mine need a token. Without one, the tab stays as it is and the
            // login screen opens. Home and question switch without a token.
            R.id.mLinearCustom -> if (DataStoreUtil.hasToken()) {
                selectTabChange(1)
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            R.id.mLinearRelease -> if (DataStoreUtil.hasToken()) {
                selectTabChange(2)
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            R.id.mLinearQuestion -> selectTabChange(3)
            R.id.mLinearMine -> if (DataStoreUtil.hasToken()) {
                selectTabChange(4)
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            R.id.mImageIntegral -> {
                // The URL is baseUrl followed by "turntable?id=", the id, and the token. For
                // example, an id of 5 gives baseUrl + "turntable?id=5&token=" followed by the
                // stored token. The title goes through MyUtils.NoEmptyString.
                startActivity(Intent(this, BaseWebActivity::class.java).putExtra("title", MyUtils.NoEmptyString(turntablesActionTitle)).putExtra("url",
                    NetWorkHelper.baseUrl + "turntable?id=" + turntablesActionId+"&token=${DataStoreUtil.getToken()}"))
            }
        }
    }

    // Back sends the whole task to the background instead of finishing, so this activity and its
    // fragments stay alive. moveTaskToBack(false) acts only when this activity is the root of its
    // task, but the key is reported as handled either way.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.moveTaskToBack(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 获取转盘信息
     */
    private fun getTurntables() {
        // Requests only when a token is present and no reply has been handled yet.
        if (DataStoreUtil.hasToken() && !isRequestTurntable) {
            runRx(NetWorkHelper.instance().createApi(IntegralApi::class.java)
                .getTurntablesData(), { response ->
                isRequestTurntable = true
                // A null response keeps the previous id and title, but the request is still marked
                // as done.
                if (response!=null){
                    turntablesActionId = response.id
                    turntablesActionTitle = response.title
                }
            })
        }
    }
    /******************************************** 定位工具类 *****************************************************/
    /**
     * 定位服务的客户端
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * 定义一个配置 AMapLocationClientOption 对象
     */
    private var locationOption: AMapLocationClientOption = AMapLocationClientOption()

    /**
     * 高德定位回调接口 AMapLocationListener
     */
    private val locationListener = object : AMapLocationListener {
        // Receives each result from the client. With isOnceLocation set, each startLocation yields
        // a single result.
        override fun onLocationChanged(location: AMapLocation?) {
            //解析定位结果
            if (null != location && location.errorCode == 0) {
                // An errorCode of 0 is the SDK success code. Only then are all six statics
                // overwritten from the result.
                locationName = location.city
                locationCode = location.cityCode
                locationLatitude = location.latitude
                locationLongitude = location.longitude
                locationAdCode = location.adCode
                locationAoiName = location.aoiName
                // HomeFragment receives the adCode, not the cityCode.
                HomeFragment.cityCode = locationAdCode
                // Both broadcasts are sent after the statics are written, so receivers read the
                // new city.
                sendBroadcast(Intent("action.update.home.city"))//更新定位城市
                sendBroadcast(Intent("action.update.home.data"))//切换城市更新数据
                Log.d("chh", "locationName:$locationName locationCode:$locationCode adCode:${location.adCode} aoiName:${location.aoiName}")
                // Stopped after the first successful result, so later callbacks do not resend the
                // broadcasts.
                stopLocation()
            } else {
                // A null or failed result only shows an error. Nothing retries until startLocation is
                // called again.
                showError("定位失败")
            }
        }
    }

    /**
     * 定位权限
     */
    private fun getPermission() {
        // Requests the location and storage groups together. It starts locating whenever fine
        // location ends up granted, including from onDenied when only some permissions were
        // refused.
        PermissionUtils.permission("LOCATION", "STORAGE").callback(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>) {
                Log.d("chh", "onGranted")
                if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startLocation()
                }
            }

            override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                Log.d("chh", "onDenied")
                if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startLocation()
                }
            }

        }).request()
    }

    // Shows the location hint at most once, because the display flag is saved before permissions
    // are checked. If the flag is already set, nothing here runs. The dialog appears only when
    // fine or coarse location is missing. Accepting it requests the LOCATION group, and a grant or
    // a denial then both move on to getPermissionStorage, so the two prompts come one after the
    // other.
    private fun getPermissionLocation() {
        if (!DataStoreUtil.getPermissionLocationDisplay()){
            DataStoreUtil.savePermissionLocationDisplay(true)
            if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || !PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)){
                PrivacyDialogController.showPermissionHintDialog(this,"需要您授权位置信息进行个性化推送\n您也可以取消，不使用该功能\n取消后如果想再次使用该功能，请进入设置页面重新授权",object : PrivacyExecutor.IPrivacyRequestCallback{
                    override fun onResult(success: Boolean) {
                        Log.d("chh", "getPermissionLocation onResult $success")
                        if (success){
                            PermissionUtils.permission("LOCATION").callback(object : PermissionUtils.FullCallback {
                                override fun onGranted(permissionsGranted: MutableList<String>) {
                                    Log.d("chh", "getPermissionLocation onGranted")
                                    // startLocation runs before the storage prompt, so the fix is
                                    // requested without waiting for that dialog to close.
                                    startLocation()
                                    getPermissionStorage()
                                }

                                override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                                    Log.d("chh", "getPermissionLocation onDenied")
                                    getPermissionStorage()
                                }
                            }).request()
                        }
                    }

                })
            }
        }
    }
    // Uses the same once-only pattern for storage. The flag is saved first, and the hint dialog
    // appears only if read or write storage is missing. Accepting it requests the STORAGE group.
    fun getPermissionStorage(){
        if (!DataStoreUtil.getPermissionStorageDisplay()){
            DataStoreUtil.savePermissionStorageDisplay(true)
            if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                PrivacyDialogController.showPermissionHintDialog(this,"需要您授权读写存储卡权限如视频海报下载功能等\n您也可以取消，不使用该功能\n取消后如果想再次使用该功能，请进入设置页面重新授权",object : PrivacyExecutor.IPrivacyRequestCallback{
                    override fun onResult(success: Boolean) {
                        Log.d("chh", "getPermissionStorage onResult $success")
                        if (success){
                            PermissionUtils.permission("STORAGE").callback(object : PermissionUtils.FullCallback {
                                override fun onGranted(permissionsGranted: MutableList<String>) {
                                    Log.d("chh", "getPermissionStorage onGranted")
                                    startLocation()
                                }

                                override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                                    Log.d("chh", "getPermissionStorage onDenied")
                                }
                            }).request()
                        }
                    }
                })
            }
        }
    }
    /**
     * 初始化定位
     */
    private fun initLocation() {
        //初始化client
        locationClient = AMapLocationClient(applicationContext)
        // 设置定位参数
        locationOption = getDefaultOption()
        // The option is set here and again in startLocation, so changes to locationOption take
        // effect on the next start.
        locationClient?.setLocationOption(locationOption)
        // 设置定位监听
        locationClient?.setLocationListener(locationListener)
    }

    /**
     * 默认的定位参数
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        // Builds a fresh option object each call. The result is a single high-accuracy request
        // that returns address data.
        val mOption = AMapLocationClientOption()
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式

        mOption.isGpsFirst = false //可选，设置是否gps优先，只在高精度模式下有效。默认关闭

        mOption.httpTimeOut = 30000 //可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效

        mOption.interval = 60000 //可选，设置定位间隔。默认为2秒

        // Address data is needed because the listener reads city, cityCode, adCode and aoiName
        // from each result.
        mOption.isNeedAddress = true //可选，设置是否返回逆地理地址信息。默认是true

        // Single-shot mode means the client gives one result per startLocation instead of
        // repeating every 60000 ms.
        mOption.isOnceLocation = true //可选，设置是否单次定位。默认是false

        mOption.isOnceLocationLatest = false //可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用

        // setLocationProtocol is a static call, so it applies to the client globally and not only
        // to mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP) //可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP

        mOption.isSensorEnable = false //可选，设置是否使用传感器。默认是false

        mOption.isWifiScan = true //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差

        mOption.isLocationCacheEnable =
            true //可选，设置是否使用缓存定位，默认为true

        return mOption
    }

    /**
     * 启动定位
     */
    fun startLocation() {
        // 设置定位参数
        locationClient?.setLocationOption(locationOption)
        // 启动定位
        locationClient?.startLocation()
    }

    /**
     * 停止定位
     */
    private fun stopLocation() {
        // The listener calls this after a successful fix. Nothing else stops the client before
        // destroyLocation.
        locationClient?.stopLocation()
    }

    /**
     * 销毁定位
     */
    private fun destroyLocation() {
        // Setting the field to null after onDestroy makes a second call a no-op. It also turns
        // later startLocation calls into no-ops.
        if (null != locationClient) {
            locationClient?.onDestroy()
            locationClient = null
        }
    }

}
