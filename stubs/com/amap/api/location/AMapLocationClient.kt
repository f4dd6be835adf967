// Stand-in for the AMap location SDK (com.amap.api.location), written for this app: reports the fix set on this machine.
// Source: Java system property amap.location = "lat,lng,city,cityCode,adCode,aoiName" (e.g. "30.259,120.152,杭州市,0571,330106,西湖");
// when it is unset or malformed the fix is an error location (errorCode 12). Fixes are posted to the main looper: once when
// isOnceLocation (or isOnceLocationLatest), otherwise every interval ms until stopLocation/onDestroy.
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper

class AMapLocationClient(context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private var option = AMapLocationClientOption()
    private var listener: AMapLocationListener? = null
    private var running = false
    private val tick = object : Runnable {
        override fun run() {
            listener?.onLocationChanged(read())
            if (running && !option.isOnceLocation && !option.isOnceLocationLatest) handler.postDelayed(this, option.interval)
            else running = false
        }
    }

    fun setLocationOption(option: AMapLocationClientOption) { this.option = option }

    fun setLocationListener(listener: AMapLocationListener) { this.listener = listener }

    fun startLocation() {
        handler.removeCallbacks(tick)
        running = true
        handler.post(tick)
    }

    fun stopLocation() {
        running = false
        handler.removeCallbacks(tick)
    }

    fun onDestroy() {
        stopLocation()
        listener = null
    }

    private fun read(): AMapLocation {
        val f = System.getProperty("amap.location")?.split(",")?.map { it.trim() }
        val lat = f?.getOrNull(0)?.toDoubleOrNull()
        val lng = f?.getOrNull(1)?.toDoubleOrNull()
        if (f == null || lat == null || lng == null) return AMapLocation(errorCode = 12, errorInfo = "no location set (system property amap.location)")
        return AMapLocation(lat, lng, f.getOrElse(2) { "" }, f.getOrElse(3) { "" }, f.getOrElse(4) { "" }, f.getOrElse(5) { "" })
    }
}
