package com.zx.ymy.ui.mine.bClient.distribution

import com.zx.ymy.base.PlainActivity

/** 分销中心: a plain screen for now. */
class DistributionActivity : PlainActivity("分销中心")
