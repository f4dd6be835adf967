// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this app: an image to share (bitmap or URL).
package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap

class UMImage private constructor(private val bitmap: Bitmap?, private val url: String?) {
    private var thumb: UMImage? = null

    constructor(context: Context, bitmap: Bitmap) : this(bitmap, null)
    constructor(context: Context, url: String?) : this(null, url)

    fun setThumb(thumb: UMImage) { this.thumb = thumb }
}
