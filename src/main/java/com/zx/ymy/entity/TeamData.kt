package com.zx.ymy.entity

//团期
data class TeamData(
    val id: Int = 0,
    val tour_id: Int = 0,
    val status: Int = 0,
    val remainder_quantity: Int = 0,
    val can_order: Int = 0,
    val day: String? = null,
    val travel_date: String = "",
    val week_zh: String = "",
    val price: Double = 0.0,
    val purchase_price: Double = 0.0,
    val adult_sale_price: Double = 0.0,
    val adult_purchase_price: Double = 0.0,
    val child_sale_price: Double = 0.0,
    val child_purchase_price: Double = 0.0,
    val room_sale_price: Double = 0.0,
    val room_purchase_price: Double = 0.0,
    var isSelect: Int = 0
)
