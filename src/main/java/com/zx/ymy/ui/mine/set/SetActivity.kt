/*
 * Settings screen that sends taps on its rows to sub-screens, web pages, a phone call, or
 * confirmation dialogs for signing out, clearing cache and deleting the account. initView connects
 * the clickable rows to the single onClick dispatcher. It also fills the version and cache-size
 * labels, hides the rebate row for the general role and restores the push toggle from stored
 * settings. Signing out and deleting the account end with the same steps: remove the push alias,
 * clear login status, open the login screen and finish. onResume re-reads the stored rebate
 * percentage each time the screen comes back to the foreground.
 */
package com.zx.ymy.ui.mine.set

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CleanUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.base.BaseWebActivity
import com.zx.ymy.base.Constant
import com.zx.ymy.dialog.CenterSureDialog
import com.zx.ymy.interfaces.setClearCacheListener
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.LoginApi
import com.zx.ymy.net.push.TagAliasOperatorHelper
import com.zx.ymy.ui.LoginActivity
import com.zx.ymy.util.CacheUtil
import com.zx.ymy.util.DataStoreUtil
import com.zx.ymy.util.MyUtils
import com.zx.ymy.util.VideoUtils

class SetActivity : BaseActivity(), View.OnClickListener {
    /**
     * Every row registered in initView shares this dispatcher, and an id without a branch here
     * does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Touching outside the dialog does not dismiss it, so the user must answer it. The
            // sign-out steps only run inside the dialog's callBack.
            R.id.mButtonLoginOut -> XPopup.Builder(this).dismissOnTouchOutside(false)
                .asCustom(CenterSureDialog(this, "确认退出登录", "", "").callBack {
                    // The push alias is removed before the login status is cleared, so the stored
                    // user id is read while it is still there.
                    TagAliasOperatorHelper.deleteAlias(
                        this,
                        DataStoreUtil.getUserInfo()?.id.toString()
                    )
                    DataStoreUtil.clearLoginStatus()
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    // Finishing takes settings off the back stack, so pressing back on the login
                    // screen does not come back here.
                    finish()
                })
                .show()
            R.id.mLinearAlertPassword -> ActivityUtils.startActivity(AlertPasswordActivity::class.java)
            R.id.mLinearBind -> ActivityUtils.startActivity(BindingAuthorizationActivity::class.java)
            R.id.mLinearRebate -> ActivityUtils.startActivity(SetSecondRebateActivity::class.java)
            R.id.mLinearFeedback -> ActivityUtils.startActivity(FeedBackActivity::class.java)
            R.id.mLinearClearCache -> {
                XPopup.Builder(this).dismissOnTouchOutside(false)
                    .asCustom(CenterSureDialog(this, "缓存将会被清除", "", "").callBack {
                        showProgress()
                        // The parent of Glide's photo cache folder is wiped, not just Glide's own
                        // folder. If there is no cache folder, the path passed on is null.
                        val photoCacheDir = Glide.getPhotoCacheDir(this)
                        val absolutePath = photoCacheDir?.parentFile?.absolutePath
                        CleanUtils.cleanCustomDir(absolutePath)
                        // The video cache is cleared through a listener, so the success message
                        // and the new size are shown only once clearSuccess is called.
                        VideoUtils.cleanVideoCacheDir(this, object : setClearCacheListener {
                            override fun clearSuccess() {
                                showSuccess("清除成功")
                                // The size is measured again after both cleanups, so the label
                                // shows what is left.
                                findViewById<TextView>(R.id.mTextClearCache).text =
                                    CacheUtil.getCacheSize(this@SetActivity)
                            }
                        })
                    }).show()
            }
            // This opens the shared web screen with a title and a url extra. The privacy and
            // about-us rows below work the same way with other constants.
            R.id.mLinearUserAgreement -> startActivity(
                Intent(this, BaseWebActivity::class.java).putExtra(
                    "title",
                    "服务协议"
                )
                    .putExtra("url", Constant.userAgreement)
            )
            R.id.mLinearUserPrivacy -> startActivity(
                Intent(this, BaseWebActivity::class.java).putExtra(
                    "title",
                    "隐私协议"
                )
                    .putExtra("url", Constant.userPrivacy)
            )
            R.id.mLinearAboutUs -> startActivity(
                Intent(this, BaseWebActivity::class.java).putExtra(
                    "title",
                    "关于我们"
                )
                    .putExtra("url", Constant.aboutUs)
            )
            R.id.mLinearLinkTel -> MyUtils.callPhone("01055550100")
            R.id.mLinearLogoutAccount -> {
                XPopup.Builder(this).dismissOnTouchOutside(false)
                    .asCustom(CenterSureDialog(this, "确认要注销账号", "", "").callBack {
                        // The lambda passed to runRxLoading holds the steps that run after the
                        // account is deleted on the server. Nothing local is cleared before that.
                        NetWorkHelper.instance().createApi(LoginApi::class.java).logOff().runRxLoading(
                            {
                                showSuccess("注销账号成功")
                                TagAliasOperatorHelper.deleteAlias(
                                    this,
                                    DataStoreUtil.getUserInfo()?.id.toString()
                                )
                                DataStoreUtil.clearLoginStatus()
                                // Give the success message time to show before leaving
                                Handler().postDelayed({

                                    ActivityUtils.startActivity(LoginActivity::class.java)
                                    finish()
                                }, 2000)
                            })

                    }).show()
            }
        }
    }


    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun getContentId(): Int {
        return R.layout.activity_set

    }

    /**
     * All view setup runs from this hook through initView.
     */
    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        ImmersionBar(R.color.white)
        findViewById<TextView>(R.id.mTextTitle).text = resources.getString(R.string.set)
        findViewById<LinearLayout>(R.id.mLinearAlertPassword).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearBind).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearRebate).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearFeedback).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearClearCache).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearUserAgreement).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearVersionName).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearAboutUs).setOnClickListener(this)
        findViewById<TextView>(R.id.mButtonLoginOut).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearLinkTel).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearUserPrivacy).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearLogoutAccount).setOnClickListener(this)
        // The version name gets a V in front, so 1.2.0 becomes V1.2.0.
        findViewById<TextView>(R.id.mTextVersionName).text = "V" + AppUtils.getAppVersionName()
        findViewById<TextView>(R.id.mTextClearCache).text = CacheUtil.getCacheSize(this)
        // For the general role the rebate row and its divider view are both hidden. When no user
        // info is stored the comparison is false and both stay visible.
        if (DataStoreUtil.getUserInfo()?.role == Constant.generalRole) {
            findViewById<LinearLayout>(R.id.mLinearRebate).visibility = View.GONE
            findViewById<View>(R.id.mViewRebate).visibility = View.GONE
        }

        // The stored state is applied before any listener is attached, so restoring it does not
        // call savePushSwitch.
        if (!DataStoreUtil.getPushSwitch()) {
            findViewById<RadioButton>(R.id.mRbPushSwitchOn).isChecked = false
            findViewById<RadioButton>(R.id.mRbPushSwitchOff).isChecked = true
        } else {
            findViewById<RadioButton>(R.id.mRbPushSwitchOn).isChecked = true
            findViewById<RadioButton>(R.id.mRbPushSwitchOff).isChecked = false
        }

        // The two push switch buttons uncheck each other
        findViewById<RadioButton>(R.id.mRbPushSwitchOn)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                // This acts only when the button becomes checked. Unchecking the other button
                // fires that button's listener with false, which does nothing, so the two
                // listeners cannot trigger each other in a loop.
                override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                    if (isChecked) {
                        DataStoreUtil.savePushSwitch(true)
                        findViewById<RadioButton>(R.id.mRbPushSwitchOff).isChecked = false
                    }
                }
            })

        findViewById<RadioButton>(R.id.mRbPushSwitchOff)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                    if (isChecked) {
                        DataStoreUtil.savePushSwitch(false)
                        findViewById<RadioButton>(R.id.mRbPushSwitchOn).isChecked = false
                    }
                }
            })

    }

    override fun onResume() {
        super.onResume()
        DataStoreUtil.getUserInfo()?.let {
            // For example, a rate of 15 shows as 15%. Because this runs on every resume, a rate
            // stored while the rebate screen was open appears on return.
            findViewById<TextView>(R.id.mTextRebate).text = it.distribution_rate.toString() + "%"
        }
    }
}
