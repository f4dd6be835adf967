/*
 * Binds one selectable bed-type option per row: the title, the description, a numbered heading and
 * a radio button. The item's isSelect flag chooses the radio icon, the card background and the
 * title colour. The radio button is registered as a child click target, so whatever handles item
 * child clicks on this adapter receives the tap, and this adapter never changes isSelect itself.
 */
package com.zx.ymy.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.BedInfoData
import com.zx.ymy.util.ConvertUtil
import com.zx.ymy.util.MyUtils

class BedInfoAdapter(layoutResId: Int): BaseQuickAdapter<BedInfoData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: BedInfoData?) {
        helper?.let {
            item?.let {
                // MyUtils.NoEmptyString wraps both title and body before they are shown.
                helper.setText(R.id.mTextBedTitle, MyUtils.NoEmptyString(item.title))
                    .setText(R.id.mTextBedDescription, MyUtils.NoEmptyString(item.body))
                    .setChecked(R.id.mRadioButton, item.isSelect)
                    .addOnClickListener(R.id.mRadioButton)
                // The number comes from the row's 1-based position, not from the item, so the
                // first row passes 1 to ConvertUtil.getChineseFromArabic and the third row passes
                // 3.
                helper.setText(R.id.mTvBedTitle, "床型" + ConvertUtil.getChineseFromArabic(helper.layoutPosition + 1))
                // Every branch sets all three visuals, so a recycled row never keeps the look of
                // its previous item.
                if (item.isSelect) {
                    helper.setBackgroundRes(R.id.mRadioButton, R.mipmap.ic_selected)
                    helper.setBackgroundRes(R.id.mLlPackage, R.mipmap.slices_select_bg)
                    helper.setTextColor(R.id.mTextBedTitle, ContextCompat.getColor(mContext, R.color.colorFF6600))
                } else {
                    helper.setBackgroundRes(R.id.mRadioButton, R.mipmap.ic_select_default)
                    helper.setBackgroundRes(R.id.mLlPackage, R.mipmap.slices_unselect_bg)
                    helper.setTextColor(R.id.mTextBedTitle, ContextCompat.getColor(mContext, R.color.color28282c))
                }

            }
        }
    }

}
