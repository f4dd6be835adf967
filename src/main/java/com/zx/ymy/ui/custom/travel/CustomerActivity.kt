package com.zx.ymy.ui.custom.travel

import com.zx.ymy.base.PlainActivity

/** 定制师: a plain screen for now. */
class CustomerActivity : PlainActivity("定制师")
