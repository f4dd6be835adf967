/*
 * Entry with name, rId and a mutable msgDotVisible flag.
 */
package com.zx.ymy.entity

data class ManageData(val name: String = "", val rId: Int = 0, var msgDotVisible: Boolean = false)
