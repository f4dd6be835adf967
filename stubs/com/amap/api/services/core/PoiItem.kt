// Stand-in for the AMap search SDK (com.amap.api.services), written for this app: a point of interest (distance -1 when searched by keyword).
package com.amap.api.services.core

class PoiItem(
    val title: String, val snippet: String, val latLonPoint: LatLonPoint, val adCode: String, val adName: String,
    val provinceCode: String, val businessArea: String, val distance: Int = -1, val direction: String = ""
)
