/*
 * Person summary with id, avatar, nullable names, role and goodat_type_zh, an Int sex and a
 * service_people count.
 */
package com.zx.ymy.entity

data class RecommendTGData(
    val id: Int = 0,
    val avatar: String = "",
    val nickname: String? = null,
    val truename: String? = null,
    val role: String? = null,
    val role_zh: String? = null,
    val goodat_type_zh: String? = null,
    val sex: Int = 0,
    val service_people: Int = 0
)
