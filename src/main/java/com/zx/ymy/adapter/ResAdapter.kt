/*
 * Binds a resource card (image, title, description, price, commission) for several list screens.
 * Badges and price views follow the item's hot, recommended and distribute flags and its type.
 * Shared defaults are set first and then overridden for the hotel type. When isCollect is set, a
 * collection layout hides pricing and badges and shows a type label. The selection radio button
 * depends on a static flag in OtherTypeActivity and on the item's isSelect, so selection state
 * lives in the data rather than the recycled view.
 */
package com.zx.ymy.adapter

import android.view.View
import android.widget.RadioButton
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.base.Constant
import com.zx.ymy.entity.ResData
import com.zx.ymy.ui.mine.bClient.distribution.other.OtherTypeActivity
import com.zx.ymy.util.MyUtils

/**
 * isCollect defaults to false; when it is true, the collection-mode overrides below run after all
 * other bindings.
 */
class ResAdapter(layoutResId: Int,var isDistribution:Boolean,var isCollect: Boolean=false) : BaseQuickAdapter<ResData, BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder?, item: ResData?) {
        helper?.let {
            item?.let {
                // The cover is center-cropped with 4dp rounded corners, with default_img shown
                // until it loads.
                Glide.with(mContext!!).load(it.cover_image).apply(RequestOptions().transforms(CenterCrop(),
                    RoundedCorners(SizeUtils.dp2px(4f))).placeholder(R.mipmap.default_img))
                    .into(helper.getView(R.id.mImageRes))
                // Price and commission go through MyUtils.doubleTrans before display. For hotels,
                // mTextPrice is overwritten further down.
                helper.setText(R.id.mTextRequireTitle,it.title).setText(R.id.mTextDetails,it.description)
                    .setText(R.id.mTextPrice,"${MyUtils.doubleTrans(it.price)}")
                    .setText(R.id.mTextCommission,"佣金约￥${MyUtils.doubleTrans(it.commission)}")

                // For setGone, true means visible and false means gone, so the hot badge shows
                // only when is_hot() returns 1.
                if(it.is_hot() == 1)
                    helper.setGone(R.id.mImageHot,true)
                else
                    helper.setGone(R.id.mImageHot,false)

                if(it.recommend_status == 1){
                    helper.setGone(R.id.mImageRec,true)
                }else{
                    helper.setGone(R.id.mImageRec,false)
                }

                // setVisible(false) makes the distribute tag invisible but keeps its space, unlike
                // the setGone calls around it.
                if(it.is_distribute() == 1){
                    helper.setVisible(R.id.mTextDistribute,true)
                }else{
                    helper.setVisible(R.id.mTextDistribute,false)
                }

                // The shopping-cart area and its click listener exist only for the "specialty"
                // type. Other types hide the area, but a listener added earlier on a recycled row
                // stays registered.
                if( it.type == "specialty"){
                    helper.setGone(R.id.mRlToshopcart,true)
                    helper.addOnClickListener(R.id.mRlToshopcart)
                }else{
                    helper.setGone(R.id.mRlToshopcart,false)
                }

                // These defaults run for every row before the type branch, so a recycled row does
                // not keep the previous item's stock views.
                helper.setGone(R.id.mImageTag,false).setGone(R.id.mTextStockShelf,true).setGone(R.id.mTextStockCount,false)

                // Hotel rows show purchase_price as the main price and the ordinary price as the
                // market price in mTextStockShelf. The commission and start views are hidden, and
                // hint1 is shown.
                if( it.type == Constant.resTypeMap["酒店"]){
                    helper.setGone(R.id.mTextStock,false).setGone(R.id.mTextStockShelf,true).setGone(R.id.mTextStart,false)
                        .setVisible(R.id.hint1,true).setGone(R.id.mTextCommission,false)
                        .setText(R.id.mTextPrice,"${MyUtils.doubleTrans(it.purchase_price)}")
                        .setText(R.id.mTextStockShelf,"门市价：￥${MyUtils.doubleTrans(it.price)}")
                }else{
                    // Rows of any other type hide the stock-shelf line, show the start and
                    // commission views, and keep hint1 invisible.
                    helper.setGone(R.id.mTextStock,false).setGone(R.id.mTextStockShelf,false).setGone(R.id.mTextStart,true)
                        .setVisible(R.id.hint1,false).setGone(R.id.mTextCommission,true)
                }

                // Collection mode runs last, so it overrides the hot, recommended, commission and
                // price settings made above, whatever the type.
                if(isCollect){
                    helper.setVisible(R.id.hint1,false).setVisible(R.id.mTextPrice,false)
                        .setVisible(R.id.mTextStockShelf,false).setVisible(R.id.hint2,false).setGone(R.id.mImageHot,false).setGone(R.id.mImageRec,false)
                        .setGone(R.id.mTextCommission,false).setGone(R.id.mTextStart,false).setText(R.id.mTextCollectType,it.type_zh)

                    // The type label is hidden when type is null, empty or equal to the map's
                    // specialty entry, and shown otherwise.
                    if(it.type.isNullOrEmpty() || it.type.equals(Constant.resTypeMap["特产"])) helper.setGone(R.id.mTextCollectType,false)
                    else  it.type?.let { type -> if(type.isNotEmpty()) helper.setGone(R.id.mTextCollectType,true) }
                }

                val checkimage = helper.getView<RadioButton>(R.id.mRadioButton)

                // The radio button appears only while OtherTypeActivity.radioBtnIsVisible is true
                // and the item is not already distributed (is_distribute() != 1).
                checkimage.visibility = if(OtherTypeActivity.radioBtnIsVisible && it.is_distribute() != 1) View.VISIBLE else View.GONE

                // The checked state comes from isSelect on every bind, so toggling a selection
                // must update the item and rebind the row to show the change.
                checkimage.setChecked(it.isSelect)
            }
        }

    }
}
