/*
 * Binds one product row of the order confirmation page. It shows the title, quantity, postage and
 * a subtotal that includes postage, plus an editable note that is written back into the item.
 * Postage rows appear only once an address is chosen. The delete icon is sent out as a child
 * click, and the cover image is loaded with rounded corners.
 */
package com.zx.ymy.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ShopcarProductData

class ShopcarOrderConfirmAdapter(layoutResId: Int) : BaseQuickAdapter<ShopcarProductData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: ShopcarProductData?) {
        if (null != item) {
            helper?.setGone(R.id.tv_top, false)
            helper?.getView<TextView>(R.id.mTvTitle)?.text = item.title
            helper?.getView<TextView>(R.id.mTvYunftitle)?.text = item.postage_template?.title
            //判断是否包邮
            val sumPrice: String?
            if (item.postage == 0.0) {
                //包邮
                helper?.getView<TextView>(R.id.mTv_yunf)?.text = "包邮"
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                sumPrice = String.format("%.2f", (item.price.toDouble() * item.amount))

            } else {
                // Postage is charged per unit: a postage of 3.0 and an amount of 2 give "￥6.00".
                // With a price of 12.5, the subtotal becomes 25 + 6 = "31.00".
                val price_yunf = item.postage * item.amount
                helper?.getView<TextView>(R.id.mTv_yunf)?.text =
                    "￥" + String.format("%.2f", price_yunf)
                sumPrice =
                    String.format(
                        "%.2f",
                        (item.price.toDouble() * item.amount.toDouble()) + price_yunf
                    )
            }
            helper?.getView<TextView>(R.id.mTvTitlesub)?.text = item.description
            helper?.getView<TextView>(R.id.mTv_count)?.text = "X" + item.amount.toString()

            // Postage method and postage rows appear only when addressId is positive, meaning an
            // address has been picked. Zero or a negative value hides them.
            if(item.addressId>0){
                helper?.getView<RelativeLayout>(R.id.mRlpostageway)?.visibility = View.VISIBLE
                helper?.getView<RelativeLayout>(R.id.mRlpostage)?.visibility = View.VISIBLE
            }else{
                helper?.getView<RelativeLayout>(R.id.mRlpostageway)?.visibility = View.GONE
                helper?.getView<RelativeLayout>(R.id.mRlpostage)?.visibility = View.GONE
            }

            helper?.getView<TextView>(R.id.mTv_price_title)?.text = "共${item.amount}件，小计："
            // This line shows the unit price unformatted, while the total line shows the
            // two-decimal subtotal, which includes postage.
            helper?.getView<TextView>(R.id.mTv_price)?.text = "￥" + item.price.toString()
            helper?.getView<TextView>(R.id.mTv_totalprice)?.text = "￥" + sumPrice

            val edit_beizhu = helper?.getView<TextView>(R.id.edit_beizhu)
            // A recycled row drops the watcher of its last product and shows this product's note.
            edit_beizhu!!.removeTextChangedListener(edit_beizhu.tag as? TextWatcher)
            // The text is set before the new watcher is attached. This way, filling in the stored
            // note does not fire the watcher and write back into the item.
            edit_beizhu.text = item.remark
            edit_beizhu.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Each edit is copied into the item's remark, so the note survives scrolling
                    // and is there when the order is submitted.
                    item?.remark = "$s"
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            }.also { edit_beizhu.tag = it })

            //删除
            helper?.addOnClickListener(R.id.img_delete)

            //赋值
            helper?.getView<ImageView>(R.id.mCarImagePicture)?.let {
                Glide.with(mContext).load(item.cover_image)
                    .apply(
                        RequestOptions()
                            .transforms(
                                CenterCrop(),
                                RoundedCorners(
                                    SizeUtils.dp2px(
                                        4f
                                    )
                                )
                            )
                            .placeholder(R.mipmap.default_img)
                    ).into(it)
            }
        }
    }
}
