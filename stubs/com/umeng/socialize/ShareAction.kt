// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this app: keeps the share, then reports it as failed (no share service here).
package com.umeng.socialize

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class ShareAction(private val activity: Activity) {
    private var platform: SHARE_MEDIA? = null
    private var media: Any? = null
    private var listener: UMShareListener? = null

    fun setPlatform(platform: SHARE_MEDIA) = apply { this.platform = platform }
    fun withMedia(web: UMWeb) = apply { media = web }
    fun withMedia(image: UMImage) = apply { media = image }
    fun setCallback(listener: UMShareListener?) = apply { this.listener = listener }

    fun share() {
        val l = listener ?: return
        Handler(Looper.getMainLooper()).post {
            l.onStart(platform)
            l.onError(platform, UnsupportedOperationException("the share service is not available here"))
        }
    }
}
