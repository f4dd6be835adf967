/*
 * Entry with title, avatar and describe text.
 */
package com.zx.ymy.entity

data class RightsItemData(val title: String = "", val avatar: String = "", val describe: String = "")
