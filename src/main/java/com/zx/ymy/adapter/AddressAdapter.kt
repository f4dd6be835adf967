/*
 * Shows each ReceiptAddressData as a row with name, mobile and full address, and marks the default
 * address with the selected icon. It registers child click listeners so the adapter's child-click
 * callback can tell the default, edit and delete controls apart.
 */
package com.zx.ymy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ReceiptAddressData
import com.zx.ymy.util.MyUtils

class AddressAdapter(layoutResId: Int) : BaseQuickAdapter<ReceiptAddressData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: ReceiptAddressData?) {
        if (helper!=null && item!=null) {
            // Only an is_default value of 1 gives the selected icon, and any other value gives the
            // plain one.
            helper.setText(R.id.mTextName, MyUtils.NoEmptyString(item.name))
                .setText(R.id.mTextPhoneNumber, MyUtils.NoEmptyString(item.mobile))
                .setText(R.id.mTextAddress, "${MyUtils.NoEmptyString(item.full_address)}")
                .setImageResource(
                    R.id.mImageDefault,
                    if (item.is_default == 1) R.mipmap.ic_selected else R.mipmap.ic_select_default
                )
                .addOnClickListener(R.id.mLinearDefault)
                .addOnClickListener(R.id.mTextEdit)
                .addOnClickListener(R.id.mTextDelete)
        }
    }
}
