package com.zx.ymy.entity

//套餐；构造参数顺序为调用处所用
data class UpdatePackageData(
    val id: String = "",
    val title: String? = null,
    val desc: String? = null,
    val price: String = "",
    val show_price: String = "",
    val purchase_price: String = "",
    var quantity: Int = 0,
    val remark: String = "",
    var isSelect: Boolean = false
)
