package com.zx.ymy.ui.mine.bClient.order.specialty

import com.zx.ymy.base.PlainActivity

/** 特产订单详情: a plain screen for now. */
class SpecialtyOrderDetailActivity : PlainActivity("特产订单详情")
