package com.zx.ymy.entity

//热销
data class DistributionHotData(
    val cover_image: String,
    val created_at: String,
    val description: String,
    val explosivable_id: Int,
    val newable_id: Int,
    val explosivable_type: String,
    val id: Int,
    val price: Double,
    val purchase_price: Double,
    val show_price: Double,
    val supplier_id: Int,
    val title: String,
    val type: String,
    val type_zh: String,
    val user_id: Int,
    val source_type:String,
    val ticket_id:Int,
    val commission:Double

)
