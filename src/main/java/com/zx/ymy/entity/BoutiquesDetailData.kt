/*
 * Full product record: cover, video and image list, pricing and sales figures, Int status fields,
 * nested lists of TeamData dates, UpdatePackageData packages and day-by-day BoutiquesTravel
 * entries, long text sections, poster fields, and two BoutiquesUser records for author and
 * distributor. Every field has a default, so the class can be built with no arguments. Lists, most
 * texts and both users default to null and need null checks, while numbers default to 0.
 */
package com.zx.ymy.entity

//线路产品详情（跟团游/周边游/特色游）
data class BoutiquesDetailData(
    val id: Int = 0,
    val type: String = "",
    val type_zh: String? = null,
    val title: String = "",
    val today: String = "",
    val cover_image: String? = null,
    val video: String? = null,
    val images: List<String>? = null,
    val destination: String? = null,
    val last_days: Int = 0,
    val sales_volume: Int = 0,
    val price: Double = 0.0,
    val purchase_price: Double = 0.0,
    val commission: Double = 0.0,
    val offlined_status: Int = 0,
    val is_distribute: Int = 0,
    val favorited: Int = 0,
    val teams: List<TeamData>? = null,
    val package_info: List<UpdatePackageData>? = null,
    val travels: List<BoutiquesTravel>? = null,
    val reserve_restrict: String? = null,
    val feature: String? = null,
    val fee_include: String? = null,
    val fee_notinclude: String? = null,
    val additional_instruction: String? = null,
    val industry_reminder: String? = null,
    val shopping_instruction: String? = null,
    val visitor_information: String? = null,
    val spread_word: String? = null,
    val poster_title: String? = null,
    val poster_pic: String? = null,
    val poster_description: String? = null,
    val author: BoutiquesUser? = null,
    val distributor: BoutiquesUser? = null
)

//行程（第几天）
data class BoutiquesTravel(val day: Int = 0, val title: String = "", val description: String = "")

/**
 * Compact user record; role is non-null with an empty default, while the other texts may be null.
 */
data class BoutiquesUser(
    val id: Int = 0,
    val avatar: String? = null,
    val nickname: String? = null,
    val truename: String? = null,
    val role: String = "",
    val role_zh: String? = null
)
