package com.zx.ymy.ui.mine.set

import com.zx.ymy.base.PlainActivity

/** 绑定授权: a plain screen for now. */
class BindingAuthorizationActivity : PlainActivity("绑定授权")
