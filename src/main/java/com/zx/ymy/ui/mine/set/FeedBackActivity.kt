package com.zx.ymy.ui.mine.set

import com.zx.ymy.base.PlainActivity

/** 意见反馈: a plain screen for now. */
class FeedBackActivity : PlainActivity("意见反馈")
