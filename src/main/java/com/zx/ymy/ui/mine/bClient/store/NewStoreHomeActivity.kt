package com.zx.ymy.ui.mine.bClient.store

import com.zx.ymy.base.PlainActivity

/** 店铺主页: a plain screen for now. */
class NewStoreHomeActivity : PlainActivity("店铺主页")
