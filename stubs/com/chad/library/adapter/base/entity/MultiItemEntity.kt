// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library) MultiItemEntity, written for this app.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    fun getItemType(): Int
}
