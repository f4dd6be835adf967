/*
 * Room line of an order with type label, title, price and quantity.
 */
package com.zx.ymy.entity

data class OrderProductRoom(
    val type_zh: String = "",
    val title: String = "",
    val price: Double = 0.0,
    val quantity: Int = 0
)
