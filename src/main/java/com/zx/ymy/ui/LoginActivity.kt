/*
 * Sends the typed phone and password to LoginApi.login and, on success, stores the returned token
 * and user through DataStoreUtil before closing.
 */
package com.zx.ymy.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.LoginApi
import com.zx.ymy.util.DataStoreUtil
import kotlinx.android.synthetic.main.activity_login.*

/** 手机号密码登录：成功后保存 token 和用户信息并关闭；可去注册。 */
class LoginActivity : BaseActivity() {

    override fun getContentId(): Int = R.layout.activity_login

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun onContentCreate(savedInstanceState: Bundle?) {
        ImmersionBar(R.color.white)
        findViewById<TextView>(R.id.mTextTitle).text = "登录"
        mTextLogin.setOnClickListener {
            // Both fields are read when the button is tapped and sent as typed, with no local
            // check for empty input.
            runRxLoading(NetWorkHelper.instance().createApi(LoginApi::class.java)
                .login(mEditPhone.text.toString(), mEditPassword.text.toString())) {
                DataStoreUtil.saveToken(it?.token)
                DataStoreUtil.saveUserInfo(it?.user)
                finish()
            }
        }
        // Registration opens on top of this screen, which stays open until a login succeeds.
        mTextRegister.setOnClickListener { startActivity(Intent(this, RegisterActivity::class.java)) }
    }
}
