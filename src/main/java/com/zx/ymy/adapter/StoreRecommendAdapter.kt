/*
 * Binds CircleListData rows of a shop's recommended contact list. Each row shows the avatar with
 * an ic_circle placeholder, the nickname and the mobile number. It uses the same data class as
 * StoreCircleAdapter but sets no role or gender views.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.CircleListData

/**
 * @Description: 商铺--推荐（客服列表）
 */
class StoreRecommendAdapter(layoutResId: Int):BaseQuickAdapter<CircleListData,BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: CircleListData?) {
        if(helper==null|| item==null){
            return
        }
        // The image loads through Glide with mContext, so the request follows that context's
        // lifecycle.
        Glide.with(mContext).load(item.avatar).apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(helper.getView<ImageView>(R.id.mImageHeadPortrait))
        helper.setText(R.id.mTextWorkShopName,item.nickname)
            .setText(R.id.mTextPhoneNumber,item.mobile)
    }
}
