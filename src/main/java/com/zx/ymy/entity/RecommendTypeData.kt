/*
 * Title with a mutable Boolean select flag.
 */
package com.zx.ymy.entity

data class RecommendTypeData(val title: String = "", var select: Boolean = false)
