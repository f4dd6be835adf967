// Stand-in for the dueeeke DKVideoPlayer VideoView, written for this app: keeps URL and play state, reports state changes, renders nothing.
package com.dueeeke.videoplayer.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dueeeke.videocontroller.StandardVideoController

// Play states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
open class VideoView<P> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    interface OnStateChangeListener {
        fun onPlayerStateChanged(playerState: Int)
        fun onPlayStateChanged(playState: Int)
    }

    private var url: String? = null
    private var controller: View? = null
    private val listeners = ArrayList<OnStateChangeListener>()

    var currentPlayState = 0
        private set
    val currentPosition: Long get() = 0L
    val isPlaying: Boolean get() = currentPlayState == 3

    fun setUrl(url: String?) { this.url = url }

    fun setVideoController(controller: StandardVideoController?) {
        this.controller?.let { removeView(it) }
        this.controller = controller
        controller?.let { addView(it) }
    }

    fun addOnStateChangeListener(listener: OnStateChangeListener) { listeners.add(listener) }

    fun start() {
        when (currentPlayState) {
            4 -> setState(3)
            -1, 0, 5 -> play()
        }
    }

    fun pause() { if (currentPlayState == 3) setState(4) }

    fun resume() { if (currentPlayState == 4) setState(3) }

    fun replay(resetPosition: Boolean) { play() }

    fun release() { if (currentPlayState != 0) setState(0) }

    fun onBackPressed() = false

    private fun play() {
        if (url.isNullOrEmpty()) return setState(-1)
        setState(1); setState(2); setState(3)
    }

    private fun setState(state: Int) {
        currentPlayState = state
        listeners.toList().forEach { it.onPlayStateChanged(state) }
    }
}
