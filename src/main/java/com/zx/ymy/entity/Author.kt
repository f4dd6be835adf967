package com.zx.ymy.entity

//作者/用户（头像、昵称等），多个实体共用
data class Author(
    val id: Int = 0,
    val avatar: String = "",
    val nickname: String = "",
    val truename: String? = null,
    val username: String? = null,
    val wx_nickname: String? = null,
    val role: String? = null,
    val role_zh: String? = null,
    val mobile: String = "",
    val goodat_type_zh: String? = null,
    val profile: String = "",
    val rating: String = "",
    val followed: Int = 0
)
