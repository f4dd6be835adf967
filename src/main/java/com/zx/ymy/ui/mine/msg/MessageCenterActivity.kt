package com.zx.ymy.ui.mine.msg

import com.zx.ymy.base.PlainActivity

/** 消息中心: a plain screen for now. */
class MessageCenterActivity : PlainActivity("消息中心")
