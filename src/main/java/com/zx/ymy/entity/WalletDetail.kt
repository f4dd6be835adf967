package com.zx.ymy.entity

//钱包
class WalletDetail
