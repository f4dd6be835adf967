// Stand-in for the AMap search SDK (com.amap.api.services), written for this app: reverse geocode over the bundled pois.json.
package com.amap.api.services.geocoder

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.PoiData

class GeocodeSearch(context: Context) {
    interface OnGeocodeSearchListener {
        fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int)
        fun onGeocodeSearched(result: GeocodeResult?, rCode: Int)
    }

    private var listener: OnGeocodeSearchListener? = null

    fun setOnGeocodeSearchListener(listener: OnGeocodeSearchListener?) { this.listener = listener }

    // The listener is read when the result is delivered, so it may be set after this call (as the app does).
    fun getFromLocationAsyn(query: RegeocodeQuery) {
        Handler(Looper.getMainLooper()).post {
            listener?.onRegeocodeSearched(RegeocodeResult(PoiData.regeocode(query.point, query.radius)), PoiData.SUCCESS)
        }
    }
}
