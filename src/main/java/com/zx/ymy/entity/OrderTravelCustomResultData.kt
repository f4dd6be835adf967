/*
 * Record tying its id to grab_id and plan_id, with nullable grabbed info, grabbed user, info and a
 * contract string list.
 */
package com.zx.ymy.entity

data class OrderTravelCustomResultData(
    val id: Int = 0,
    val grab_id: Int = 0,
    val plan_id: Int = 0,
    val grabbed_info: GrabbedInfo? = null,
    val grabbed_user: GrabbedUser? = null,
    val info: OrderTravelCustomInfo? = null,
    val contract: List<String>? = null
)

data class GrabbedUser(val mobile: String = "")
