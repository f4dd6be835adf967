package com.zx.ymy.ui.mine.cClient.myIntegral

import com.zx.ymy.base.PlainActivity

/** 我的积分: a plain screen for now. */
class IntegralActivity : PlainActivity("我的积分")
