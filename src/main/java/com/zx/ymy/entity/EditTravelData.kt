/*
 * Editable travel block whose type also serves as its view type in a multi-item list.
 */
package com.zx.ymy.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

//type: 1 文字, 2 图片
data class EditTravelData(
    var type: Int = 1,
    var content: String = "",
    var url: String = "",
    var localPath: String = ""
) : MultiItemEntity {
    /**
     * Changing type changes the view type reported to the adapter.
     */
    override fun getItemType(): Int = type
}
