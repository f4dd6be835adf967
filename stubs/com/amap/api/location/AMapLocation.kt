// Stand-in for the AMap location SDK (com.amap.api.location), written for this app: one location fix.
package com.amap.api.location

class AMapLocation(
    val latitude: Double = 0.0, val longitude: Double = 0.0, val city: String = "", val cityCode: String = "",
    val adCode: String = "", val aoiName: String = "", val errorCode: Int = 0, val errorInfo: String = ""
)
