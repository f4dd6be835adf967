package com.zx.ymy.ui.mine.bClient.distribution.other

import com.zx.ymy.base.PlainActivity

/** 添加素材: a plain screen for now. */
class AddResourceActivity : PlainActivity("添加素材")
