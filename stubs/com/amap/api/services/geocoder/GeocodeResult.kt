// Stand-in for the AMap search SDK (com.amap.api.services), written for this app: forward geocode result (never produced here).
package com.amap.api.services.geocoder

class GeocodeResult
