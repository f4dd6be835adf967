package com.zx.ymy.ui.mine.msg

import com.zx.ymy.base.PlainActivity

/** 通知: a plain screen for now. */
class NotifyActivity : PlainActivity("通知")
