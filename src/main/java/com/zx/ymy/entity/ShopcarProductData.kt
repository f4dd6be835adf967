/*
 * Product line with a string price, Int amount, Double postage, an optional PostageTemplate,
 * addressId and an editable nullable remark.
 */
package com.zx.ymy.entity

data class ShopcarProductData(
    val title: String = "",
    val description: String = "",
    val cover_image: String = "",
    val price: String = "",
    val amount: Int = 0,
    val postage: Double = 0.0,
    val postage_template: PostageTemplate? = null,
    val addressId: Int = 0,
    var remark: String? = null
)

data class PostageTemplate(val title: String = "")
