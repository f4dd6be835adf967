package com.zx.ymy.ui.mine.cClient.myQuestion

import android.os.Bundle
import android.view.View
import com.zx.ymy.R
import com.zx.ymy.adapter.MyQuestionAdapter
import com.zx.ymy.entity.QuestionsData
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment

/** 我的提问: no API lists or changes questions, so praise, thanks and delete change only the row shown. */
class MyQuestionFragment : ListPageFragment<QuestionsData>() {

    override val adapter = MyQuestionAdapter(R.layout.item_my_question)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setOnItemChildClickListener(MyQuestionItemChildClickListener(this))
    }

    fun questionsPraise(item: QuestionsData, position: Int) {
        item.votes_count += if (item.voted == 1) -1 else 1
        item.voted = 1 - item.voted
        adapter.notifyItemChanged(position)
    }

    fun questionsCollect(item: QuestionsData, position: Int) {
        item.favorites_count += if (item.favorited == 1) -1 else 1
        item.favorited = 1 - item.favorited
        adapter.notifyItemChanged(position)
    }

    fun deleteQuestion(item: QuestionsData) {
        val position = adapter.data.indexOf(item)
        if (position >= 0) adapter.remove(position)
    }
}
