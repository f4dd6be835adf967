/*
 * Person summary with avatar, names, sex, service area, years, role, language, people served,
 * price and rating; price and most of the texts may be null.
 */
package com.zx.ymy.entity

data class ApponitmentGuideData(
    val avatar: String = "",
    val truename: String? = null,
    val nickname: String = "",
    val sex: Int = 0,
    val service_area: String? = null,
    val guide_years_zh: String? = null,
    val role_zh: String? = null,
    val language_zh: String? = null,
    val service_people: Int = 0,
    val price: Double? = null,
    val rating: String? = null
)
