/*
 * Plan record: route from departure through optional midway to destination, audit status,
 * is_price_visible, images, a TravelPlanData list with nullable entries, an optional
 * PlanQuoteAllData quotation and an AuthorDetail author.
 */
package com.zx.ymy.entity

data class PlanData(
    val id: Int = 0,
    val title: String = "",
    val cover_image: String = "",
    val tip_info: String = "",
    val price: Double = 0.0,
    val last_days: Int = 0,
    val audited_status: Int = 0,
    val audited_status_zh: String = "",
    val is_price_visible: Int = 0,
    val departure: String = "",
    val destination: String = "",
    val midway: String? = null,
    val booking_info: String? = null,
    val favorited: Int = 0,
    val images: List<String>? = null,
    val travels: List<TravelPlanData?>? = null,
    val quotation: PlanQuoteAllData? = null,
    val author: AuthorDetail? = null
)
