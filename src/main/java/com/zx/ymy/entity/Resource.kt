/*
 * Morning list entry with optional HotelRoomModel items; price is a string, and remark and title
 * are editable.
 */
package com.zx.ymy.entity

data class Resource(
    val cover_image: String = "",
    val description: String = "",
    val id: Int = 0,
    val items: List<HotelRoomModel>? = null,
    val price: String = "",
    var remark: String = "",
    var title: String = "",
    val type: String = ""
)
