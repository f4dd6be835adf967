/*
 * Binds each TravelData row: the cover image is loaded with Glide, center-cropped and rounded. The
 * author's nickname and avatar are filled in only when an author is present. The title,
 * destination, vote count and content text are set through chained BaseViewHolder calls.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TravelData
import com.zx.ymy.util.MyUtils

class StoreTravelAdapter(layoutResId: Int) : BaseQuickAdapter<TravelData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: TravelData?) {
        if (helper == null || item == null) return
        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // bitmap. The 4dp radius is converted to pixels for the device density.
        Glide.with(mContext).load(item.cover_image).apply(RequestOptions().transforms(CenterCrop(),
                RoundedCorners(SizeUtils.dp2px(4f))).placeholder(R.drawable.shape_e1e1e1_radius4))
                .into(helper.getView<ImageView>(R.id.mImageStore))
        val author = item.author
        // When author is null, the nickname and avatar views are not touched by this method.
        if (author != null) {
            helper.setText(R.id.mTextAuthorMain, MyUtils.NoEmptyString(author.nickname))
            Glide.with(mContext).load(author.avatar)
                    .apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(helper.getView<ImageView>(R.id.mImageAuthorMain))
        }
        // The destination view is set to INVISIBLE, not GONE, when destination is null or empty,
        // so it keeps its space in the layout.
        helper.setText(R.id.mTextTitle, MyUtils.NoEmptyString(item.title)).setText(R.id.mTextIn, MyUtils.NoEmptyString(item.destination))
                .setText(R.id.mTextPraiseNum, item.votes_count.toString())
                .setText(R.id.mTextContext, MyUtils.NoEmptyString(item.content_trans)).setVisible(R.id.mTextIn, item.destination.isNullOrEmpty() == false)
    }
}
