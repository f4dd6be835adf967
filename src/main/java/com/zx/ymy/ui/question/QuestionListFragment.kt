/*
 * Shared base for the question lists: each subclass supplies load(page), and this class wires the
 * QuestionAdapter's taps. A row tap opens QuestionDetailActivity with the question id. Praise and
 * thanks send a request and refresh that row through updateRow, reply opens
 * ReleaseQuestionActivity, and the avatar or name opens the author's page, chosen by role.
 */
package com.zx.ymy.ui.question

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zx.ymy.R
import com.zx.ymy.adapter.QuestionAdapter
import com.zx.ymy.entity.QuestionsData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.HomeApi
import com.zx.ymy.ui.mine.bClient.wallet.ListPageFragment
import com.zx.ymy.util.MyUtils

/**
 * 问答列表（本地、推荐）: a row opens the question, praise and thanks go to the backend, reply
 * answers the question, and the asker's avatar or name opens the asker's home page.
 */
abstract class QuestionListFragment : ListPageFragment<QuestionsData>() {

    override val adapter = QuestionAdapter(R.layout.item_question)

    /**
     * This is a getter, so createApi runs on every access rather than once.
     */
    val api: HomeApi get() = NetWorkHelper.instance().createApi(HomeApi::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(mBaseContext, QuestionDetailActivity::class.java).putExtra("id", adapter.data[position].id))
        }
        adapter.setOnItemChildClickListener { _, v, position ->
            val item = adapter.data[position]
            when (v.id) {
                R.id.mLinearPraise -> updateRow(position, api.questionsPraise(item.id))
                R.id.mLinearThank -> updateRow(position, api.questionsCollect(item.id))
                R.id.mLinearReply -> startActivity(Intent(mBaseContext, ReleaseQuestionActivity::class.java).putExtra("id", item.id).putExtra("title", item.title))
                R.id.mImageHead, R.id.mTextCustomerName -> item.author.run {
                    // role wins when it has text, and a null or empty role falls back to role_zh,
                    // whose Chinese names toActivityClass also accepts.
                    startActivity(Intent(mBaseContext, MyUtils.toActivityClass(if (role.isNullOrEmpty()) role_zh else role))
                        .putExtra("userId", id).putExtra("userName", nickname))
                }
            }
        }
    }
}
