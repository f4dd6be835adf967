package com.zx.ymy.ui.mine.bClient.order

import com.zx.ymy.base.PlainActivity

/** 订单详情: a plain screen for now. */
class OrderServicePurchaseForPayActivity : PlainActivity("订单详情")
