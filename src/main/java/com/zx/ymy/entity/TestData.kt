/*
 * Item with img, title and price strings; img defaults to "0".
 */
package com.zx.ymy.entity

data class TestData(val img: String = "0", val title: String = "", val price: String = "")
