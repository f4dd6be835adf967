/*
 * Date with the room count and price for that date.
 */
package com.zx.ymy.entity

data class NightDetailData(val date: String = "", val roomNum: Int = 0, val price: Double = 0.0)
