/*
 * Same fields as Traveler, plus a mutable isSelect flag.
 */
package com.zx.ymy.entity

data class TravelerInfoData(val name: String? = null, val identity_num: String? = null, var isSelect: Boolean = false)
