package com.zx.ymy.ui.mine.bClient.distribution.group

import com.zx.ymy.base.PlainActivity

/** 跟团游: a plain screen for now. */
class WithTheGroupActivity : PlainActivity("跟团游") {

    companion object {
        var radioBtnIsVisible = false
    }
}
