package com.zx.ymy.base

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.luck.picture.lib.config.PictureSelectionConfig
import com.zx.ymy.util.GlideEngine

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        PictureSelectionConfig.imageEngine = GlideEngine
    }

    companion object {
        /** The video cache proxy; with no cache library here the player gets the URL itself. */
        fun getProxy(context: Context) = VideoProxy
    }

    object VideoProxy {
        fun getProxyUrl(url: String) = url
    }
}
