package com.zx.ymy.entity

//调整行程天数顺序
data class TravelAdjustTheOrder(val id: Int = 0, val order: Int = 0)
