/*
 * Image loader for the banner library: path goes straight to Glide, so any model Glide accepts
 * works, and default_img shows until the load finishes.
 */
package com.zx.ymy.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.zx.ymy.R

/** Banner pages load their image through Glide, centre-cropped. */
class GlideImageLoader : com.youth.banner.loader.ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context).load(path).apply(RequestOptions().placeholder(R.mipmap.default_img).transform(CenterCrop())).into(imageView)
    }
}
