/*
 * Recommended questions by page, with the shared question-list behaviour.
 */
package com.zx.ymy.ui.question

/** 推荐问答。 */
class RecommendQuestionsFragment : QuestionListFragment() {
    override fun load(page: Int) = api.getRecommendQuestions(page)
}
