package com.zx.ymy.ui.mine.cClient.myRequire.guide

import com.zx.ymy.base.PlainActivity

/** 导游订单: a plain screen for now. */
class GuideVieForOrderActivity : PlainActivity("导游订单")
