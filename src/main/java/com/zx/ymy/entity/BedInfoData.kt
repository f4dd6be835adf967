/*
 * Bed option with optional title and body, a quantity and a mutable selection flag.
 */
package com.zx.ymy.entity

data class BedInfoData(
    val title: String? = null,
    val body: String? = null,
    val quantity: Int = 0,
    var isSelect: Boolean = false
)
