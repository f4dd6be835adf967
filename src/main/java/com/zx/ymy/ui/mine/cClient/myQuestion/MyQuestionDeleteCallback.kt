package com.zx.ymy.ui.mine.cClient.myQuestion

import com.zx.ymy.entity.QuestionsData

/** 确认删除提问: deletes the question, then its row. */
internal class MyQuestionDeleteCallback(private val listener: MyQuestionItemChildClickListener, private val item: QuestionsData) : () -> Unit {
    override fun invoke() = listener.fragment.deleteQuestion(item)
}
