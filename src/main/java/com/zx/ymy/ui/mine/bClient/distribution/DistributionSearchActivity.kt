package com.zx.ymy.ui.mine.bClient.distribution

import com.zx.ymy.base.PlainActivity

/** 搜索: a plain screen for now. */
class DistributionSearchActivity : PlainActivity("搜索")
