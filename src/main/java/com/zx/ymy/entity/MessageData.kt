package com.zx.ymy.entity

//消息/通知
data class MessageData(
    val id: Int = 0,
    val title: String = "",
    val content: String = "",
    val created_at: String = "",
    val is_read: Int = 0
)
