/*
 * Full-screen poster popup for one resource: it loads the cover and the mini-program code image
 * with Glide, shows the title, and offers save or cancel.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.impl.FullScreenPopupView
import com.zx.ymy.R

/** 素材海报: a resource's cover, title and mini-program code, saved to the album by SaveLayoutAction. */
class ResPosterDialog(context: Context, var title: String?, var coverImage: String?, var wxMiniUrl: String?) :
    FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_res_poster

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTextTitle).text = title
        // Both images show the default picture until they load.
        Glide.with(context).load(coverImage).apply(RequestOptions().placeholder(R.mipmap.default_img))
            .into(findViewById<ImageView>(R.id.mImagePicture))
        Glide.with(context).load(wxMiniUrl).apply(RequestOptions().placeholder(R.mipmap.default_img))
            .into(findViewById<ImageView>(R.id.mImageQRCode))
        // The save button builds a SaveLayoutAction over this popup and invokes it at once; cancel
        // only closes.
        findViewById<TextView>(R.id.mTextSave).setOnClickListener { SaveLayoutAction(this)() }
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener { dismiss() }
    }
}
