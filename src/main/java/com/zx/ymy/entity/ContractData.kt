package com.zx.ymy.entity

//visibleDelete: 0 隐藏删除按钮
data class ContractData(var url: String = "", var visibleDelete: Int = 0)
