/*
 * Binds collected travel note items into cards. Each card shows the title, the date part of
 * created_at, the praise, collect and comment counters, the destination, the author's nickname and
 * avatar, and a cover rounded on its top two corners. Delete, title, praise, collect and comment
 * are registered as child click targets. The praise icon follows voted, while the collect icon is
 * always the filled one.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.CollectData
import com.zx.ymy.util.RoundedCornersTransformation

/**
 * @Description:        我的游记收藏
 */
class MyTravelNotesCollectAdapter(layoutResId: Int) : BaseQuickAdapter<CollectData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: CollectData?) {
        if (item == null) return
        helper?.setText(R.id.mTextTitle, item.title)
        // The time label gets the text before the first space in created_at, or the whole string
        // if it has no space.
        helper?.setText(R.id.mTextTime, item.created_at.split(" ")[0])
        helper?.setText(R.id.mTextLaud, item.votes_count.toString())
        helper?.setText(R.id.mTextCollect, item.favorites_count.toString())
        helper?.setText(R.id.mTextComment, item.comments_count.toString())
        helper?.setText(R.id.mTextCity, item.destination)

        helper?.addOnClickListener(R.id.mTextDelete)
        helper?.addOnClickListener(R.id.mTextTitle)
        helper?.addOnClickListener(R.id.mLinearPraise)
        helper?.addOnClickListener(R.id.mLinearCollect)
        helper?.addOnClickListener(R.id.mLinearComment)

        val author = item.author
        // The author may be null; when it is, neither the nickname nor the avatar is set for this
        // row.
        author?.apply {
            helper?.setText(R.id.mTextAuthor, author.nickname)
            val imageView = helper?.getView<ImageView>(R.id.imgAvatar)
            imageView?.let {
                Glide.with(mContext).load(author.avatar).apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(it)
            }
        }
        // The filled praise icon is used only when voted is exactly 1.
        if (item.voted == 1) {
            helper?.setImageResource(R.id.mImageLaud, R.mipmap.question_praised)
        } else {
            helper?.setImageResource(R.id.mImageLaud, R.mipmap.question_praise)
        }
        // The filled collect icon is set without checking any per-item flag.
        helper?.setImageResource(R.id.mImageCollect, R.mipmap.travel_notes_collected)

        val imageView = helper?.getView<ImageView>(R.id.mImageTravel)
        imageView?.let {
            // Each corner uses a 4dp radius and a margin of 0; only the top-left and top-right
            // corners are rounded, after CenterCrop.
            val topLeft = RoundedCornersTransformation(
                SizeUtils.dp2px(4f), 0,
                RoundedCornersTransformation.CornerType.TOP_LEFT
            )
            val topRight = RoundedCornersTransformation(
                SizeUtils.dp2px(4f), 0,
                RoundedCornersTransformation.CornerType.TOP_RIGHT
            )
            val multi = MultiTransformation(CenterCrop(), topLeft, topRight)
            Glide.with(mContext)
                .load(item.cover_image)
                .apply(RequestOptions.bitmapTransform(multi).placeholder(R.drawable.shape_e1e1e1_top_left_right_radius4))
                .into(it)
            // destination is checked with isEmpty, not isNullOrEmpty, and the check runs only when
            // the cover ImageView is found.
            if (item.destination.isEmpty()) {
                helper?.setGone(R.id.mTextCity, false)
            } else {
                helper?.setGone(R.id.mTextCity, true)
            }
        }
    }
}
