package com.zx.ymy.entity

//合同模板
data class ContractModelData(val url: String = "")
