package com.zx.ymy.entity

//报价模板
class QuotationModelData
