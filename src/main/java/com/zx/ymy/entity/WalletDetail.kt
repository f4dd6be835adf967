package com.zx.ymy.entity

//钱包
data class WalletDetail(
    val canWithdraw: Double = 0.0,
    val canWithdrawDistribution: Double = 0.0,
    val canWithdrawCommission: Double = 0.0,
    val totalWithdraw: Double = 0.0,
    val totalDistribution: Double = 0.0,
    val totalCommission: Double = 0.0
)
