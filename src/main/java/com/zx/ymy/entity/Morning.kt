/*
 * Resource list plus traffic text; UpdateTravelData uses this type for all four of its day slots.
 */
package com.zx.ymy.entity

data class Morning(val list: List<Resource> = emptyList(), val traffic: String = "")
