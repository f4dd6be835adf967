package com.zx.ymy.entity

//分享产品时生成的分销记录
data class ShareTravelData(val id: Int = 0)
