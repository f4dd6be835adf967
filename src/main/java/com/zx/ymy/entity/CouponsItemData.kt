/*
 * Coupon row with title, expiry, denomination text, Int status and module_en.
 */
package com.zx.ymy.entity

data class CouponsItemData(
    val title: String = "",
    val expired_at: String = "",
    val denomination: String = "",
    val status: Int = 0,
    val module_en: String = ""
)
