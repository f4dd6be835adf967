/*
 * Binds a single-level comment row: the avatar is loaded via Glide with a circle placeholder and
 * the praise icon is picked from voted. The nickname, date part of created_at, vote count and text
 * are set, and the praise container is registered for the adapter's child click callback.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.Comment

class TravelDetailCommentAdapter(layoutResId: Int) : BaseQuickAdapter<Comment?, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: Comment?) {
        if (item == null) return
        helper?.getView<ImageView>(R.id.mImageHead)?.let {
            Glide.with(mContext).load(item.author.avatar).apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(it)
        }
        val mImagePraise = helper?.getView<ImageView>(R.id.mImagePraise)
        // Only voted == 1 shows the praised icon. The icon is set in both branches, so a reused
        // row gets the icon for the current comment.
        if (item.voted == 1) {
            mImagePraise?.setImageResource(R.mipmap.question_praised)
        } else {
            mImagePraise?.setImageResource(R.mipmap.question_praise)
        }
        helper?.setText(R.id.mTextNickName, item.author.nickname)
                ?.setText(R.id.mTextDate, item.created_at.split(" ")[0])?.setText(R.id.mTextPraiseNum, item.votes_count.toString())
                ?.setText(R.id.mTextContext, item.comment)?.addOnClickListener(R.id.mLinearPraise)
    }
}
