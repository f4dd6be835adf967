// Stand-in for the AMap search SDK (com.amap.api.services), written for this app: one page of keyword results.
package com.amap.api.services.poisearch

import com.amap.api.services.core.PoiItem

class PoiResult(val pois: ArrayList<PoiItem>)
