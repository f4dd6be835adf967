// Stand-in for the dueeeke DKVideoPlayer PrepareView, written for this app: holds the cover ImageView (id R.id.thumb).
package com.dueeeke.videocontroller.component

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.zx.ymy.R

class PrepareView(context: Context) : FrameLayout(context) {
    init {
        addView(ImageView(context).apply { id = R.id.thumb; scaleType = ImageView.ScaleType.CENTER_CROP }, LayoutParams(-1, -1))
    }
}
