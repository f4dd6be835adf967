// Stand-in for the AMap search SDK (com.amap.api.services), written for this app: a coordinate.
package com.amap.api.services.core

class LatLonPoint(val latitude: Double, val longitude: Double)
