// Stand-in data for the AMap search SDK (com.amap.api.services), written for this app: the POIs of pois.json (beside this class).
package com.amap.api.services

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.RegeocodeAddress
import com.google.gson.Gson
import kotlin.math.*

internal object PoiData {
    const val SUCCESS = 1000

    class Rec(
        val name: String, val address: String, val lat: Double, val lon: Double, val province: String, val provinceCode: String,
        val city: String, val cityCode: String, val adCode: String, val adName: String, val businessArea: String
    )

    private val all: List<Rec> by lazy {
        PoiData::class.java.getResourceAsStream("pois.json")?.reader()?.use { Gson().fromJson(it, Array<Rec>::class.java).toList() }
            ?: emptyList()
    }

    private fun item(r: Rec, distance: Int = -1, direction: String = "") =
        PoiItem(r.name, r.address, LatLonPoint(r.lat, r.lon), r.adCode, r.adName, r.provinceCode, r.businessArea, distance, direction)

    private fun inCity(r: Rec, c: String) =
        c.isEmpty() || c == r.cityCode || c == r.adCode || c.removeSuffix("市") == r.city.removeSuffix("市")

    // Matches by plain substring over the bundled records only, case-sensitive and with no
    // ranking, unlike the AMap search SDK, which sends the keyword query to AMap's online service.
    fun search(keyword: String, city: String): List<PoiItem> =
        all.filter { inCity(it, city) && (it.name.contains(keyword) || it.address.contains(keyword)) }.map { item(it) }

    // POIs within radius metres, nearest first; province/city/district from the nearest, empty when none.
    fun regeocode(p: LatLonPoint, radius: Float): RegeocodeAddress {
        val near = all.map { it to metres(p, it) }.filter { it.second <= radius }.sortedBy { it.second }
        val first = near.firstOrNull()?.first
        return RegeocodeAddress(first?.province ?: "", first?.city ?: "", first?.adName ?: "",
            near.map { (r, d) -> item(r, d.roundToInt(), direction(p, r)) })
    }

    private fun metres(p: LatLonPoint, r: Rec): Double {
        val f1 = Math.toRadians(p.latitude); val f2 = Math.toRadians(r.lat)
        val df = f2 - f1; val dl = Math.toRadians(r.lon - p.longitude)
        val a = sin(df / 2).pow(2) + cos(f1) * cos(f2) * sin(dl / 2).pow(2)
        return 2 * 6371000.0 * asin(sqrt(a.coerceIn(0.0, 1.0)))
    }

    // Compass direction of the POI seen from the query point.
    private fun direction(p: LatLonPoint, r: Rec): String {
        val f1 = Math.toRadians(p.latitude); val f2 = Math.toRadians(r.lat); val dl = Math.toRadians(r.lon - p.longitude)
        val deg = Math.toDegrees(atan2(sin(dl) * cos(f2), cos(f1) * sin(f2) - sin(f1) * cos(f2) * cos(dl)))
        return arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")[((deg + 360 + 22.5) / 45).toInt() % 8]
    }
}
