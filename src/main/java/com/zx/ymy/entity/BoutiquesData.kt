/*
 * Product summary with type, title, cover, nullable destination, day count, price, purchase_price
 * and commission, three Int status fields and a mutable isSelect.
 */
package com.zx.ymy.entity

data class BoutiquesData(
    val id: Int = 0,
    val type: String = "",
    val title: String = "",
    val cover_image: String = "",
    val destination: String? = null,
    val last_days: Int = 0,
    val price: Double = 0.0,
    val purchase_price: Double = 0.0,
    val commission: Double = 0.0,
    val is_hot: Int = 0,
    val recommend_status: Int = 0,
    val is_distribute: Int = 0,
    var isSelect: Boolean = false
)
