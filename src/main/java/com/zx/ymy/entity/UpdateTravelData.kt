package com.zx.ymy.entity

//保存某一天行程的请求体
data class UpdateTravelData(
    val afternoon: Morning = Morning(),
    val departure: String = "",
    val description: String = "",
    val destination: String = "",
    val evening: Morning = Morning(),
    val morning: Morning = Morning(),
    val allday: Morning = Morning(),
    val midway: String = ""
)
