package com.zx.ymy.ui.mine.bClient.material

import com.zx.ymy.base.PlainActivity

/** 素材详情: a plain screen for now. */
class MaterialDetailActivity : PlainActivity("素材详情")
