/*
 * Binds question items into swipe-to-reveal list rows. Each row shows the author's avatar, the
 * title, body, time and three counters, and exposes click targets for praise, thank, comment, edit
 * and delete. convert registers every row except the load-more row with the shared swipe item
 * manager, keyed by its data index. remove takes the row's SwipeLayout out of that manager before
 * the base removal, then closes every open item. The praise and thank icons follow the voted and
 * favorited flags.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.zx.ymy.R
import com.zx.ymy.base.BaseSwipeAdapter
import com.zx.ymy.entity.QuestionsData

/**
 * @Description: 我的问题适配器
 */
class MyQuestionAdapter(layoutResId: Int) : BaseSwipeAdapter<QuestionsData, BaseViewHolder>(layoutResId) {
    /**
     * getViewByPosition has to run before super.remove, because after the removal the position
     * refers to a different row or to none. Closing all items afterwards stops an open swipe state
     * from staying on rows that have shifted up.
     */
    override fun remove(position: Int) {
        mItemManger.removeShownLayouts(getViewByPosition(position, R.id.swipe) as SwipeLayout)
        super.remove(position)
        mItemManger.closeAllItems()
    }

    override fun convert(helper: BaseViewHolder?, item: QuestionsData?) {
        if (item == null) {
            return
        }
        if (helper != null) {
            if (helper.adapterPosition != loadMoreViewPosition) {
                // The manager is keyed by data index, not adapter position. For example, with one
                // header, adapter position 3 is bound as index 2.
                mItemManger.bindView(helper.itemView, helper.adapterPosition - headerLayoutCount)
            }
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
            ?.setText(R.id.mTextComment, item.answers_count.toString())
            ?.addOnClickListener(R.id.mLinearPraise)
            ?.addOnClickListener(R.id.mLinearThank)
            ?.addOnClickListener(R.id.mLinearComment)
            ?.addOnClickListener(R.id.mLinearEdit)
            ?.addOnClickListener(R.id.delete)
        // Only a value of exactly 1 counts as praised; 0 or any other value shows the plain icon.
        // Both branches set an image, so a recycled row never keeps the previous item's icon.
        if (item.voted == 1) {
            helper?.setImageResource(R.id.mImageLaud, R.mipmap.question_praised)
        } else {
            helper?.setImageResource(R.id.mImageLaud, R.mipmap.question_praise)
        }

        if (item.favorited == 1) {
            helper?.setImageResource(R.id.mImageThank, R.mipmap.question_thanked)
        } else {
            helper?.setImageResource(R.id.mImageThank, R.mipmap.question_thank)
        }
    }
}
