/*
 * Wrapper around a single nullable UserInfoData user.
 */
package com.zx.ymy.entity

data class WorkShopData(val user: UserInfoData? = null)
