/*
 * travel_date with its week_zh label and a quantity.
 */
package com.zx.ymy.entity

data class StandardChildData(val travel_date: String = "", val week_zh: String = "", val quantity: Int = 0)
