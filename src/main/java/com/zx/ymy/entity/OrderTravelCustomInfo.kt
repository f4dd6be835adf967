/*
 * Groups a title with contact, mobile and several name fields, all read-only strings.
 */
package com.zx.ymy.entity

data class OrderTravelCustomInfo(
    val title: String, val contact: String, val mobile: String,
    val username: String, val truename: String,
    val nickname: String,
    val wx_nickname: String
)
