/*
 * Lists material entries with a title, description, rounded cover and share, manage and delete
 * buttons, inside swipe rows whose open state is tracked by mItemManger. convert registers each
 * row with that manager. remove takes the row's swipe layout out of the manager before deleting
 * the item, then closes every open row.
 */
package com.zx.ymy.adapter

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.zx.ymy.R
import com.zx.ymy.base.BaseSwipeAdapter
import com.zx.ymy.entity.ResData
import com.zx.ymy.util.MyUtils

class MaterialAdapter(layoutResId: Int) :
    BaseSwipeAdapter<ResData, BaseViewHolder>(layoutResId) {

    /**
     * The layout is unregistered first and every row is closed afterwards, so the rows that shift
     * up do not inherit the removed row's open state.
     */
    override fun remove(position: Int) {
        mItemManger.removeShownLayouts(getViewByPosition(position, R.id.swipe) as SwipeLayout)
        super.remove(position)
        mItemManger.closeAllItems()
    }

    override fun convert(helper: BaseViewHolder?, item: ResData?) {
        // The load-more row is not registered. Other rows are bound by data index; with one
        // header, adapter position 3 maps to index 2. A null holder returns before the item is
        // read.
        helper?.run {
            if (adapterPosition != loadMoreViewPosition) mItemManger.bindView(
                this.itemView,
                this.adapterPosition - headerLayoutCount
            )
        } ?: return

        item?.run {
            helper.setText(
                R.id.mTextMaterialName,
                MyUtils.NoEmptyString(this.title)
            )
                .setText(R.id.mTextSubTitle, MyUtils.NoEmptyString(this.description))
                .addOnClickListener(R.id.mImageShare)
                .addOnClickListener(R.id.delete)
                .addOnClickListener(R.id.mImageShareManage)

            Glide.with(mContext).load(this.cover_image)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(4f)))
                        .placeholder(R.mipmap.default_img)
                )
                .into(helper.getView(R.id.mImageCover))
        } ?: return
    }
}
