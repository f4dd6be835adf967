package com.zx.ymy.entity

//保存报价的请求体
data class PlanQuoteData(
    val resource: List<ResourceData> = emptyList(),
    val other: List<QuoteOtherData> = emptyList(),
    val not_included: String = ""
)
