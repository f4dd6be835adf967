/*
 * Person profile; nickname, profile, area and years may be null, and service_feature_tag is an
 * optional string list.
 */
package com.zx.ymy.entity

data class CustomerData(
    val avatar: String = "",
    val nickname: String? = null,
    val username: String = "",
    val profile: String? = null,
    val service_area: String? = null,
    val guide_years_zh: String? = null,
    val sex: Int = 0,
    val rating: String = "",
    val service_feature_tag: List<String>? = null
)
