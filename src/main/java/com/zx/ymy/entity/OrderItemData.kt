/*
 * Order record: an Int status with two label forms, creation and optional start and end dates,
 * auto_close_time, amount and paid_amount as Doubles, an optional Author, a waters list and
 * evaluations. evaluation is a nullable list whose entries may also be null, so both levels need
 * checks.
 */
package com.zx.ymy.entity

//订单（列表与详情）；product 类型随订单类型变化，按需转换
data class OrderItemData(
    val id: Int = 0,
    val type: String = "",
    val title: String? = null,
    val number: String = "",
    val status: Int = 0,
    val status_zh: String = "",
    val status_en: String = "",
    val created_at: String = "",
    val start_date: String? = null,
    val end_date: String? = null,
    val auto_close_time: String = "",
    val amount: Double = 0.0,
    val paid_amount: Double = 0.0,
    val product: Any? = null,
    val author: Author? = null,
    val waters: List<GatherRecord>? = null,
    val evaluation: List<Evaluation?>? = null
)

/**
 * All three scores are nullable strings, not numbers.
 */
data class Evaluation(val service_score: String? = null, val plan_score: String? = null, val body: String? = null)
