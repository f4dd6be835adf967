package com.zx.ymy.ui.custom.guide

import com.zx.ymy.base.PlainActivity

/** 选择支付方式: a plain screen for now. */
class PayTypeActivity : PlainActivity("选择支付方式")
