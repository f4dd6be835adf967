package com.zx.ymy.ui.custom.travel

import com.zx.ymy.base.PlainActivity

/** 完善需求: a plain screen for now. */
class CompleteTravelInfoActivity : PlainActivity("完善需求")
