/*
 * Fills each list row from a map PoiItem: its title, its distance in metres, and an address line
 * that begins with the district held by ReleaseVideoAddAddressActivity.
 */
package com.zx.ymy.adapter

import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.ui.release.ReleaseVideoAddAddressActivity

class AddAddressAdapter(layoutResId: Int) : BaseQuickAdapter<PoiItem, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: PoiItem?) {
        if (item!=null) {
            val distances = Math.abs(item.distance)
            helper?.setText(R.id.mTextName, item.title)
            // The sign is dropped, so a distance of -250 is shown as "250m".
            helper?.setText(R.id.mTextDistance, "${Math.abs(item.distance)}m")
            // An absolute distance of exactly 1 hides the label, and any other value, including 0,
            // shows it.
            if (distances == 1) {
                helper?.setVisible(R.id.mTextDistance, false)
            } else {
                helper?.setVisible(R.id.mTextDistance, true)
            }
            // The district is put in front of the snippet only when the snippet does not already
            // contain it, so district "D" and snippet "S 5" give "DS 5".
            helper?.setText(
                R.id.mTextAddress,
                if (item.snippet.contains(ReleaseVideoAddAddressActivity.district)) item.snippet.toString() else ReleaseVideoAddAddressActivity.district + item.snippet
            )
        }
    }
}
