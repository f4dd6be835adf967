/*
 * Date entry with price, Int status, canBook and a mutable isSelect.
 */
package com.zx.ymy.entity

data class ScheduleData(
    val travel_date: String? = null,
    val price: Double = 0.0,
    val status: Int = 0,
    val canBook: Boolean = false,
    var isSelect: Boolean = false
)
