/*
 * Address with nullable name, mobile and full_address and an Int is_default.
 */
package com.zx.ymy.entity

data class ReceiptAddressData(
    val name: String? = null,
    val mobile: String? = null,
    val full_address: String? = null,
    val is_default: Int = 0
)
