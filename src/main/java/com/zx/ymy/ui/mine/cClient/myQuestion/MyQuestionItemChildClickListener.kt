/*
 * Reacts to taps on child views inside a question list row, reading the row's QuestionsData by
 * position. Delete asks for confirmation through a CenterSureDialog wired to
 * MyQuestionDeleteCallback. Praise and thank hand the item and position to the fragment's
 * questionsPraise and questionsCollect. The edit control and the title both open
 * QuestionDetailActivity for that question id.
 */
package com.zx.ymy.ui.mine.cClient.myQuestion

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.zx.ymy.R
import com.zx.ymy.dialog.CenterSureDialog
import com.zx.ymy.entity.QuestionsData
import com.zx.ymy.ui.question.QuestionDetailActivity

internal class MyQuestionItemChildClickListener(val fragment: MyQuestionFragment) :
        OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The cast assumes every adapter entry is QuestionsData; any other type throws
        // ClassCastException here.
        val questionsData: QuestionsData = adapter.data[position] as QuestionsData
        when (view.id) {
            R.id.delete -> {
                XPopup.Builder(fragment.mBaseContext).asCustom(CenterSureDialog(fragment.mBaseContext,
                        "确认要删除这条提问吗？", "", "")
                        .callBack(MyQuestionDeleteCallback(this, questionsData)))
                        .show()
            }

            R.id.mLinearPraise -> {
                fragment.questionsPraise(questionsData, position)
            }

            R.id.mLinearThank -> {
                fragment.questionsCollect(questionsData, position)
            }

            R.id.mLinearEdit -> {
                // This is started without a result request, unlike answer editing, so the list
                // gets no result back when this screen closes.
                ActivityUtils.startActivity(Intent(fragment.mBaseContext, QuestionDetailActivity::class.java).putExtra("id", questionsData.id))
            }
            R.id.mTextTitle -> {
                ActivityUtils.startActivity(Intent(fragment.mBaseContext, QuestionDetailActivity::class.java).putExtra("id", questionsData.id))
            }

        }
    }
}
