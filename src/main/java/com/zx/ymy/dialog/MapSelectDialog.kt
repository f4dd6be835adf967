/*
 * Shows a bottom sheet with up to three map apps and, on a tap, launches the chosen one with a
 * route request to the given address, using a VIEW intent built from that app's URI scheme. The
 * three boolean flags are read in onCreate and decide which buttons are visible and tappable.
 * Every tap, including cancel, ends in dismiss.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.zx.ymy.R

class MapSelectDialog(
    context: Context,
    var address: String,
    var gaoDe: Boolean,
    var baiDu: Boolean,
    var tencent: Boolean
) : BottomPopupView(context), View.OnClickListener {

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTextGaoDe).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextBaiDu).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextTengXun).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener(this)
        // INVISIBLE rather than GONE keeps each option's slot in the layout, so the remaining
        // options do not shift.
        findViewById<TextView>(R.id.mTextGaoDe).visibility = if (gaoDe) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.mTextBaiDu).visibility = if (baiDu) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.mTextTengXun).visibility = if (tencent) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.mTextGaoDe).isEnabled = gaoDe
        findViewById<TextView>(R.id.mTextBaiDu).isEnabled = baiDu
        findViewById<TextView>(R.id.mTextTengXun).isEnabled = tencent
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_map_select
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextGaoDe -> {
                // The address is encoded into the URI, and the view intent opens whichever
                // installed app handles that scheme.
                val uri = Uri.parse("amapuri://route/plan/?dname=${Uri.encode(address)}")
                context.startActivity(Intent("android.intent.action.VIEW", uri))
            }
            R.id.mTextBaiDu -> {
                // Same pattern as the branch above, where only the scheme and the destination
                // parameter name differ.
                val uri = Uri.parse("baidumap://map/direction?destination=${Uri.encode(address)}")
                context.startActivity(Intent("android.intent.action.VIEW", uri))
            }
            R.id.mTextTengXun -> {
                val uri = Uri.parse("qqmap://map/routeplan?type=drive&to=${Uri.encode(address)}")
                context.startActivity(Intent("android.intent.action.VIEW", uri))
            }
        }
        // Reached for every click, so the sheet closes both after launching a map app and on
        // cancel.
        dismiss()
    }
}
