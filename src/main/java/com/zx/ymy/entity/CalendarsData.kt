package com.zx.ymy.entity

//select: -2 过去, -1 占位, 0 可选, 1 入住, 2 区间, 3 离店
data class CalendarsData(val checkin_date: String = "", val isEnable: Boolean = false, var select: Int = 0)
