// Stand-in for the AMap search SDK (com.amap.api.services), written for this app: a reverse geocode request (radius in metres).
package com.amap.api.services.geocoder

import com.amap.api.services.core.LatLonPoint

class RegeocodeQuery(internal val point: LatLonPoint, internal val radius: Float, latLonType: String?)
