/*
 * Region node linked to its parent through parent_code, with a mutable initial.
 */
package com.zx.ymy.entity

data class CityAreaData(
    val code: String = "",
    val parent_code: String = "",
    val name: String = "",
    var initial: String = "" // "select" 表示选中
)
