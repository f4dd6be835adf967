package com.zx.ymy.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.zx.ymy.R

/** Loads the big pictures of the XPopup image viewer through Glide. */
class ImageLoader : XPopupImageLoader {
    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        Glide.with(imageView).load(uri).placeholder(R.mipmap.default_img).into(imageView)
    }
}
