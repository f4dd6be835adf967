package com.zx.ymy.entity

interface MultiItemEntity {
    fun getItemType(): Int
}
