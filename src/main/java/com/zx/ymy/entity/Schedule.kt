package com.zx.ymy.entity

data class Schedule(
    val id: Int = 0,
    val travel_date: String? = null,
    val status: String = "",
    val price: Double = 0.0,
    var select: Int = 0 // 1 出发, 2 中间, 3 返回, 4 往返
)
