package com.zx.ymy.entity

//积分转盘活动
data class TurntableData(val id: Int = 0, val title: String = "")
