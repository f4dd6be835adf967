// Stand-in for the dueeeke DKVideoPlayer StandardVideoController, written for this app: a container for the added components.
package com.dueeeke.videocontroller

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class StandardVideoController(context: Context) : FrameLayout(context) {
    fun addDefaultControlComponent(title: String?, isLive: Boolean) {}

    fun addControlComponent(vararg components: View) { components.forEach { addView(it) } }
}
