/*
 * Pages through getMyQuestions via ListPageFragment. MyQuestionItemChildClickListener receives
 * this fragment, and MyQuestionDeleteCallback calls deleteQuestion through it. Praise and collect
 * replace their row with the server's answer; delete removes the row once the server confirms.
 */
package com.zx.ymy.ui.mine.cClient.myQuestion

import android.os.Bundle
import android.view.View
import com.zx.ymy.R
import com.zx.ymy.adapter.MyQuestionAdapter
import com.zx.ymy.entity.QuestionsData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.HomeApi
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 我的提问: the signed-in user's questions; praise, thanks and delete go to the backend. */
class MyQuestionFragment : ListPageFragment<QuestionsData>() {

    override val adapter = MyQuestionAdapter(R.layout.item_my_question)

    /**
     * A getter, so a fresh api is created from NetWorkHelper on each access.
     */
    private val api: HomeApi get() = NetWorkHelper.instance().createApi(HomeApi::class.java)

    override fun load(page: Int) = api.getMyQuestions(page)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setOnItemChildClickListener(MyQuestionItemChildClickListener(this))
    }

    /**
     * updateRow skips the swap if position no longer fits the list when the answer arrives.
     */
    fun questionsPraise(item: QuestionsData, position: Int) = updateRow(position, api.questionsPraise(item.id))

    fun questionsCollect(item: QuestionsData, position: Int) = updateRow(position, api.questionsCollect(item.id))

    /**
     * The index is looked up when the answer arrives, not at click time, so a list that has moved
     * since the click loses the right row; an item already gone (index -1) removes nothing.
     */
    fun deleteQuestion(item: QuestionsData) = runRx(api.deleteQuestion(item.id)) {
        val position = adapter.data.indexOf(item)
        if (position >= 0) adapter.remove(position)
    }
}
