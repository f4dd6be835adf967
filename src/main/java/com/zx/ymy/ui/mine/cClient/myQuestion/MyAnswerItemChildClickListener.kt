/*
 * Reacts to taps on child views inside an answer list row, reading the row's MyAnswerData by
 * position. A delete tap shows a CenterSureDialog whose MyAnswerDeleteCallback gets this listener,
 * the item, the adapter and the position; an edit tap starts ReleaseQuestionActivity for a result
 * with request code 1002.
 */
package com.zx.ymy.ui.mine.cClient.myQuestion

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.zx.ymy.R
import com.zx.ymy.dialog.CenterSureDialog
import com.zx.ymy.entity.MyAnswerData
import com.zx.ymy.ui.question.ReleaseQuestionActivity

internal class MyAnswerItemChildClickListener(val fragment: MyAnswerFragment) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        val answerData = adapter.data[position] as MyAnswerData
        when (view.id) {
            R.id.mTextDelete -> XPopup.Builder(fragment.mBaseContext).asCustom(CenterSureDialog(fragment.mBaseContext, "确认要删除此回答吗？", "", "")
                .callBack(MyAnswerDeleteCallback(this, answerData, adapter, position)))
                .show()

            // Edit does nothing when the answer has no attached question; otherwise the question
            // id, answer id, question title and current answer body are passed to the edit screen.
            R.id.mTextEdit -> if (answerData.question != null) fragment.startActivityForResult(Intent(fragment.mBaseContext, ReleaseQuestionActivity::class.java)
                .putExtra("id", answerData.question_id)
                .putExtra("answerId", answerData.id)
                .putExtra("title", answerData.question?.title)
                .putExtra("body", answerData.body), 1002)
        }
    }

}
