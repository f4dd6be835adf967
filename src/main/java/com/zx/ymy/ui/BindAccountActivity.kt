/*
 * Binds a phone number to an account signed in through another login, using data from the
 * launching intent. The user enters a phone number, requests an SMS code and then submits both. A
 * 59-second countdown locks the code button after each successful send. initView creates the timer
 * and onDestroy cancels it. Every click goes through onClick.
 */
package com.zx.ymy.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.gyf.immersionbar.ImmersionBar
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.base.BaseWebActivity
import com.zx.ymy.base.Constant
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.LoginApi

import kotlinx.android.synthetic.main.activity_bind_account.*

class BindAccountActivity : BaseActivity(), View.OnClickListener {
    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun getContentId(): Int {
        return R.layout.activity_bind_account
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
    }

    // The timer runs for 59000 ms and ticks every 1000 ms. Integer division drops the fraction, so
    // 58400 ms left shows 58.
    private inner class SmsCountDown : CountDownTimer(59000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            mTextGetCode.text = "${millisUntilFinished / 1000}秒后重新发送"
        }

        override fun onFinish() {
            // Re-enables the label and its click target that were disabled after a successful send.
            mTextGetCode.isEnabled = true
            mLinearGetCode.isEnabled = true
            mTextGetCode.text = "重新获取"
        }
    }

    // The timer must be assigned before getPhoneCode or onDestroy reads it. initView assigns it,
    // and onContentCreate calls initView.
    private lateinit var mSmsTimer: CountDownTimer

    private fun initView() {
        ImmersionBar.with(this)
            .titleBar(toolbar)
            .init()
        val context: Context = this
        // The toolbar gets a transparent background with a white back icon and title so it sits
        // over the layout behind it.
        toolbar.background = ContextCompat.getDrawable(context, R.color.transparent)
        toolbar.navigationIcon = ContextCompat.getDrawable(context, R.mipmap.back_white)
        mTextTitle.text = "手机绑定"
        mTextTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
        mLinearGetCode.setOnClickListener(this)
        mTextAgreement.setOnClickListener(this)
        mTextBind.setOnClickListener(this)

        // Only the second segment is coloured and underlined. The listener covers the whole text
        // view, so a tap anywhere on it opens the agreement.
        SpanUtils.with(mTextAgreement)
            .append("绑定表示同意 ")
            .append("用户协议 | 隐私条款")
            .setForegroundColor(ContextCompat.getColor(context, R.color.colorAccent))
            .setUnderline()
            .create()
        mSmsTimer = SmsCountDown()
    }

    private fun getPhoneCode() {
        val phone = mEditPhone.text.toString()
        // A malformed number is rejected here before any network request is made.
        if (!RegexUtils.isMobileSimple(phone)) {
            showError("请输入正确的手机号码")
            return
        }
        val loginApi = NetWorkHelper.instance().createApi(LoginApi::class.java)
        // The timer starts and the label and its click target are disabled only after a successful
        // send, so a failed request can be retried at once.
        runRxLoading(loginApi.getPhoneCode(6, phone)) {
            mSmsTimer.start()
            showSuccess("发送成功")
            mTextGetCode.isEnabled = false
            mLinearGetCode.isEnabled = false
        }
    }

    private fun bindAccount() {
        val phone = mEditPhone.text.toString()
        val code = mEditCode.text.toString()
        // The checks run in order: phone format, then a non-empty code, then the agreement box.
        // The first failure shows its message and stops.
        if (!RegexUtils.isMobileSimple(phone)) {
            showError("请输入正确的手机号码")
            return
        }
        if (code.isEmpty()) {
            showError("请输入验证码")
            return
        }
        if (!mCBTextAgreement.isChecked) {
            showError("请先阅读并同意相关协议")
            return
        }
        val loginApi = NetWorkHelper.instance().createApi(LoginApi::class.java)
        // type falls back to 1 when the extra is missing. Missing string extras come back null and
        // are passed on as they are.
        val type = intent.getIntExtra("type", 1)
        val uid = intent.getStringExtra("uid")
        val openid = intent.getStringExtra("openid")
        val unionid = intent.getStringExtra("unionid")
        val accessToken = intent.getStringExtra("accessToken")
        val name = intent.getStringExtra("name")
        val iconurl = intent.getStringExtra("iconurl")
        runRxLoading(
            loginApi.bindAuthorized(
                phone,
                code,
                type,
                uid,
                openid,
                unionid,
                accessToken,
                name,
                iconurl
            )
        ) {
            // The screen closes from inside the success block of the bind request.
            finish()
        }
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when (v?.id) {
            R.id.mLinearGetCode -> getPhoneCode()
            R.id.mTextAgreement -> {
                startActivity(
                    Intent(this, BaseWebActivity::class.java)
                        .putExtra("title", "注册协议")
                        .putExtra("url", Constant.userAgreement)
                )
            }
            R.id.mTextBind -> bindAccount()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending ticks, so the timer callbacks no longer update views after
        // the activity is destroyed.
        mSmsTimer.cancel()
    }
}
