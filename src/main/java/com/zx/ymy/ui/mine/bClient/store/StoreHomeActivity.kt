package com.zx.ymy.ui.mine.bClient.store

import com.zx.ymy.base.PlainActivity

/** 店铺: a plain screen for now. */
class StoreHomeActivity : PlainActivity("店铺") {

    companion object {
        const val RequestCode = 1100
    }
}
