package com.zx.ymy.ui.mine.bClient.order

import com.zx.ymy.base.PlainActivity

/** 已取消的定制师: a plain screen for now. */
class AlreadyCancelCustomerActivity : PlainActivity("已取消的定制师")
