// Stand-in for the JPush SDK (cn.jpush.android.api), written for this app: setup calls do nothing (no push service here).
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    @JvmStatic
    fun setDebugMode(debug: Boolean) {}

    @JvmStatic
    fun init(context: Context) {}
}
