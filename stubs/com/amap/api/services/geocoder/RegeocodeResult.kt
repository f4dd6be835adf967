// Stand-in for the AMap search SDK (com.amap.api.services), written for this app: a reverse geocode result.
package com.amap.api.services.geocoder

class RegeocodeResult(val regeocodeAddress: RegeocodeAddress)
