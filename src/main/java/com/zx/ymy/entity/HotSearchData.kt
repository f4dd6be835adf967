/*
 * Search term title with an Int is_hot value.
 */
package com.zx.ymy.entity

data class HotSearchData(val title: String = "", val is_hot: Int = 0)
