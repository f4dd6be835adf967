package com.zx.ymy.entity

//roomIdList: 逗号分隔的房型 id
data class ResIDRoomID(var resId: Int = 0, var roomIdList: String = "")
