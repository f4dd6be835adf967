package com.zx.ymy.ui.mine.bClient.wallet

import android.os.Bundle
import com.zx.ymy.base.PlainActivity

/** 我的钱包: a plain screen for now; it remembers whether it was opened for a business user. */
class MyWalletActivity : PlainActivity("我的钱包") {

    override fun onContentCreate(savedInstanceState: Bundle?) {
        super.onContentCreate(savedInstanceState)
        bClient = intent.getBooleanExtra("isBClient", false)
    }

    companion object {
        private var bClient = false

        fun isBClient(): Boolean = bClient
    }
}
