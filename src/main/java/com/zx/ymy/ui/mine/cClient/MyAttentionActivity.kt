package com.zx.ymy.ui.mine.cClient

import com.zx.ymy.base.PlainActivity

/** 我的关注: a plain screen for now. */
class MyAttentionActivity : PlainActivity("我的关注")
