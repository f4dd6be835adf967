/*
 * Adds up the sizes of the internal and external cache folders and formats the sum with a size
 * unit.
 */
package com.zx.ymy.util

import android.content.Context
import com.blankj.utilcode.util.FileUtils
import java.util.Locale

object CacheUtil {
    /** Size of the app's cache folders, e.g. "0K", "12.34MB". */
    fun getCacheSize(context: Context): String {
        // externalCacheDir is null when external storage is unavailable, and then it counts as 0.
        val size = FileUtils.getLength(context.cacheDir) + (context.externalCacheDir?.let { FileUtils.getLength(it) } ?: 0L)
        val kb = size / 1024.0
        // For example, 5,242,880 bytes is 5120 KB, which gives "5.00MB", and anything under 1024
        // bytes gives "0K".
        return when {
            kb < 1 -> "0K"
            kb < 1024 -> String.format(Locale.US, "%.2fKB", kb)
            kb < 1024 * 1024 -> String.format(Locale.US, "%.2fMB", kb / 1024)
            else -> String.format(Locale.US, "%.2fGB", kb / 1024 / 1024)
        }
    }
}
