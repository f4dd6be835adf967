// Stand-in for the Umeng common SDK (com.umeng.commonsdk), written for this app: init and log switch do nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun init(context: Context, appkey: String?, channel: String?, deviceType: Int, pushSecret: String?) {}

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {}
}
