/*
 * Editable pair of a field name and its value, both mutable strings.
 */
package com.zx.ymy.entity

data class FeatureOtherData(var field: String = "", var value: String = "")
