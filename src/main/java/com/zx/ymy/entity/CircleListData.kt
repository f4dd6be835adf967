/*
 * Contact row with avatar, nickname, mobile, role label and Int sex, all non-null.
 */
package com.zx.ymy.entity

data class CircleListData(
    val avatar: String = "",
    val nickname: String = "",
    val mobile: String = "",
    val role_zh: String = "",
    val sex: Int = 0
)
