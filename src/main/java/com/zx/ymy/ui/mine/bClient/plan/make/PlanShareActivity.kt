package com.zx.ymy.ui.mine.bClient.plan.make

import com.zx.ymy.base.PlainActivity

/** 分享方案: a plain screen for now. */
class PlanShareActivity : PlainActivity("分享方案")
