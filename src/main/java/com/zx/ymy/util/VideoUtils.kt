package com.zx.ymy.util

import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.zx.ymy.interfaces.setClearCacheListener
import java.io.File

object VideoUtils {
    /** Deletes the video proxy's cache folder off the main thread, then reports on it. */
    fun cleanVideoCacheDir(context: Context, listener: setClearCacheListener) {
        val dir = File(context.externalCacheDir ?: context.cacheDir, "video-cache")
        val main = android.os.Handler(context.mainLooper)
        Thread {
            FileUtils.delete(dir)
            main.post { listener.clearSuccess() }
        }.start()
    }
}
