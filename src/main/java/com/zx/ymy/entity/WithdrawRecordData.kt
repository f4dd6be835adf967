/*
 * Withdrawal row with number, Double amount, time, and audit status code with its label.
 */
package com.zx.ymy.entity

data class WithdrawRecordData(
    val number: String = "",
    val amount: Double = 0.0,
    val updated_at: String = "",
    val audited_status: Int = 0,
    val audited_status_zh: String = ""
)
