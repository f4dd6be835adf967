// Stand-in for the AMap location SDK (com.amap.api.location), written for this app: the fix callback.
package com.amap.api.location

interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
