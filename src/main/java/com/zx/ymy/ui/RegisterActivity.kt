/*
 * Registration screen that checks a phone number, verification code, two password entries, an
 * optional invite code and agreement consent, then submits them through LoginApi. Every tap
 * reaches one onClick dispatcher, which either flips a boolean flag together with its icon or
 * starts a request. The flags isInviteCode and isSelectUserAgree are read later by checkInput.
 * SmsCountDown starts only after a code request succeeds, and the code button stays disabled until
 * the timer finishes. The two links in the consent text open BaseWebActivity with a title and a
 * URL, and onDestroy cancels the timer.
 */
package com.zx.ymy.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.base.BaseWebActivity
import com.zx.ymy.base.Constant
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.LoginApi

/**
 * The activity is its own click listener, so every registered view goes to onClick and is told
 * apart by its view id.
 */
class RegisterActivity : BaseActivity(), View.OnClickListener {

    private var passwordIsVisible: Boolean = false//密码是否可见
    private var surePasswordIsVisible: Boolean = false//确认密码是否可见
    private var isSelectUserAgree: Boolean = false//是否选择用户协议
    /**
     * When true, checkInput rejects an empty invite code; the invite field's text is passed to
     * userRegister either way, even if it is empty.
     */
    private var isInviteCode: Boolean = false//是否输入邀请码
    /**
     * Assigned in initView, so onDestroy relies on onContentCreate having run first.
     */
    private lateinit var mSmsTimer: CountDownTimer//计时器


    override fun getContentId(): Int = R.layout.activity_register

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        ImmersionBar(R.color.white)
        findViewById<TextView>(R.id.mTextTitle).text = resources.getString(R.string.register)
        findViewById<TextView>(R.id.mTextGetCode).setOnClickListener(this)
        findViewById<ImageView>(R.id.mImageVisible).setOnClickListener(this)
        findViewById<ImageView>(R.id.mImageSureVisible).setOnClickListener(this)
        findViewById<ImageView>(R.id.mImageSelect).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextFinish).setOnClickListener(this)
        findViewById<ImageView>(R.id.mImageInvite).setOnClickListener(this)
        // Builds the consent line from four appended pieces. Each setForegroundColor, setUnderline
        // and setClickSpan call styles the piece appended just before it, so only the two
        // bracketed titles are coloured, underlined and clickable. They pass 1 and 2 to toAgree.
        SpanUtils.with(findViewById(R.id.mTextAgree))
            .append("已阅读并同意").append("《用户协议》").setForegroundColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setUnderline()
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    toAgree(1)
                }

            })
            .append("和").append("《隐私协议》").setForegroundColor(ContextCompat.getColor(this, R.color.colorAccent)).setUnderline()
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    toAgree(2)
                }

            })
            .create()
        // Created once and reused, so each successful code request restarts this same instance.
        mSmsTimer = SmsCountDown()
        // Shows the invite box unchecked, to match isInviteCode starting as false.
        findViewById<ImageView>(R.id.mImageInvite).setImageResource(R.mipmap.ic_select_default)
    }

    /**
     * Any type other than 1 opens the privacy page.
     */
    private fun toAgree(type: Int) {
        if (type == 1) {
            startActivity(
                Intent(this, BaseWebActivity::class.java).putExtra("title", "用户协议").putExtra(
                    "url",
                    Constant.userAgreement
                )
            )
        } else {
            startActivity(
                Intent(this, BaseWebActivity::class.java).putExtra("title", "隐私协议").putExtra(
                    "url",
                    Constant.userPrivacy
                )
            )
        }
    }

    //获取手机验证码
    private fun getPhoneCode() {
        val mobile: String = findViewById<EditText>(R.id.mEditPhone).text.toString()
        // The number is checked locally first, so a malformed number never reaches getPhoneCode on
        // LoginApi.
        if (!RegexUtils.isMobileSimple(mobile)) {
            showError("请输入正确的手机号码")
            return
        }
        runRxLoading(
            NetWorkHelper.instance().createApi(LoginApi::class.java).getPhoneCode(1, mobile),
            {
                // Starting the timer and disabling the button happen only in the success callback;
                // after a failure the button stays enabled, so the user can retry at once.
                mSmsTimer.start()
                showSuccess("发送成功")
                // Stays disabled until SmsCountDown.onFinish enables it again, which blocks repeat
                // requests during the countdown.
                findViewById<TextView>(R.id.mTextGetCode).isEnabled = false
            }, null
        )
    }

    //校验输入框信息
    private fun checkInput() {
        val phone = findViewById<EditText>(R.id.mEditPhone).text.toString()
        val code = findViewById<EditText>(R.id.mEditCode).text.toString()
        val password = findViewById<EditText>(R.id.mEditPassword).text.toString()
        val surePassword = findViewById<EditText>(R.id.mEditSurePassword).text.toString()
        val inviteCode = findViewById<EditText>(R.id.mEditInvite).text.toString()
        // The checks run in a fixed order and stop at the first failure, so each tap shows at most
        // one error message.
        if (!RegexUtils.isMobileSimple(phone)) {
            showError("请输入正确的手机号码")
            return
        }
        if (code.isEmpty()) {
            showError("请输入验证码")
            return
        }
        if (password.isEmpty() || surePassword.isEmpty()) {
            showError("请输入密码")
            return
        }
        // Length is counted in characters after the empty check; for example "12345" (5) is
        // rejected and "123456" passes.
        if (password.length < 6) {
            showError("设置的密码应不小于6位")
            return
        }
        // The comparison is exact and case-sensitive, so entries that differ only in letter case
        // are rejected.
        if (password != surePassword) {
            showError("两次密码输入不一致")
            return
        }
        if (isInviteCode) {
            if (inviteCode.isEmpty()) {
                showError("请输入邀请码")
                return
            }
        }
        // Consent is checked last, so problems in the fields are reported before missing consent.
        if (!isSelectUserAgree) {
            showError("请阅读并同意用户协议")
            return
        }
        runRxLoading(
            NetWorkHelper.instance().createApi(LoginApi::class.java)
                .userRegister(phone, code, password, surePassword, inviteCode),
            {
                // On success the screen just closes; nothing is returned to the calling screen.
                finish()
            },
            null
        )
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextGetCode -> {
                getPhoneCode()
            }
            // Switches between masked and plain display; the flag, the icon and the transformation
            // method change together, so they stay in step.
            R.id.mImageVisible -> {
                if (passwordIsVisible) {
                    passwordIsVisible = false
                    findViewById<ImageView>(R.id.mImageVisible).setImageResource(R.mipmap.login_invisible)
                    findViewById<EditText>(R.id.mEditPassword).setTransformationMethod(PasswordTransformationMethod.getInstance())
                } else {
                    passwordIsVisible = true
                    findViewById<ImageView>(R.id.mImageVisible).setImageResource(R.mipmap.login_visible)
                    findViewById<EditText>(R.id.mEditPassword).setTransformationMethod(
                        HideReturnsTransformationMethod.getInstance()
                    )
                }
                // Changing the transformation method can move the caret, so it is placed back at
                // the end of the current text.
                findViewById<EditText>(R.id.mEditPassword).setSelection(
                    findViewById<EditText>(
                        R.id.mEditPassword
                    ).text.toString().length
                )
            }
            R.id.mImageSureVisible -> {
                if (surePasswordIsVisible) {
                    surePasswordIsVisible = false
                    findViewById<ImageView>(R.id.mImageSureVisible).setImageResource(R.mipmap.login_invisible)
                    findViewById<EditText>(R.id.mEditSurePassword).setTransformationMethod(
                        PasswordTransformationMethod.getInstance()
                    )
                } else {
                    surePasswordIsVisible = true
                    findViewById<ImageView>(R.id.mImageSureVisible).setImageResource(R.mipmap.login_visible)
                    findViewById<EditText>(R.id.mEditSurePassword).setTransformationMethod(
                        HideReturnsTransformationMethod.getInstance()
                    )
                }
                findViewById<EditText>(R.id.mEditSurePassword).setSelection(
                    findViewById<EditText>(
                        R.id.mEditSurePassword
                    ).text.toString().length
                )
            }
            // Only flips the consent flag and its icon; the flag is read later, when checkInput
            // runs.
            R.id.mImageSelect -> {
                if (isSelectUserAgree) {
                    isSelectUserAgree = false
                    findViewById<ImageView>(R.id.mImageSelect).setImageResource(R.mipmap.ic_select_default)
                } else {
                    isSelectUserAgree = true
                    findViewById<ImageView>(R.id.mImageSelect).setImageResource(R.mipmap.ic_selected)
                }
            }
            R.id.mTextAgree -> {
                startActivity(
                    Intent(this, BaseWebActivity::class.java).putExtra("title", "注册协议").putExtra(
                        "url",
                        Constant.userAgreement
                    )
                )
            }
            // All validation and the register request start from this button.
            R.id.mTextFinish -> {
                checkInput()
            }
            // Flips whether checkInput requires an invite code; the icon mirrors the flag.
            R.id.mImageInvite -> {
                if (isInviteCode) {
                    isInviteCode = false
                    findViewById<ImageView>(R.id.mImageInvite).setImageResource(R.mipmap.ic_select_default)
                } else {
                    isInviteCode = true
                    findViewById<ImageView>(R.id.mImageInvite).setImageResource(R.mipmap.ic_selected)
                }
            }
        }

    }


    /**
     * 获取验证码计时器定义
     */

    private inner class SmsCountDown : CountDownTimer(59000, 1000) {
        /**
         * Runs once, 59 seconds after start: the code button is enabled again and relabelled for a
         * new request.
         */
        override fun onFinish() {
            findViewById<TextView>(R.id.mTextGetCode).isEnabled = true
            findViewById<TextView>(R.id.mTextGetCode).text = "重新获取"
        }

        /**
         * Whole seconds left come from integer division, so 58,400 ms remaining displays 58.
         */
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.mTextGetCode).text =
                (millisUntilFinished / 1000).toString() + "秒后重新发送"
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks and onFinish from touching this activity's views after it
        // is destroyed.
        mSmsTimer.cancel()
    }


}
