/*
 * Result row with title, status label, mobile, destination, travel_date to end_date, last_days,
 * price and type label; all fields are non-null.
 */
package com.zx.ymy.entity

data class GuideCustomResultData(
    val id: Int = 0,
    val title: String = "",
    val status_zh: String = "",
    val mobile: String = "",
    val destination: String = "",
    val travel_date: String = "",
    val end_date: String = "",
    val last_days: Int = 0,
    val price: Double = 0.0,
    val type_zh: String = ""
)
