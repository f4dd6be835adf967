/*
 * Reduced author record with id, avatar, and nullable names and role; PlanData holds one as its
 * author.
 */
package com.zx.ymy.entity

data class AuthorDetail(
    val id: Int = 0,
    val avatar: String = "",
    val nickname: String? = null,
    val truename: String? = null,
    val username: String? = null,
    val role: String? = null,
    val role_zh: String? = null
)
