package com.zx.ymy.dialog

import android.content.Context
import com.dueeeke.videoplayer.ijk.IjkPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.lxj.xpopup.impl.FullScreenPopupView

/** A banner video shown full screen; the host passes on its pause, resume and destroy. */
class BannerDialog(context: Context, private val url: String) : FullScreenPopupView(context) {
    private val player = VideoView<IjkPlayer>(context)

    override fun onCreate() {
        xpContent.addView(player)
        player.setUrl(url)
        player.start()
    }

    fun onPause() = player.pause()

    fun onResume() = player.resume()

    fun onDestroyed() = player.release()
}
