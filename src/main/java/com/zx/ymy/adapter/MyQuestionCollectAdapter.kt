/*
 * Binds collected question items into plain list rows with no swipe handling. Each row gets the
 * author's avatar, loaded through Glide with a circle placeholder, plus the author's nickname, the
 * time, title, body and three counters. Praise, thank and comment are registered as child click
 * targets. Here the third counter comes from comments_count, and the thank icon is not tied to any
 * per-item flag.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.CollectQuestionData

/**
 * @Description: 我的问题收藏
 */
class MyQuestionCollectAdapter(layoutResId: Int) : BaseQuickAdapter<CollectQuestionData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: CollectQuestionData?) {
        if (item == null) {
            return
        }
        val author = item.author
        val imageView = helper?.getView<ImageView>(R.id.imgAvatar)
        imageView?.let {
            Glide.with(mContext).load(author.avatar).apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(it)
        }
        helper?.setText(R.id.mTextTime, item.created_at)
            ?.setText(R.id.mTextName, author.nickname)
            ?.setText(R.id.mTextQuestionTitle, item.title)
            ?.setText(R.id.mTextContent, item.body)
            ?.setText(R.id.mTextLaud, item.votes_count.toString())
            ?.setText(R.id.mTextThank, item.favorites_count.toString())
            ?.setText(R.id.mTextComment, item.comments_count.toString())
            ?.addOnClickListener(R.id.mLinearPraise)
            ?.addOnClickListener(R.id.mLinearThank)
            ?.addOnClickListener(R.id.mLinearComment)
        // The filled praise icon appears only when voted equals 1. Any other value, including 0,
        // gives the outline icon.
        if (item.voted == 1) {
            helper?.setImageResource(R.id.mImageLaud, R.mipmap.question_praised)
        } else {
            helper?.setImageResource(R.id.mImageLaud, R.mipmap.question_praise)
        }

        // This is set unconditionally to the filled thank icon; no favorited value is read for
        // these rows.
        helper?.setImageResource(R.id.mImageThank, R.mipmap.question_thanked)
    }
}
