package com.zx.ymy.ui.mine.set

import com.zx.ymy.base.PlainActivity

/** 修改密码: a plain screen for now. */
class AlertPasswordActivity : PlainActivity("修改密码")
