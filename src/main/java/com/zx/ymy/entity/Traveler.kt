/*
 * Name and identity_num, both nullable strings.
 */
package com.zx.ymy.entity

data class Traveler(val name: String? = null, val identity_num: String? = null)
