/*
 * Holds one collection entry, pairing the planned day and amount with the actual payment time,
 * method and amount.
 */
package com.zx.ymy.entity

import java.io.Serializable
import java.util.ArrayList

data class GatherRecord(
    var clientDisplayIndex: Int,
    var is_bad_debt: String = "",
    var id: String,
    var collection_day: String,
    var status: Int,
    var status_zh: String = "",
    var amount: String = "",
    var remark: String = "",
    var paid_at: String = "", // 付款时间
    var paid_type: Int, // 收款方式
    var paid_amount: String = "", // 实际收款金额
    var paid_remark: String = "",
    var is_online: String = "",
    var paid_payment: ArrayList<String>? = null,
) : Serializable
