package com.zx.ymy.util.cache

import android.content.Context

/** Video preloading: remembers which URLs the pager wants ready (no caching here). */
class PreloadManager private constructor() {
    private val tasks = LinkedHashMap<String, Int>()

    fun addPreloadTask(url: String?, position: Int) {
        if (!url.isNullOrEmpty()) tasks[url] = position
    }

    fun removePreloadTask(url: String?) {
        tasks.remove(url)
    }

    companion object {
        private val instance by lazy { PreloadManager() }

        fun getInstance(context: Context): PreloadManager = instance
    }
}
