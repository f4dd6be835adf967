/*
 * Binds one answer on a question's detail screen. It loads the author's avatar, then fills in the
 * author's name, the release date with its prefix, the vote count and the body. Clicks on the
 * avatar and the praise area go to the adapter's child click listener, and the praise icon
 * reflects whether the current user has voted.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.QuestionAnswerData

class QuestionDetailAdapter(layoutResId: Int):BaseQuickAdapter<QuestionAnswerData,BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: QuestionAnswerData?) {
        item?.let {
            val author = item.author

            helper?.getView<ImageView>(R.id.mImageHead)?.let { view->  Glide.with(mContext!!).load(author.avatar).apply(
                RequestOptions().placeholder(
                    R.mipmap.ic_circle)).into(view)}

            // The counter is turned into text with a string template, so setText gets a string and
            // not an Int, which would be read as a resource id.
            helper?.setText(R.id.mTextName,author.nickname)?.setText(R.id.mTextReleaseDate,"发布于${it.created_at}")
                ?.setText(R.id.mTextPraiseNum,"${it.votes_count}")?.setText(R.id.mTextDetails,it.body)
                ?.addOnClickListener(R.id.mImageHead)?.addOnClickListener(R.id.mLinearPraise)

            // An image is set in both branches so that a recycled row does not keep the previous
            // answer's state. Only the value 1 shows the praised image.
            if(it.voted == 1) helper?.setImageResource(R.id.mImagePraise,R.mipmap.question_praised) else helper?.setImageResource(R.id.mImagePraise,R.mipmap.question_praise)
        }
    }
}
