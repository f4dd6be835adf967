/*
 * Shows each TitleType as a tab whose container is one third of the screen wide, so three tabs
 * fill a row. The selected item (select == 1) gets white text and a visible underline; any other
 * item gets dimmer text and a hidden underline.
 */
package com.zx.ymy.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TitleType

class RightsResTitleTypeAdapter(layoutResId: Int) :
        BaseQuickAdapter<TitleType?, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: TitleType?) {
        if (helper == null || item == null) return
        val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // For example, on a 1080-pixel-wide screen each tab becomes 360 pixels wide, while the
        // height stays wrap_content.
        params.width = mContext.applicationContext.resources.displayMetrics.widthPixels / 3
        val mLlTypeItem = helper.convertView.findViewById<LinearLayout>(R.id.mLlTypeItem)
        mLlTypeItem.layoutParams = params
        helper.setText(R.id.mTextName, item.title)
        if (item.select == 1) {
            helper.setTextColor(R.id.mTextName, ContextCompat.getColor(mContext, R.color.white))
            helper.setVisible(R.id.mTvLine, true)
        } else {
            helper.setTextColor(R.id.mTextName, ContextCompat.getColor(mContext, R.color.colorccffffff))
            helper.setVisible(R.id.mTvLine, false)
        }
    }
}
