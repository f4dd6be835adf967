/*
 * Binds each visitor row: a Glide-loaded avatar with a circle placeholder, a display name, the
 * creation time, and a click hook on the edit icon.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.VisitorsListData

class VisitCustomersAdapter (layoutResId: Int) : BaseQuickAdapter<VisitorsListData, BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder?, item: VisitorsListData?) {
        item?.let {
            helper?.let {
                val iMageHeadPic = helper.getView<ImageView>(R.id.mImageHeadPic)
                Glide.with(mContext).load(item.avatar).apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(iMageHeadPic)



                // `customer_name` wins when it has text. A null or empty `customer_name` falls
                // back to `nickname`, which may itself be null.
                val nickname: String? = if (item.customer_name.isNullOrEmpty()){
                    item.nickname
                }else{
                    item.customer_name
                }
                // The edit icon's click is routed through the adapter's child-click listener
                // rather than handled here.
                helper.addOnClickListener(R.id.mImageEdit).setText(R.id.mTextName, nickname).setText(R.id.mTextTime, item.created_at)
            }

        }
    }

}
