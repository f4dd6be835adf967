package com.zx.ymy.ui.mine.bClient.tutorial

import com.zx.ymy.base.PlainActivity

/** 使用教程: a plain screen for now. */
class TutorialActivity : PlainActivity("使用教程")
