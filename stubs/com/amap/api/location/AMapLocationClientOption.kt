// Stand-in for the AMap location SDK (com.amap.api.location), written for this app: the options the app sets.
package com.amap.api.location

class AMapLocationClientOption {
    enum class AMapLocationMode { Hight_Accuracy }
    enum class AMapLocationProtocol { HTTP }

    var locationMode = AMapLocationMode.Hight_Accuracy
    var isGpsFirst = false
    var httpTimeOut = 30000L
    var interval = 2000L
    var isNeedAddress = true
    var isOnceLocation = false
    var isOnceLocationLatest = false
    var isSensorEnable = false
    var isWifiScan = true
    var isLocationCacheEnable = true

    companion object {
        @JvmStatic
        fun setLocationProtocol(protocol: AMapLocationProtocol) {}
    }
}
