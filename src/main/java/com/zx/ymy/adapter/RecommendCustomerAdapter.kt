/*
 * Binds a recommended provider card. The avatar is center-cropped with 4dp rounded corners, and
 * the row shows the number of people served, a display name and a specialty line with a default
 * text. Rows whose id is -1 use a plain white placeholder instead of the default image.
 */
package com.zx.ymy.adapter

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.RecommendTGData
import com.zx.ymy.util.MyUtils

class RecommendCustomerAdapter(layoutResId: Int) : BaseQuickAdapter<RecommendTGData, BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder?, item: RecommendTGData?) {
        item?.let {
            // Items with id == -1 get R.color.white as the placeholder, and every other id gets
            // R.mipmap.default_img. Loading into getView(...)!! throws if the holder or view is
            // null.
            Glide.with(mContext!!).load(it.avatar).apply(RequestOptions().transforms(CenterCrop(),
                RoundedCorners(SizeUtils.dp2px(4f))).placeholder(if(it.id == -1) R.color.white else R.mipmap.default_img))
                .into(helper?.getView(R.id.mImageRes)!!)
            // The name shows truename when it is not null or empty, and otherwise nickname through
            // MyUtils.NoEmptyString. The specialty falls back to "未设置" when goodat_type_zh is null
            // or empty.
            helper?.setText(R.id.mTextOrderNum,"服务${it.service_people}人")?.setText(R.id.mTextName,if(it.truename.isNullOrEmpty()) "${MyUtils.NoEmptyString(it.nickname)}" else "${it.truename}")
                ?.setText(R.id.mTextDetails,"擅长：${if(it.goodat_type_zh.isNullOrEmpty()) "未设置" else it.goodat_type_zh}")
        }
    }
}
