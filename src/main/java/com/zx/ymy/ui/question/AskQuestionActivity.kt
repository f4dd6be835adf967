package com.zx.ymy.ui.question

import com.zx.ymy.base.PlainActivity

/** 提问: a plain screen for now. */
class AskQuestionActivity : PlainActivity("提问")
