/*
 * Binds each group-tour product card. It shows the cover with rounded corners, title, destination,
 * trip days, price and commission, plus hot, recommend and distributed tags driven by 0/1 flags.
 * When `isCollect` is set, a later block hides several labels and overrides the tag results. A
 * selection radio button appears only while the activity's shared `radioBtnIsVisible` flag is on
 * and the item is not yet distributed.
 */
package com.zx.ymy.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.BoutiquesData
import com.zx.ymy.ui.mine.bClient.distribution.group.WithTheGroupActivity
import com.zx.ymy.util.MyUtils

/**
 * Set `isCollect` true for the collection page, where extra labels are hidden on every row.
 */
class WithTheGroupAdapter(layoutResId: Int, var isCollect: Boolean = false) :
    BaseQuickAdapter<BoutiquesData, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder?, item: BoutiquesData?) {
        item?.let {
            helper?.let {
                val mImageTravel = it.getView<ImageView>(R.id.mImageTravel)

                Glide.with(mContext).load(item.cover_image)
                    .apply(
                        RequestOptions()
                            .transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(4f)))
                            .placeholder(R.mipmap.default_img)
                    )
                    .into(mImageTravel)

                it.setText(R.id.mTextTitle, item.title)
                    .setText(R.id.mTextDestination, "目的地：${MyUtils.NoEmptyString(item.destination)}")
                    .setText(R.id.mTextDaysOfTravel, "行程天数：${item.last_days}天")
                    .setText(R.id.mTextSalePrice, MyUtils.doubleTrans(item.price).toString())
                    .setText(R.id.mTextCommission, "佣金约￥${MyUtils.doubleTrans(item.commission)}")

                // In `BaseViewHolder`, `setGone` with true makes the view visible and false
                // removes it from layout.
                if (item.is_hot == 1) {
                    it.setGone(R.id.mTextHot, true)
                } else {
                    it.setGone(R.id.mTextHot, false)
                }

                if (item.recommend_status == 1) {
                    it.setGone(R.id.mTextRecommend, true)
                } else {
                    it.setGone(R.id.mTextRecommend, false)
                }

                // `setVisible` false makes the view invisible but keeps its space, unlike the
                // `setGone` calls above.
                if (item.is_distribute == 1) {
                    it.setVisible(R.id.mTextDistribute, true)
                } else {
                    it.setVisible(R.id.mTextDistribute, false)
                }



                // 收藏页隐藏以下标签
                if (isCollect) {
                    // This block runs after the tag logic, so on the collection page the hot and
                    // recommend tags are always gone, whatever their flags.
                    it.setGone(R.id.hint1, false)
                        .setGone(R.id.mTextCtripPrice, false)
                        .setGone(R.id.hint3, true)
                        .setGone(R.id.mTextHot, false)
                        .setGone(R.id.mTextRecommend, false)
                        .setGone(R.id.mTextCommission, false)
                        .setGone(R.id.mTextStart, false)
                        .setText(R.id.mTextSalePrice, MyUtils.doubleTrans(item.price).toString())

                }
                val mRadioButton = it.getView<RadioButton>(R.id.mRadioButton)
                // The radio button is shown only when `WithTheGroupActivity.radioBtnIsVisible` is
                // true and `is_distribute` is not 1. Otherwise it is removed from layout.
                mRadioButton.visibility =
                    if (WithTheGroupActivity.radioBtnIsVisible && item.is_distribute != 1) View.VISIBLE else View.GONE
                // The checked state comes from `item.isSelect`, so the selection survives row
                // recycling.
                mRadioButton.isChecked = item.isSelect
            }

        }
    }
}
