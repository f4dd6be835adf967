/*
 * Calendar day with can_order, adult prices and a mutable Int isSelect.
 */
package com.zx.ymy.entity

data class TicketCalData(
    val day: String? = null,
    val can_order: Int = 0,
    val adult_sale_price: Double = 0.0,
    val adult_purchase_price: Double = 0.0,
    var isSelect: Int = 0
)
