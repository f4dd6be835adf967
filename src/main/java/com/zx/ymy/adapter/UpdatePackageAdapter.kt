/*
 * Binds package options that the user selects with a radio button. Each row is titled with a fixed
 * prefix plus the one-based position converted by ConvertUtil.getChineseFromArabic.
 * isDistribution, read at bind time, decides whether a purchase price line is filled. In both
 * modes isSelect drives the radio check, the mLlPackage background image and the title colour, and
 * the radio button is a child click for the adapter's listener.
 */
package com.zx.ymy.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.UpdatePackageData
import com.zx.ymy.util.ConvertUtil
import com.zx.ymy.util.MyUtils

class UpdatePackageAdapter(layoutResID: Int, isDistribution: Boolean) : BaseQuickAdapter<UpdatePackageData, BaseViewHolder>(layoutResID) {
    var isDistribution = isDistribution
    override fun convert(helper: BaseViewHolder?, item: UpdatePackageData?) {
        // A missing holder throws NullPointerException instead of returning, unlike a null item,
        // which only skips binding.
        if (helper == null)
            throw NullPointerException()
        // layoutPosition + 1 makes numbering start at one: the first row passes 1 to
        // getChineseFromArabic.
        val setMealName = "套餐" + ConvertUtil.getChineseFromArabic(helper.layoutPosition + 1)
        if (isDistribution) {
            if (item == null) return
            helper.setText(R.id.mTextTitle, MyUtils.NoEmptyString(item.title)).setText(R.id.mTextPrice, "￥" + MyUtils.doubleTrans(item.price)).setText(R.id.mTvSetMealName, setMealName)
                    .setText(R.id.mTextContext, MyUtils.NoEmptyString(item.desc)).setChecked(R.id.mRadioButton, item.isSelect).addOnClickListener(R.id.mRadioButton)
            // Both branches set background and colour, so a reused row always reflects the current
            // item's selection.
            if (item.isSelect) {
                helper.setBackgroundRes(R.id.mLlPackage, R.mipmap.slices_select_bg)
                helper.setTextColor(R.id.mTextTitle, ContextCompat.getColor(mContext, R.color.colorFF6600))
            } else {
                helper.setBackgroundRes(R.id.mLlPackage, R.mipmap.slices_unselect_bg)
                helper.setTextColor(R.id.mTextTitle, ContextCompat.getColor(mContext, R.color.color28282c))
            }
        } else {
            if (item == null) return
            // Outside distribution mode, the row also shows the purchase price, with its label
            // prefixed and the value formatted by doubleTrans like the price.
            helper.setText(R.id.mTextTitle, MyUtils.NoEmptyString(item.title)).setText(R.id.mTextPrice, "￥" + MyUtils.doubleTrans(item.price)).setText(R.id.mTvPurchasePrice,
                    "采购价:￥" + MyUtils.doubleTrans(item.purchase_price)).setText(R.id.mTvSetMealName, setMealName).setText(R.id.mTextContext, MyUtils.NoEmptyString(item.desc))
                    .setChecked(R.id.mRadioButton, item.isSelect).addOnClickListener(R.id.mRadioButton)
            if (item.isSelect) {
                helper.setTextColor(R.id.mTextTitle, ContextCompat.getColor(mContext, R.color.colorFF6600))
                helper.setBackgroundRes(R.id.mLlPackage, R.mipmap.slices_select_bg)
            } else {
                helper.setBackgroundRes(R.id.mLlPackage, R.mipmap.slices_unselect_bg)
                helper.setTextColor(R.id.mTextTitle, ContextCompat.getColor(mContext, R.color.color28282c))
            }
        }
    }
}
