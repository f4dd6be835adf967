/*
 * Account row with name, role, phone and a mutable selection flag.
 */
package com.zx.ymy.entity

data class AccountData(
    val name: String = "",
    val role: String = "",
    val phone: String = "",
    var isSelect: Boolean = false
)
