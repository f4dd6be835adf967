/*
 * Row with position, shopname, product texts and a string price; count, shopselect and isselect
 * are mutable Ints.
 */
package com.zx.ymy.entity

data class ShopcarData(
    val position: Int = 0,
    val shopname: String = "",
    val title: String = "",
    val description: String? = null,
    val cover_image: String = "",
    val price: String = "",
    var count: Int = 0,
    var shopselect: Int = 0,
    var isselect: Int = 0
)
