package com.zx.ymy.entity

//视频关联的商品
data class RelatedProductData(
    val id: Int = 0,
    val distributable_id: Int = 0,
    val type: String = "",
    val title: String = "",
    val cover_image: String = "",
    val price: Double = 0.0
)
