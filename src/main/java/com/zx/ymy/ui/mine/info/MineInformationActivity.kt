package com.zx.ymy.ui.mine.info

import com.zx.ymy.base.PlainActivity

/** 个人资料: a plain screen for now. */
class MineInformationActivity : PlainActivity("个人资料")
