/*
 * Feedback option with a type label, body and a mutable selection flag.
 */
package com.zx.ymy.entity

data class FeedBackData(val type_zh: String = "", val body: String = "", var isSelect: Boolean = false)
