package com.zx.ymy.ui.mine.bClient.order

import com.zx.ymy.base.PlainActivity

/** 确认订单: a plain screen for now. */
class ConfirmOrderActivity : PlainActivity("确认订单")
