/*
 * Binds one package line on the order confirmation list: its title, a unit price and its quantity.
 * The reduce and add buttons are registered as child clicks for the hosting screen to handle.
 * isDistribution is a var, so the host can change which price field rows show on their next bind.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.UpdatePackageData
import com.zx.ymy.util.MyUtils

class ConfirmOrderUpdatePackageAdapter(layoutResId: Int,var isDistribution:Boolean) : BaseQuickAdapter<UpdatePackageData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: UpdatePackageData?) {
        if (helper==null||item==null){
            return
        }
        helper.setText(R.id.mTextName, MyUtils.NoEmptyString(item.title))
            .setText(R.id.mTextPrice, "￥${MyUtils.doubleTrans(if (isDistribution) item.price else item.purchase_price)}")
            .setText(R.id.mTextNum,item.quantity.toString())
            .addOnClickListener(R.id.mTextItemReduce)
            .addOnClickListener(R.id.mTextItemAdd)
    }
}
