/*
 * Consent popup for the user agreement and privacy policy. Agree stores the consent flag through
 * DataStoreUtil and closes; refuse just closes. onDismiss, reached by any close, reads that flag:
 * with consent it runs the dismiss callback, and without it it finishes the host activity.
 */
package com.zx.ymy.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.core.CenterPopupView
import com.zx.ymy.R
import com.zx.ymy.base.BaseWebActivity
import com.zx.ymy.base.Constant
import com.zx.ymy.util.DataStoreUtil

/**
 * 服务协议和隐私政策弹窗：同意时记录 agreeIn 并回调；不同意（或返回键）关闭页面，应用不再继续。
 */
class CenterUserKnowDialog(context: Context) : CenterPopupView(context) {

    private var dismissCallBack: (() -> Unit)? = null

    fun setDismissCallBack(callBack: () -> Unit): CenterUserKnowDialog {
        dismissCallBack = callBack
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_user_know

    override fun onCreate() {
        super.onCreate()
        val accent = ContextCompat.getColor(context, R.color.colorAccent)
        // Each setForegroundColor and setClickSpan applies to the piece appended just before it,
        // so only the two bracketed titles are coloured and tappable.
        SpanUtils.with(findViewById(R.id.mTextContent))
            .append("欢迎使用YMY旅行！我们依据相关法律制定了").append("《用户协议》").setForegroundColor(accent)
            .setClickSpan(link("用户协议", Constant.userAgreement))
            .append("和").append("《隐私协议》").setForegroundColor(accent)
            .setClickSpan(link("隐私协议", Constant.userPrivacy))
            .append("，请您在使用前仔细阅读并充分理解。点击“同意”即表示您已阅读并同意上述协议。")
            .create()
        findViewById<TextView>(R.id.mTextRefuse).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.mTextAgree).setOnClickListener {
            // The flag is saved before dismiss because onDismiss reads it to choose its branch.
            DataStoreUtil.saveAgreeIn(true)
            dismiss()
        }
    }

    private fun link(title: String, url: String) = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // Opens the document in BaseWebActivity through its title and url extras.
            context.startActivity(Intent(context, BaseWebActivity::class.java).putExtra("title", title).putExtra("url", url))
        }
    }

    override fun onDismiss() {
        if (DataStoreUtil.getAgreeIn()) dismissCallBack?.invoke() else (context as? Activity)?.finish()
    }
}
