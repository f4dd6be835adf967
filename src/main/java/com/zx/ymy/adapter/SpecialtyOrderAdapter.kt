/*
 * Binds OrderItemData rows of a specialty order list. Each row shows the order number, status text
 * and total amount formatted by MyUtils.doubleTrans. The product views are filled only when
 * item.product is non-null and converts to SpecialtyProductData. The conversion serialises product
 * to JSON with Gson and parses it back into that class, so its fields can be read whatever type
 * product holds.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.OrderItemData
import com.zx.ymy.entity.SpecialtyProductData
import com.zx.ymy.util.MyUtils

/**
 * @Description: 特产订单
 */
class SpecialtyOrderAdapter(layoutResId: Int):BaseQuickAdapter<OrderItemData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: OrderItemData?) {
        if (helper==null|| item==null){
            return
        }
        helper.setText(R.id.mTextOrderCode,"订单号："+item.number)
        .setText(R.id.mTextOrderStatus,item.status_zh)
        .setText(R.id.mTextTotalPrice,MyUtils.doubleTrans(item.amount).toString())
        val data=item.product
        if (data!=null){
            // The toJson/fromJson round trip maps the product's fields by name onto
            // SpecialtyProductData.
            val productData=GsonUtils.fromJson(GsonUtils.toJson(data),SpecialtyProductData::class.java)
            if (productData!=null){
                val view=helper.getView<ImageView>(R.id.mImagePicture)
                // The cover is centre-cropped first and then rounded at 4dp converted to pixels,
                // with default_img shown until it loads.
                Glide.with(mContext).load(productData.cover_image)
                    .apply(RequestOptions().transforms(CenterCrop(),RoundedCorners(SizeUtils.dp2px(4f))).placeholder(R.mipmap.default_img)).into(view)
                // quantity feeds two views, for example 3 gives "X3" and "共3件商品".
                helper.setText(R.id.mTextTitle,MyUtils.NoEmptyString(productData.title))
                    .setText(R.id.mTextPrice,"￥"+MyUtils. doubleTrans(productData.show_price))
                      .setText(R.id.mTextCount,"X"+productData.quantity)
                      .setText(R.id.mTextProductCount,"共${productData.quantity}件商品")
            }
        }
    }
}
