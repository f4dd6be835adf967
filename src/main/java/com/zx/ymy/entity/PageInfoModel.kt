/*
 * Generic page with lastPage and a nullable list of T items.
 */
package com.zx.ymy.entity

data class PageInfoModel<T>(val lastPage: Int = 0, val data: List<T>? = null)
