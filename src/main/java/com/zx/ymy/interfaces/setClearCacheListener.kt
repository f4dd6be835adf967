/*
 * Single-method callback interface; implementers react in clearSuccess.
 */
package com.zx.ymy.interfaces

interface setClearCacheListener {
    fun clearSuccess()
}
