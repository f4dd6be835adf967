/*
 * Binds a row that pairs a question with an answer. The top shows the question author's avatar and
 * nickname with the question's date and title; below come the answer author's avatar and nickname,
 * update time and body. Delete, close and edit buttons send their clicks to the host.
 */
package com.zx.ymy.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.MyAnswerData

/**
 * 我的回答、我的追问 adapter
 */
class MyAnswerAdapter(
    layoutResId: Int
) : BaseQuickAdapter<MyAnswerData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: MyAnswerData?) {
        item ?: return

        // user is the answer's author and user2 is the question's author. Either of them, or the
        // question itself, may be null, so every read uses a safe call, and a missing avatar
        // leaves the circle placeholder.
        val user = item.author
        val question = item.question
        val user2 = question?.author

        val imageUser2: ImageView? = helper?.getView(R.id.mCircleImageUser2)
        if (imageUser2 != null) {
            Glide.with(mContext).load(user2?.avatar)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.ic_circle)
                )
                .into(imageUser2)
        }

        // A null holder skips each chained call, so only a null item stops binding early.
        helper?.setText(R.id.mTextUserName2, user2?.nickname)
            ?.setText(R.id.mTextReleaseDate2, question?.created_at)
            ?.setText(R.id.mTextQuestionTitle, question?.title)

        val imageUser: ImageView? = helper?.getView(R.id.mCircleImageUser)
        if (imageUser != null) {
            Glide.with(mContext).load(user?.avatar)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.ic_circle)
                )
                .into(imageUser)
        }

        helper?.setText(R.id.mTextUserName, user?.nickname)
            ?.setText(R.id.mTextReleaseDate, "发布于" + item.updated_at)
            ?.setText(R.id.mTextAnswer, item.body)
            ?.addOnClickListener(R.id.mTextDelete)
            ?.addOnClickListener(R.id.mImageClose)
            ?.addOnClickListener(R.id.mTextEdit)
    }

}
