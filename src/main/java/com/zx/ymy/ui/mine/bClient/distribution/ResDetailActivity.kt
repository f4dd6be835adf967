package com.zx.ymy.ui.mine.bClient.distribution

import com.zx.ymy.base.PlainActivity

/** 资源详情: a plain screen for now. */
class ResDetailActivity : PlainActivity("资源详情")
