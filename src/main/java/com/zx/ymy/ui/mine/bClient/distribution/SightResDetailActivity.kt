package com.zx.ymy.ui.mine.bClient.distribution

import com.zx.ymy.base.PlainActivity

/** 景点详情: a plain screen for now. */
class SightResDetailActivity : PlainActivity("景点详情")
