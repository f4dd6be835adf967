// Stand-in for the AMap search SDK (com.amap.api.services), written for this app: keyword search over the bundled pois.json.
package com.amap.api.services.poisearch

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.PoiData
import com.amap.api.services.core.PoiItem

class PoiSearch(context: Context, private val query: Query) {
    class Query(internal val keyword: String, type: String?, internal val city: String?) {
        var pageSize = 20
        var pageNum = 0
    }

    interface OnPoiSearchListener {
        fun onPoiSearched(result: PoiResult?, rCode: Int)
        fun onPoiItemSearched(item: PoiItem?, rCode: Int)
    }

    private var listener: OnPoiSearchListener? = null

    fun setOnPoiSearchListener(listener: OnPoiSearchListener?) { this.listener = listener }

    // Name or address containing the keyword, in the query's city (name or code; empty = all), page pageNum (0 first) of pageSize.
    fun searchPOIAsyn() {
        Handler(Looper.getMainLooper()).post {
            val size = query.pageSize.coerceAtLeast(0)
            val page = PoiData.search(query.keyword, query.city ?: "").drop(size * query.pageNum.coerceAtLeast(0)).take(size)
            listener?.onPoiSearched(PoiResult(ArrayList(page)), PoiData.SUCCESS)
        }
    }
}
