/*
 * Binds a comment row together with a preview of its first reply. The top part shows the
 * commenter's avatar, nickname, date, vote count and text, with the praise icon chosen from voted.
 * When the comment has nested comments, the reply block is shown and filled from the first entry
 * only; otherwise it is collapsed. The praise containers and the text are registered as child
 * clicks, so taps reach the adapter's item child click listener.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.Comment

class TravelDetailAllCommentAdapter(layoutResId: Int) : BaseQuickAdapter<Comment?, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: Comment?) {
        if (item == null) return
        if (helper != null) {
            helper.getView<ImageView>(R.id.mImageHead)?.let {
                Glide.with(mContext).load(item.author?.avatar).apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(it)
            }
        }
        val mImagePraise = helper?.getView<ImageView>(R.id.mImagePraise)
        // voted equal to 1 selects the filled praise icon; any other value shows the unfilled one.
        if (item.voted == 1) {
            mImagePraise?.setImageResource(R.mipmap.question_praised)
        } else {
            mImagePraise?.setImageResource(R.mipmap.question_praise)
        }
        // created_at is split on spaces and only the first piece is shown, so a date-time value
        // keeps just its leading part. A value with no space is shown whole.
        helper?.setText(R.id.mTextNickName, item.author.nickname)
                ?.setText(R.id.mTextDate, item.created_at.split(" ")[0])?.setText(R.id.mTextPraiseNum, item.votes_count.toString())
                ?.setText(R.id.mTextContext, item.comment)?.addOnClickListener(R.id.mLinearPraise)
                ?.addOnClickListener(R.id.mTextContext)
        val comments = item.comments
        if (!comments.isNullOrEmpty()) {
            // setGone with true makes the reply block visible, and false collapses it to GONE, so
            // rows without replies take no space for it.
            helper?.setGone(R.id.mConstraintLayoutAuthorMain, true)
            // A null first entry leaves the reply views unfilled even though the block was made
            // visible above.
            comments[0]?.let {
                helper?.getView<ImageView>(R.id.mCircleImageAuthor)?.let { view ->
                    Glide.with(mContext).load(it.author?.avatar).apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(view)
                }
                val mImagePraiseAuthor = helper?.getView<ImageView>(R.id.mImagePraiseAuthor)
                if (it.voted == 1) {
                    mImagePraiseAuthor?.setImageResource(R.mipmap.question_praised)
                } else {
                    mImagePraiseAuthor?.setImageResource(R.mipmap.question_praise)
                }
                helper?.setText(R.id.mTextNickNameAuthor, it.author?.nickname)
                        ?.setText(R.id.mTextDateAuthor, it.created_at.split(" ")[0])?.setText(R.id.mTextPraiseNumAuthor, it.votes_count.toString())
                        ?.setText(R.id.mTextCommentAuthor, it.comment)?.addOnClickListener(R.id.mLinearPraiseAuthor)
            }
        } else {
            helper?.setGone(R.id.mConstraintLayoutAuthorMain, false)
        }

    }
}
