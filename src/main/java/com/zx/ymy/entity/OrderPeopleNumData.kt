/*
 * Priced option with a mutable quantity and an mType code.
 */
package com.zx.ymy.entity

data class OrderPeopleNumData(
    val title: String = "",
    val content: String = "",
    val price: Double = 0.0,
    var quantity: Int = 0,
    val mType: Int = 0
)
