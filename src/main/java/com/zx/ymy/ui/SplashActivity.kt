/*
 * Decides what happens at launch: the first run shows a four-page guide pager, later runs show the
 * splash layout, and both end by opening HomeActivity. onContentCreate always calls getUpdateInfo
 * first. A newer server version code leads through updateApp and downloadDialog to installApkFile.
 * No update, or a failed request or download, falls through to the same routing on the first-run
 * and agreement flags: firstIntoApp, splash or showUserKnow. The isInstall and isToHome flags link
 * the callbacks, so onResume resumes routing only after an install has started, and HomeActivity
 * is started at most once.
 */
package com.zx.ymy.ui

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.dueeeke.videoplayer.util.L
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.dialog.CenterSureAndDismissDialog
import com.zx.ymy.dialog.CenterUserKnowDialog
import com.zx.ymy.dialog.UpdateAppVersionDialog
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.UserInfoApi
import com.zx.ymy.privacy.PrivacyDialogController
import com.zx.ymy.privacy.PrivacyExecutor
import com.zx.ymy.ui.splash.GuideFirstFragment
import com.zx.ymy.util.DataStoreUtil
import com.zx.ymy.util.MyUtils
import com.zx.ymy.util.SaveFileUtils

import cn.jpush.android.api.JPushInterface
import com.umeng.commonsdk.UMConfigure

import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity() {

    //记录是否安装了app，如果没有安装就不进入其他页面
    private var isInstall = false

    //首页是否已在启动中，只启动一次
    private var isToHome = false

    // Guide pages for positions 0 to 3, served by SplashPagerAdapter; setViewPagerIndex hard-codes
    // 3 as the last index, so the two must change together.
    private var fragments = arrayOf(
            GuideFirstFragment(0),
            GuideFirstFragment(1),
            GuideFirstFragment(2),
            GuideFirstFragment(3)
    )
    // Stays empty until SaveFileUtils returns a path, so onActivityResult can tell whether there
    // is an APK to retry installing.
    private var saveApkPath = ""

    override fun getContentId(): Int {
        return R.layout.activity_splash
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).init()
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        //根据本地保存记住是否需要展示引导页面。
        if (DataStoreUtil.getFirstIn()) {
            // The first-run flag picks which of the two views is shown; routing waits for the
            // update check in both branches.
            mLinearSplash.visibility = View.GONE
            mViewPager.visibility = View.VISIBLE
            // The adapter is also its own page-change listener, and its getItem reads the outer
            // fragments array.
            val pagerAdapter = SplashPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
            mViewPager.adapter = pagerAdapter
            mViewPager.addOnPageChangeListener(pagerAdapter)
            getUpdateInfo()
        } else {
            mLinearSplash.visibility = View.VISIBLE
            mViewPager.visibility = View.GONE
            getUpdateInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // isInstall is set only when an install is handed to MyUtils.installApk, so this catches
        // the return from the installer and routes the same way as a no-update start.
        if (isInstall) {
            if (DataStoreUtil.getFirstIn()) {
                firstIntoApp()
            } else {
                if (DataStoreUtil.getAgreeIn()) {
                    splash()
                } else {
                    showUserKnow()
                }
            }
        }
    }

    private fun firstIntoApp() {
        // The first-run flag is cleared before the dialog opens, so the guide is shown on one
        // launch only, even if the user leaves before agreeing.
        DataStoreUtil.saveFirstIn(false)
        showUserKnow()
    }

    //服务和隐私协议弹窗
    private fun showUserKnow() {
        XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(
                        CenterUserKnowDialog(this).setDismissCallBack {
                            // The phone-state permission is asked only after the agreement flag is
                            // saved; a user who has not agreed gets no permission prompt.
                            if (DataStoreUtil.getAgreeIn()) {
                                getPermissionPhoneState()
                            }
                            //引导页可见时自动翻页，否则直接进入首页
                            if (mLinearSplash.visibility != View.VISIBLE) {
                                // A hidden splash layout means the guide pager is on screen, so it
                                // starts auto-paging from page 1 instead of going home.
                                setViewPagerIndex(1)
                            } else {
                                splash()
                            }
                        }
                ).show()
    }

    //延迟两秒进入首页
    private fun splash() {
        // Several paths (onResume, the update callbacks, dialogs and key events) can call this,
        // and the flag keeps HomeActivity from being started twice.
        if (isToHome) return
        isToHome = true
        // Posted on the decor view so the 2000 ms wait runs on the UI thread, and the activity
        // finishes right after starting home.
        window.decorView.postDelayed({
            ActivityUtils.startActivity(HomeActivity::class.java)
            finish()
        }, 2000)
    }

    // The dialog cannot be dismissed by an outside touch, and only its sure callback starts the
    // download.
    private fun updateApp(url: String, version_name: String, update_log: String) {
        XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(
                        UpdateAppVersionDialog(this, version_name, update_log).setSureCallBack {
                            downloadDialog(url)
                        }
                ).show()
    }

    //获取版本更新信息，有新版本时提示更新
    private fun getUpdateInfo() {
        // Both the success callback and the error callback end in the same three-way routing when
        // no update is taken.
        runRx(NetWorkHelper.instance()
                .createApi(UserInfoApi::class.java)
                .getAppUpdate(), { data ->
            data?.let {
                val versionCode = AppUtils.getAppVersionCode()
                val downUrl = it.download_url
                // An update is offered only for an all-digit server code larger than the local one
                // with a non-empty URL, e.g. local 12 and "13" offers it, while "13a", "" or "12"
                // route normally.
                if (!it.version_code.isNullOrEmpty() && MyUtils.strIsAllNumber(it.version_code) && versionCode < it.version_code.toInt()
                    && !downUrl.isNullOrEmpty()) {
                    updateApp(MyUtils.NoEmptyString(it.download_url), MyUtils.NoEmptyString(it.version_name), MyUtils.NoEmptyString(it.update_log))
                } else {
                    if (DataStoreUtil.getFirstIn()) {
                        firstIntoApp()
                    } else {
                        if (DataStoreUtil.getAgreeIn()) {
                            splash()
                        } else {
                            showUserKnow()
                        }
                    }
                }
            }
        }, {
            // A failed update request must not strand the user, so it routes exactly like the
            // no-update case.
            if (DataStoreUtil.getFirstIn()) {
                firstIntoApp()
            } else {
                if (DataStoreUtil.getAgreeIn()) {
                    splash()
                } else {
                    showUserKnow()
                }
            }
        })
    }

    private fun downloadDialog(url: String) {
        //构建一个下载进度条
        val pd = ProgressDialog(this)
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        pd.setMessage("下载中...")
        pd.setCanceledOnTouchOutside(false)
        pd.show()
        // The download and the install hand-off run on a plain background thread, not on the UI
        // thread.
        object : Thread() {
            override fun run() {
                try {
                    //1.确认要下载文件的路径
                    saveApkPath = SaveFileUtils.saveApkFile(this@SplashActivity.applicationContext, url, pd)
                    // Waits one second before dismissing the progress dialog and starting the
                    // install.
                    sleep(1000)
                    pd.dismiss() //结束掉进度条对话框
                    installApkFile(this@SplashActivity.applicationContext, saveApkPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    //下载失败时关闭进度条，继续原来的流程
                    runOnUiThread {
                        // The dialog and routing are UI work, so on failure they are posted back
                        // with runOnUiThread.
                        pd.dismiss()
                        if (DataStoreUtil.getFirstIn()) {
                            firstIntoApp()
                        } else {
                            if (DataStoreUtil.getAgreeIn()) {
                                splash()
                            } else {
                                showUserKnow()
                            }
                        }
                    }
                }
            }
        }.start()
    }

    /**
     * 进行安装
     *
     * @param downloadApkPath
     */
    fun installApkFile(context: Context, downloadApkPath: String) {
        // From Android O, installing an APK needs the per-app unknown-sources permission, checked
        // through canRequestPackageInstalls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val packageInstaller = context.packageManager
            if (packageInstaller.canRequestPackageInstalls()) {
                isInstall = true
                MyUtils.installApk(context, downloadApkPath)
            } else {
                XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .asCustom(
                                CenterSureAndDismissDialog(this, "安装应用需要打开安装未知来源应用权限，请去设置中开启权限", "", "")
                                        .callBack {
                                            // Opens this package's unknown-sources settings page
                                            // under request code 10086, which onActivityResult
                                            // matches to retry the install.
                                            val uri = Uri.parse("package:" + AppUtils.getAppPackageName())
                                            val settingsIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                                            startActivityForResult(settingsIntent, 10086)
                                        }
                                        .dismissCallBack {
                                            // Declining continues launch, going home if the guide
                                            // has already been seen or into the first-run path
                                            // otherwise.
                                            if (!DataStoreUtil.getFirstIn()) {
                                                splash()
                                            } else {
                                                firstIntoApp()
                                            }
                                        }
                        ).show()
            }
        } else {
            // Below Android O no per-app install permission is checked, so the install is handed
            // off directly.
            isInstall = true
            MyUtils.installApk(context, downloadApkPath)
        }
    }

    //引导页每隔1.5秒自动翻到下一页，直到最后一页
    private fun setViewPagerIndex(mPosition: Int) {
        // The argument only gates the start; each step advances from currentItem, e.g. from 0 it
        // moves to 1, 2, 3 at 1.5 s intervals, then stops because 3 is not below 3.
        if (mPosition <= 3) {
            window.decorView.postDelayed({
                if (mViewPager.currentItem < 3) {
                    mViewPager.currentItem = mViewPager.currentItem + 1
                }
                // Schedules the next step only while pages remain, so the chain ends on the last
                // page.
                if (mViewPager.currentItem < 3) {
                    setViewPagerIndex(mViewPager.currentItem + 1)
                }
            }, 1500)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10086 is the request code used when opening the unknown-sources settings in
        // installApkFile.
        if (requestCode == 10086) {
            L.i("设置了安装未知应用后的回调。。。")
            // Retries with the saved APK path; installApkFile checks the permission again and
            // shows the settings prompt if it is still off.
            if (saveApkPath.isNotEmpty()) {
                isInstall = true
                installApkFile(this, saveApkPath)
            }
        }
    }

    // Serves the shared fragments array by position. The listener overrides are empty, so paging
    // is driven only by setViewPagerIndex and user swipes.
    private inner class SplashPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior), ViewPager.OnPageChangeListener {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private fun fitsNotchScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window?.attributes
            attributes?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window?.attributes = attributes
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Once the first-run flag is cleared and agreement is saved, any key event calls splash,
        // and the isToHome guard in splash makes repeated calls harmless.
        if (!DataStoreUtil.getFirstIn() && DataStoreUtil.getAgreeIn()) {
            splash()
        }
        return super.dispatchKeyEvent(event)
    }

    private fun getPermissionPhoneState() {
        // Nothing is done when the permission is already granted, so JPush and UMConfigure are
        // initialised here only on a fresh grant.
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            PrivacyDialogController.showPermissionHintDialog(this, "需要您提供手机设备信息给腾讯bugly、友盟、极光推送等三方平台\n" + "友盟用来数据统计的\n" + "您也可以取消，不使用该功能\n" + "取消后如果想再次使用该功能，请进入设置页面重新授权", object : PrivacyExecutor.IPrivacyRequestCallback {
                override fun onResult(isAllow: Boolean) {
                    Log.d("chh", "getPermissionPhoneState onResult $isAllow")
                    // The explanation dialog comes before the system prompt, and declining it
                    // skips the system request entirely.
                    if (isAllow) {
                        PermissionUtils.permission(Manifest.permission.READ_PHONE_STATE)
                                .callback(object : PermissionUtils.FullCallback {
                                    override fun onGranted(permissionsGranted: MutableList<String>) {
                                        Log.d("chh", "getPermissionPhoneState onGranted")
                                        // The push and statistics SDKs are initialised only inside
                                        // onGranted, so a denial leaves both uninitialised.
                                        JPushInterface.setDebugMode(false)
                                        JPushInterface.init(this@SplashActivity.applicationContext)
                                        UMConfigure.init(this@SplashActivity, "YOUR_UMENG_APPKEY", "", UMConfigure.DEVICE_TYPE_PHONE, "")
                                        UMConfigure.setLogEnabled(false)
                                    }

                                    override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                                        Log.d("chh", "getPermissionPhoneState onDenied")
                                    }

                                }).request()
                    }
                }
            })
        }
    }

}
