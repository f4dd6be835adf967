/*
 * Binds one question record to a list row: it loads the author's avatar, fills in the date, author
 * name, title, body and the three counters, and registers child click targets for the praise,
 * thank and reply areas and for the author's avatar and name. The praise and thank icons then
 * switch between their active and inactive images from the item's flags. A null item leaves the
 * row untouched.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.QuestionsData
import com.zx.ymy.util.MyUtils

class QuestionAdapter( layoutResId: Int): BaseQuickAdapter<QuestionsData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: QuestionsData?) {
        item?.let {
            val author = it.author
            // The avatar URL goes through MyUtils.NoEmptyString before Glide loads it into the
            // circular placeholder slot; mContext!! throws if the adapter has no context when a
            // row is bound.
            helper?.getView<ImageView>(R.id.mImageHead)?.let {view->  Glide.with(mContext!!).load(MyUtils.NoEmptyString(author?.avatar)).apply(
                RequestOptions().placeholder(
                    R.mipmap.ic_circle)).into(view)}
            helper?.setText(R.id.mTextDate, it.created_at)?.setText(R.id.mTextCustomerName,author?.nickname)?.setText(R.id.mTextAnswer,it.title)
                ?.setText(R.id.mTextDetails,it.body)?.setText(R.id.mTextPraiseNum,"${it.votes_count}")
                ?.setText(R.id.mTextThankNum,"${it.favorites_count}")?.setText(R.id.mTextReplyNum,"${it.answers_count}")
                ?.addOnClickListener(R.id.mLinearPraise)?.addOnClickListener(R.id.mLinearThank)?.addOnClickListener(R.id.mLinearReply)?.addOnClickListener(R.id.mImageHead)?.addOnClickListener(R.id.mTextCustomerName)

            // Both branches set an image, so a recycled row never keeps the previous question's
            // icon. Only the value 1 counts as voted, and any other value shows the inactive icon.
            if(it.voted == 1) helper?.setImageResource(R.id.mImagePraise,R.mipmap.question_praised) else helper?.setImageResource(R.id.mImagePraise,R.mipmap.question_praise)

            if(it.favorited == 1) helper?.setImageResource(R.id.mImageThank,R.mipmap.question_thanked) else helper?.setImageResource(R.id.mImageThank,R.mipmap.question_thank)
        }
    }
}
