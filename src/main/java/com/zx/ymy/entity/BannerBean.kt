/*
 * Banner entry with an isVideo flag, vUrl, and an iUrl that may be null.
 */
package com.zx.ymy.entity

data class BannerBean(val isVideo: Boolean = false, val vUrl: String = "", val iUrl: String? = "")
