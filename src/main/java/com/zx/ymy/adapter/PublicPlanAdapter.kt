/*
 * Binds PlanData items into rows that show a cover image, plan title, trip length in days, tip
 * text and price. convert stops when either argument is null, then loads the cover with center
 * crop and 4dp rounded corners over the default image and fills the text fields.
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
import com.zx.ymy.entity.PlanData
import com.zx.ymy.util.MyUtils

/**
 * 玩法列表适配器
 */
class PublicPlanAdapter : BaseQuickAdapter<PlanData, BaseViewHolder> {
    constructor(layoutResId: Int) : super(layoutResId)

    /**
     * A null helper or item leaves the row as it was last bound.
     */
    override fun convert(helper: BaseViewHolder?, item: PlanData?) {
        if (helper == null || item == null) {
            return
        }
        val img = helper.getView<ImageView>(R.id.iv_item)
        Glide.with(this.mContext).load(item?.cover_image)
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(SizeUtils.dp2px(4f))
                )
                    .placeholder(R.mipmap.default_img)
            ).into(img)
        // The day count is last_days turned into text with "天" appended, so 5 becomes "5天"; the
        // price is whatever MyUtils.doubleTrans returns for item.price.
        helper.setText(R.id.mTextPlanTitle, item.title)
            .setText(R.id.tv_day, item?.last_days.toString() + "天")
            .setText(R.id.tv_description, item.tip_info)
            .setText(R.id.tv_price, MyUtils.doubleTrans(item.price))
    }
}
