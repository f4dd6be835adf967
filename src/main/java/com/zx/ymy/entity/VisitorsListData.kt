/*
 * Visitor row with avatar, nullable nickname and customer_name, and created_at.
 */
package com.zx.ymy.entity

data class VisitorsListData(
    val avatar: String = "",
    val nickname: String? = null,
    val customer_name: String? = null,
    val created_at: String = ""
)
