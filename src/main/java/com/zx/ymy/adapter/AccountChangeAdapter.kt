/*
 * Binds each AccountData row to its layout: name, role and phone go into text views, the row
 * background alternates between two colours by list position, and a selection icon shows the
 * item's isSelect flag.
 */
package com.zx.ymy.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.AccountData

class AccountChangeAdapter(layoutResId: Int) : BaseQuickAdapter<AccountData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: AccountData?) {
        // A row is left unbound when either the holder or the item is null.
        if (helper != null && item != null) {
            helper.setText(R.id.mTextAccountName, item?.name)
                .setText(R.id.mTextAccountType, item?.role)
                .setText(R.id.mTextPhoneNumber, item?.phone)
                .setBackgroundColor(
                    R.id.mConstraintBg,
                    ContextCompat.getColor(
                        mContext,
                        if ((helper.adapterPosition + 1) % 2 == 1) R.color.colorEDEDED else R.color.white
                    )
                )
                .setImageResource(
                    R.id.mImageCircle,
                    if (item.isSelect) R.mipmap.ic_selected else R.mipmap.ic_select_default
                )
        }
    }
}
