package com.zx.ymy.ui.mine.bClient.plan.make

import com.zx.ymy.base.PlainActivity

/** 制作方案: a plain screen for now. */
class MakePlanActivity : PlainActivity("制作方案")
