package com.zx.ymy.ui.mine.bClient.rightsShop.orders

import com.zx.ymy.base.PlainActivity

/** 权益订单: a plain screen for now. */
class RightsPurchaseOrderActivity : PlainActivity("权益订单")
