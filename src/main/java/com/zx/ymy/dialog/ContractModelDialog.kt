/*
 * Centred popup that previews a contract template image from a URL and can hand that URL to
 * another app.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.core.CenterPopupView
import com.zx.ymy.R

/** 合同模板: shows the template at url; 下载模板 opens it for download. */
class ContractModelDialog(context: Context, private val url: String) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_contract_model

    override fun onCreate() {
        super.onCreate()
        // The placeholder shows until the image loads.
        Glide.with(context).load(url).apply(RequestOptions().placeholder(R.mipmap.default_img))
            .into(findViewById<ImageView>(R.id.mImageContract))
        findViewById<View>(R.id.mTextCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.mTextOpen).setOnClickListener {
            dismiss()
            // An ACTION_VIEW intent on the URL leaves viewing or downloading to whichever app
            // takes it, such as a browser.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
