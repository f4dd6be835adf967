/*
 * Item with title, cover image and a Double price.
 */
package com.zx.ymy.entity

data class PlaysData(val title: String = "", val cover_image: String = "", val price: Double = 0.0)
