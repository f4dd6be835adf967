/*
 * Extends the confirm popup with a second, optional callback for the cancel button.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.view.View
import com.zx.ymy.R

/**
 * A CenterSureDialog that also reports cancelling through dismissCallBack.
 */
class CenterSureAndDismissDialog(context: Context, content: String, cancelText: String, sureText: String) :
    CenterSureDialog(context, content, cancelText, sureText) {

    private var cancelCallBack: (() -> Unit)? = null

    /**
     * Overridden only to return this subclass, so callBack { }.dismissCallBack { } still chains.
     */
    override fun callBack(callBack: () -> Unit): CenterSureAndDismissDialog = apply { super.callBack(callBack) }

    fun dismissCallBack(callBack: () -> Unit): CenterSureAndDismissDialog {
        cancelCallBack = callBack
        return this
    }

    override fun onClick(v: View?) {
        // super.onClick closes the popup and handles confirm before cancel is reported.
        super.onClick(v)
        if (v?.id == R.id.mTextCancel) cancelCallBack?.invoke()
    }
}
