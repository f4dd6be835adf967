// Stand-in for the AMap search SDK (com.amap.api.services), written for this app: a reverse geocoded address.
package com.amap.api.services.geocoder

import com.amap.api.services.core.PoiItem

class RegeocodeAddress(val province: String, val city: String, val district: String, val pois: List<PoiItem>)
