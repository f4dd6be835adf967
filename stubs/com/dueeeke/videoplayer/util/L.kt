// Stand-in for the dueeeke DKVideoPlayer log helper, written for this app: logs through android.util.Log.
package com.dueeeke.videoplayer.util

import android.util.Log

object L {
    @JvmStatic
    fun i(msg: String?) { Log.i("DKPlayer", msg ?: "") }
}
