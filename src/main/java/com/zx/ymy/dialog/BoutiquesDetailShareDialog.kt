/*
 * Bottom share popup whose three buttons share one click handler, which closes the popup and
 * reports the chosen share type.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.zx.ymy.R

/** 分享: 微信好友 gives share type 1 (mini-program card), 生成海报 gives 2 (poster); any choice closes it. */
class BoutiquesDetailShareDialog(context: Context) : BottomPopupView(context), View.OnClickListener {

    private var shareType: ((Int) -> Unit)? = null

    /**
     * Returns itself so it can be chained while building the popup.
     */
    fun callShareType(call: (Int) -> Unit): BoutiquesDetailShareDialog {
        shareType = call
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_boutiques_share

    override fun onCreate() {
        super.onCreate()
        for (id in intArrayOf(R.id.mTextWX, R.id.mTextPoster, R.id.mTextCancel)) findViewById<View>(id).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        dismiss()
        // Cancel matches neither branch, so it only closes without calling back.
        when (v?.id) {
            R.id.mTextWX -> shareType?.invoke(1)
            R.id.mTextPoster -> shareType?.invoke(2)
        }
    }
}
