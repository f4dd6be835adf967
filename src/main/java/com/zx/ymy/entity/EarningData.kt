/*
 * Settled earning for one order: title, number, type, time, a Double commission and two amounts
 * kept as strings.
 */
package com.zx.ymy.entity

data class EarningData(
    val order_title: String = "",
    val order_number: String = "",
    val order_type: String = "",
    val settled_at: String = "",
    val commission: Double = 0.0,
    val distribution_actual_amount: String = "",
    val secondary_distribution_actual_amount: String = ""
)
