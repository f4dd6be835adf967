package com.zx.ymy.ui.question

import com.zx.ymy.base.PlainActivity

/** 问题详情: a plain screen for now. */
class QuestionDetailActivity : PlainActivity("问题详情")
