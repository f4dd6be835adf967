/*
 * Fills a product card from DistributionHotData: a rounded cover image, title, description, price
 * and an estimated commission line. Both amounts go through MyUtils.doubleTrans before display,
 * and the whole row is skipped when helper or item is null.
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
import com.zx.ymy.entity.DistributionHotData
import com.zx.ymy.util.MyUtils

class HotNewProductAdapter(layoutResId: Int) : BaseQuickAdapter<DistributionHotData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: DistributionHotData?) {
        if (helper != null && item != null) {
            val mImageShopPicBackground = helper.getView<ImageView>(R.id.mImageShopPicBackground)
            // The cover is cropped and then rounded by 4dp on all corners, with default_img shown
            // while it loads.
            Glide.with(mContext).load(item.cover_image)
                    .apply(RequestOptions().transforms(CenterCrop(),
                            RoundedCorners(SizeUtils.dp2px(4f))).placeholder(R.mipmap.default_img))
                    .into(mImageShopPicBackground)
            helper.setText(R.id.mTextShopTitle, item.title)
                    .setText(R.id.mTextShopInfo, item.description)
                    .setText(R.id.mTextMoney, MyUtils.doubleTrans(item.price).toString())
                    .setVisible(R.id.mTextCommission,true)
                    .setText(R.id.mTextCommission, "佣金约￥${MyUtils.doubleTrans(item.commission)}")
        }
    }
}
