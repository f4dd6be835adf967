package com.zx.ymy.ui.mine.cClient

import com.zx.ymy.base.PlainActivity

/** 切换账号: a plain screen for now. */
class ChangeAccountActivity : PlainActivity("切换账号")
