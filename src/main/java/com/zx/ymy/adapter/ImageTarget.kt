/*
 * A Glide bitmap target that sizes an image view to the picture's aspect ratio before showing it,
 * and shows the placeholder while loading or after clearing.
 */
package com.zx.ymy.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Shows a travel-note picture across its row, the image's height following the picture's shape. */
open class ImageTarget(private val layout: RelativeLayout, private val image: ImageView) : CustomTarget<Bitmap>() {
    override fun onLoadStarted(placeholder: Drawable?) = image.setImageDrawable(placeholder)

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val width = layout.width - layout.paddingLeft - layout.paddingRight
        // Example: an inner width of 1000 px and an 800×600 bitmap give a height of 1000*600/800 =
        // 750; a layout not measured yet (width 0) keeps the current height.
        if (width > 0) image.layoutParams = image.layoutParams.apply { height = width * resource.height / resource.width }
        image.setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) = image.setImageDrawable(placeholder)
}
