/*
 * Title and content pair for one description section.
 */
package com.zx.ymy.entity

data class HotelDescription(val title: String = "", val content: String = "")
