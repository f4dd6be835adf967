package com.zx.ymy.entity

//预付记录

data class FreezeData(
    val agent_id: Int,
    val amount: String,
    val created_at: String,
    val group_id: Int,
    val id: Int,
    val order_title: String,
    val order_number: String,
    val order_amount: String,
    val settled_at: String,
    val settled_by: String,
    val supplier_id: Int,
    val updated_at: String,
    val user_id: Int
)
