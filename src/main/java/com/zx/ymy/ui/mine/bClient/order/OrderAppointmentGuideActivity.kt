package com.zx.ymy.ui.mine.bClient.order

import com.zx.ymy.base.PlainActivity

/** 导游订单详情: a plain screen for now. */
class OrderAppointmentGuideActivity : PlainActivity("导游订单详情")
