package com.zx.ymy.ui.mine.cClient

import com.zx.ymy.base.PlainActivity

/** 我的游记: a plain screen for now. */
class MyTravelNotesActivity : PlainActivity("我的游记")
