/*
 * Payment parameters, all nullable strings; packageValue maps to the JSON key package through
 * Gson's SerializedName, because package is a Kotlin keyword.
 */
package com.zx.ymy.entity

import com.google.gson.annotations.SerializedName

data class WXPayParam(
    val appid: String? = null,
    val partnerid: String? = null,
    val prepayid: String? = null,
    @SerializedName("package") val packageValue: String? = null,
    val noncestr: String? = null,
    val timestamp: String? = null,
    val sign: String? = null
)
