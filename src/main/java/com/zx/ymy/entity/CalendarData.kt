/*
 * Calendar cell with day label, sale price, booking cutoff and a mutable Int selection state.
 */
package com.zx.ymy.entity

data class CalendarData(
    val day_zh: String = "",
    val sale_price: Double = 0.0,
    val last_order_time: Long = 0, // 截止预订时间（秒）
    var isSelect: Int = 0
)
