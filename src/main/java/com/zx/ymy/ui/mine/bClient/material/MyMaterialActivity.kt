package com.zx.ymy.ui.mine.bClient.material

import com.zx.ymy.base.PlainActivity

/** 我的素材: a plain screen for now. */
class MyMaterialActivity : PlainActivity("我的素材")
