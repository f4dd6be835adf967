/*
 * Centered popup that fills its layout with the version name and update log; tapping the confirm
 * view dismisses it, then runs the callback given to setSureCallBack, if one was set.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.zx.ymy.R

/** 版本更新弹窗：新版本号和更新说明，“立即更新”关闭弹窗并回调。 */
class UpdateAppVersionDialog(context: Context, private val versionName: String, private val updateLog: String) : CenterPopupView(context) {

    private var sureCallBack: (() -> Unit)? = null

    fun setSureCallBack(callBack: () -> Unit): UpdateAppVersionDialog {
        sureCallBack = callBack
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_update_app_version

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTextVersion).text = "发现新版本 V$versionName"
        findViewById<TextView>(R.id.mTextContent).text = updateLog
        findViewById<TextView>(R.id.mTextSure).setOnClickListener {
            // Dismissal comes first, so the callback runs after the popup has started closing;
            // with no callback set, a tap only closes it.
            dismiss()
            sureCallBack?.invoke()
        }
    }
}
