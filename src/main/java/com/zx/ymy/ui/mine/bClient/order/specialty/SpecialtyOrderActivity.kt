package com.zx.ymy.ui.mine.bClient.order.specialty

import com.zx.ymy.base.PlainActivity

/** 特产订单: a plain screen for now. */
class SpecialtyOrderActivity : PlainActivity("特产订单")
