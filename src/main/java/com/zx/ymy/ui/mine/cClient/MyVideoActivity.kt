package com.zx.ymy.ui.mine.cClient

import com.zx.ymy.base.PlainActivity

/** 我的视频: a plain screen for now. */
class MyVideoActivity : PlainActivity("我的视频")
