/*
 * Record of id, update time, and signed_number against total_number.
 */
package com.zx.ymy.entity

data class ClockingData(
    val id: Int = 0,
    val updated_at: String = "",
    val signed_number: Int = 0,
    val total_number: Int = 0
)
