package com.zx.ymy.entity

//行程报价
data class PlanQuoteAllData(
    val total_fee: Double = 0.0,
    val other_fee: Double = 0.0,
    val not_included: String? = null,
    val resource: List<ResourceData>? = null,
    val other: List<QuoteOtherData>? = null
)
