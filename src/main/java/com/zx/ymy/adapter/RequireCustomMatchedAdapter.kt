/*
 * Binds a provider who has grabbed a request. It sets the status text and registers clicks on the
 * status, service icon, contact and cancel views. Then the status and can_cancel values decide
 * which actions are shown or enabled. The author's name, specialty, profile, rating and avatar are
 * filled only when an author is present.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.Grab
import com.zx.ymy.util.MyUtils

class RequireCustomMatchedAdapter(layoutResId: Int) : BaseQuickAdapter<Grab,BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: Grab?) {
        item?.let {
            // The four click targets are registered on every bind. Whether a click can fire then
            // depends on the visibility and enabled state set below.
            helper?.addOnClickListener(R.id.mTextRequireStatus)?.addOnClickListener(R.id.mImageService)
                ?.addOnClickListener(R.id.mTextContact)?.addOnClickListener(R.id.mTextCancel)?.setText(R.id.mTextRequireStatus,it.status_zh)
            // Cancel is shown and enabled only when status is neither 99 nor 3 and can_cancel is
            // non-zero. For example, status 2 with can_cancel 1 shows it, while status 3 hides it
            // whatever can_cancel holds.
            if(it.status != 99 && it.status != 3 && it.can_cancel != 0){
                helper?.setVisible(R.id.mTextCancel,true)?.setEnabled(R.id.mTextCancel,true)
            }else{
                helper?.setVisible(R.id.mTextCancel,false)?.setEnabled(R.id.mTextCancel,false)
            }
            // Status 99 disables the status view, so its registered click cannot fire. Every other
            // status re-enables it, which matters for recycled rows.
            if(it.status == 99){
                helper?.setEnabled(R.id.mTextRequireStatus,false)
            }else{
                helper?.setEnabled(R.id.mTextRequireStatus,true)
            }

            // setGone(id, false) removes the view from layout. The contact action is gone for
            // status 1 and 99 and shown for every other status.
            if(it.status == 1|| it.status == 99) {
                helper?.setGone(R.id.mTextContact, false)
            }else{
                helper?.setGone(R.id.mTextContact,true)
            }

            // When author is null, the name, specialty, profile, rating and avatar views are left
            // as they are.
            it.author?.let { author -> helper?.setText(R.id.mTextCustomerName,author.nickname)?.setText(R.id.mTextProdect,"擅长：${MyUtils.NoEmptyString(author.goodat_type_zh)}")
                ?.setText(R.id.mTextDetails,author.profile)?.setText(R.id.mTextStarPoint,"${author.rating}分")
                helper?.getView<ImageView>(R.id.mImageHead)?.let { view -> Glide.with(mContext!!).load(author.avatar).apply(
                    RequestOptions().placeholder(
                        R.mipmap.ic_circle)).into(view)}
            }
        }
    }
}
