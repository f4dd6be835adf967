/*
 * Binds CircleListData staff rows of a shop or sight business circle. Each row shows the avatar
 * with an ic_circle placeholder, the nickname, role_zh and mobile. A gender icon is chosen from
 * sex: 1 is male, 2 is female. Any other value sets the white colour resource, which blanks the
 * icon, and this keeps a recycled row from showing the previous person's icon.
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
 * @Description: 店铺和景点--商圈的客服
 */
class StoreCircleAdapter(layoutResId: Int):BaseQuickAdapter<CircleListData,BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder?, item: CircleListData?) {
        if(helper==null|| item==null){
            return
        }
        //头像
        Glide.with(mContext).load(item.avatar).apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(helper.getView<ImageView>(R.id.mImageHeadPortrait))
        // Each setText returns the helper, so the three calls chain on one holder.
        helper.setText(R.id.mTextWorkShopName,item.nickname)
            .setText(R.id.mTextWorkShopPost,item.role_zh)
            .setText(R.id.mTextPhoneNumber,item.mobile)
        if(item.sex==1){
            helper.setImageResource(R.id.mImageLongevity,R.mipmap.male)
        }else if(item.sex==2){
            helper.setImageResource(R.id.mImageLongevity,R.mipmap.female)
        }else{
            // setImageResource takes the colour resource as a plain white drawable.
            helper.setImageResource(R.id.mImageLongevity,R.color.white)
        }
    }
}
