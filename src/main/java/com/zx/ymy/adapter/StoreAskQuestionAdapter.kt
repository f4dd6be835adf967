/*
 * Binds QuestionsData rows of a shop's question list. Each row shows the author's nickname and
 * avatar, then the update time and title. The author branch and its else branch both write the
 * name and avatar views, so a recycled row is always rewritten.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.QuestionsData

/**
 * @Description: 商铺提问页面
 */
class StoreAskQuestionAdapter(layoutResId: Int):BaseQuickAdapter<QuestionsData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: QuestionsData?) {
        if (helper==null|| item==null){
            return
        }
        val data=item.author
        // Without an author, the name and avatar views are emptied.
        if (data!=null){
            // The avatar loads with ic_circle shown as the placeholder.
            helper.setText(R.id.mTextUserName,data.nickname)
            //头像
            Glide.with(mContext).load(data.avatar).apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(helper.getView<ImageView>(R.id.mImageHeadPortrait))
        }else{
            helper.setText(R.id.mTextUserName,"")
            // clear cancels any pending load into this view and removes its image.
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.mImageHeadPortrait))
        }
        // Time and title are set whether or not an author exists.
        helper.setText(R.id.mTextTime,item.updated_at)
            .setText(R.id.mTextTitle,item.title)

    }
}
