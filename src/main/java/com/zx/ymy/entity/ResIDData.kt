package com.zx.ymy.entity

//已选酒店及其房型，传给资源选择弹窗
data class ResIDData(var idData: List<ResIDRoomID>? = null)
