/*
 * Binds TestData rows by loading an image into mImageStore with a center-cropped, 4dp-rounded
 * transform and setting the title and price texts.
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
import com.zx.ymy.entity.TestData

class TestAdapter(layoutResId: Int) : BaseQuickAdapter<TestData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: TestData?) {
        if (helper == null || item == null) return
        // img is parsed with toInt() and the Int goes to Glide's resource-id overload, so img must
        // hold a numeric drawable id. A non-numeric string throws NumberFormatException during
        // binding.
        Glide.with(mContext).load(item.img.toInt()).apply(RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(4F)))
                .placeholder(R.mipmap.default_img)).into(helper.getView<ImageView>(R.id.mImageStore))
        helper.setText(R.id.mTextTitle, item.title).setText(R.id.mTextPrice, item.price)
    }
}
