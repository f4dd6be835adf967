/*
 * Image path with an isAddBtn flag, defaulting to empty and false.
 */
package com.zx.ymy.entity

data class SelectImageData(val path: String = "", val isAddBtn: Boolean = false)
