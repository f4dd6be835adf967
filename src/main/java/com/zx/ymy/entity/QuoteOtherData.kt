/*
 * Quote line with a fixed type; name, fee and quantity are editable, and fee and quantity are
 * nullable strings.
 */
package com.zx.ymy.entity

data class QuoteOtherData(
    val type: String = "",
    var name: String = "",
    var fee: String? = null,
    var quantity: String? = null
)
