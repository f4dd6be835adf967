/*
 * User profile: names, avatar and cover, mobile, sex as an Int with a label, role fields, is_admin
 * and is_real_customizer as nullable Ints, distribution_rate, recommend_status, tags and an
 * optional Supplier. LoginData and WorkShopData each wrap a nullable UserInfoData.
 */
package com.zx.ymy.entity

data class UserInfoData(
    val id: Int = 0,
    val nickname: String = "",
    val truename: String = "",
    val avatar: String? = null,
    val cover_image: String? = null,
    val mobile: String = "",
    val sex: Int = 0,
    val sex_zh: String = "",
    val role: String? = null,
    val role_zh: String = "",
    val role_type: String? = null, // personal / organization
    val is_admin: Int? = null,
    val is_real_customizer: Int? = null,
    val profile: String? = null,
    val distribution_rate: Int = 0,
    val recommend_status: Int = 0,
    val service_feature_tag: List<String>? = null,
    val supplier: Supplier? = null
)

data class Supplier(val id: Int = 0, val name: String = "")
