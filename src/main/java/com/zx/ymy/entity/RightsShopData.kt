package com.zx.ymy.entity

//权益超市
class RightsShopData
