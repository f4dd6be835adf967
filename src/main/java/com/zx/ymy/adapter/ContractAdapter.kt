/*
 * Shows one contract image per row, loaded by Glide from the item's url with a placeholder while
 * it loads. A remove control's visibility follows the item's visibleDelete flag.
 */
package com.zx.ymy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ContractData

class ContractAdapter(layoutResId: Int) : BaseQuickAdapter<ContractData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: ContractData?) {
        if (helper==null||item==null){
            return
        }
        val view = helper.getView<ImageView>(R.id.mImageView)
        Glide.with(mContext).load(item.url).apply(RequestOptions().placeholder(R.mipmap.default_img)).into(view)
        helper.addOnClickListener(R.id.mRemoveView)
        // visibleDelete 0 hides the remove view as GONE, and any other value shows it. The click
        // above is registered either way, but a gone view cannot receive taps.
        if (item.visibleDelete==0){
            helper.setGone(R.id.mRemoveView,false)
        }else{
            helper.setGone(R.id.mRemoveView,true)
        }
    }

}
