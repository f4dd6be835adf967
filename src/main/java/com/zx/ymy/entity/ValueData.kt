package com.zx.ymy.entity

//省份及其目的地
data class ValueData(
    val text: String = "",
    var status: String = "",
    val destinations: List<DestinationData>? = null
)
