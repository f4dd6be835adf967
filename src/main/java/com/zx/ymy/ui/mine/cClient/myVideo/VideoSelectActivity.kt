package com.zx.ymy.ui.mine.cClient.myVideo

import com.zx.ymy.base.PlainActivity

/** 选择视频: a plain screen for now. */
class VideoSelectActivity : PlainActivity("选择视频")
