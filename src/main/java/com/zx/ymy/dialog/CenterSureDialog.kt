/*
 * A centred confirm popup built from a fixed layout; its click handler is open, so subclasses can
 * add behaviour after it closes.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.zx.ymy.R

/**
 * A centred confirm popup: the message, a cancel and a confirm button (empty texts keep
 * 取消 / 确定). Confirming closes it and runs the callBack.
 */
open class CenterSureDialog(
    context: Context,
    private val content: String,
    private val cancelText: String,
    private val sureText: String
) : CenterPopupView(context), View.OnClickListener {

    private var sureCallBack: (() -> Unit)? = null

    /**
     * Returns this for chaining; only one callback is held, and a second call replaces it.
     */
    open fun callBack(callBack: () -> Unit): CenterSureDialog {
        sureCallBack = callBack
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_center_sure

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTextContent).text = content
        // Empty texts keep the layout's labels, so passing "" for both shows the defaults.
        if (cancelText.isNotEmpty()) findViewById<TextView>(R.id.mTextCancel).text = cancelText
        if (sureText.isNotEmpty()) findViewById<TextView>(R.id.mTextSure).text = sureText
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextSure).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Every click closes the popup first; only the confirm id then runs the callback, so
        // cancel just closes.
        dismiss()
        if (v?.id == R.id.mTextSure) sureCallBack?.invoke()
    }
}
