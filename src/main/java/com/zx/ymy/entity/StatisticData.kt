/*
 * Set of Int counters plus wallet_balance, the only Double; all default to zero.
 */
package com.zx.ymy.entity

data class StatisticData(
    val trade_number: Int = 0,
    val play_number: Int = 0,
    val service_number: Int = 0,
    val visitor_number: Int = 0,
    val vote_count: Int = 0,
    val wallet_balance: Double = 0.0,
    val customized_travel_number: Int = 0
)
