/*
 * Product with a nullable title, cover, show_price and quantity.
 */
package com.zx.ymy.entity

data class SpecialtyProductData(
    val title: String? = null,
    val cover_image: String = "",
    val show_price: Double = 0.0,
    val quantity: Int = 0
)
