package com.zx.ymy.ui.mine.bClient.order

import com.zx.ymy.base.PlainActivity

/** 景点订单详情: a plain screen for now. */
class OrderServiceSightPurchaseForPayActivity : PlainActivity("景点订单详情")
