package com.zx.ymy.ui.mine.collect

import com.zx.ymy.base.PlainActivity

/** 我的收藏: a plain screen for now. */
class MyCollectActivity : PlainActivity("我的收藏")
