/*
 * Guide entry with title, body and cover_image.
 */
package com.zx.ymy.entity

data class UserGuideData(val title: String = "", val body: String = "", val cover_image: String = "")
