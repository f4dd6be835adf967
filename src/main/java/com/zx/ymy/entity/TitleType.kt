/*
 * Title with a mutable Int select state.
 */
package com.zx.ymy.entity

data class TitleType(val title: String = "", var select: Int = 0)
