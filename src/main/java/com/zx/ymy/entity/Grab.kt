/*
 * Record linking an id to plan_id, with status, status_zh, can_cancel and an Author.
 */
package com.zx.ymy.entity

data class Grab(
    val id: Int = 0,
    val plan_id: Int = 0,
    val status: Int = 0,
    val status_zh: String = "",
    val can_cancel: Int = 0,
    val author: Author = Author()
)
