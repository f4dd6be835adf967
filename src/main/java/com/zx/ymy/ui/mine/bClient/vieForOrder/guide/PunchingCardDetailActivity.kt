package com.zx.ymy.ui.mine.bClient.vieForOrder.guide

import com.zx.ymy.base.PlainActivity

/** 打卡详情: a plain screen for now. */
class PunchingCardDetailActivity : PlainActivity("打卡详情")
