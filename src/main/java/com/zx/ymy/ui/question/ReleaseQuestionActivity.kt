package com.zx.ymy.ui.question

import com.zx.ymy.base.PlainActivity

/** 回答问题: a plain screen for now. */
class ReleaseQuestionActivity : PlainActivity("回答问题")
