package com.zx.ymy.ui.question

import com.zx.ymy.base.PlainActivity

/** 搜索问题: a plain screen for now. */
class QuestionSearchActivity : PlainActivity("搜索问题")
