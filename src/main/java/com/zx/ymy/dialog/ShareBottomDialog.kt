/*
 * Bottom popup that lists share targets and reports the tapped one as an integer code through the
 * callback set by callShareType, then closes itself. The shareType constructor value is read once
 * in onCreate and decides whether the save entry is shown. Every click, including cancel, ends in
 * dismiss.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.zx.ymy.R

/**
 * Desc:底部弹出对话框, 分享
 *
 */
class ShareBottomDialog(context: Context, private var shareType: Int) : BottomPopupView(context),
    View.OnClickListener {

    /**
     * Set by callShareType; while it is null, taps still dismiss the popup but report nothing.
     */
    private var shareCall: ((Int) -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTextWX).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextWXFriends).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextQQ).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextQQSpace).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextReport).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextWB).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextPoster).setOnClickListener(this)
        // Values other than 0 and 1 leave the layout's default visibility as it is. For 1 the save
        // entry becomes visible and clickable, and mTextType is hidden.
        when (shareType) {
            0 -> findViewById<TextView>(R.id.mTextSave).visibility = View.GONE
            1 -> {
                findViewById<TextView>(R.id.mTextSave).setOnClickListener(this)
                findViewById<TextView>(R.id.mTextSave).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mTextType).visibility = View.GONE
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun onClick(v: View?) {
        // Codes run from 1 for mTextWX to 8 for mTextPoster, e.g. a tap on mTextSave with
        // shareType 1 reports 7. mTextCancel has no branch here, so it only reaches dismiss.
        when (v?.id) {
            R.id.mTextWX -> {
                shareCall?.let { it(1) }
            }
            R.id.mTextWXFriends -> {
                shareCall?.let { it(2) }
            }
            R.id.mTextQQ -> {
                shareCall?.let { it(3) }
            }
            R.id.mTextQQSpace -> {
                shareCall?.let { it(4) }
            }
            R.id.mTextWB -> {
                shareCall?.let { it(5) }
            }
            R.id.mTextReport -> {
                shareCall?.let { it(6) }
            }
            R.id.mTextSave -> {
                shareCall?.let { it(7) }
            }
            R.id.mTextPoster -> {
                shareCall?.let { it(8) }
            }
        }
        this.dismiss()
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun callShareType(call: ((Int) -> Unit)): ShareBottomDialog {
        shareCall = call
        return this
    }
}
