package com.zx.ymy.ui.mine.bClient.circle

import android.os.Bundle
import com.zx.ymy.base.PlainActivity

/** 我的圈子: a plain screen for now; it keeps the role type it was opened with. */
class MyCirclePersonalActivity : PlainActivity("我的圈子") {

    override fun onContentCreate(savedInstanceState: Bundle?) {
        super.onContentCreate(savedInstanceState)
        type = intent.getIntExtra("type", 0)
    }

    companion object {
        var type = 0
    }
}
