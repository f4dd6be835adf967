/*
 * Request fields for adding a collection entry; only amount, remark and collection_day have no
 * default.
 */
package com.zx.ymy.entity

import java.util.ArrayList

data class GatherAddReq(
    var amount: String,
    var remark: String,
    var collection_day: String,
    var collection_time: String = "",
    var paid_remark: String = "",
    var paid_payment: ArrayList<String>? = null,
    var is_bad_debt: String = "2", // 是否为坏账
    var is_online: String = "1",
)
