package com.zx.ymy.ui.release

import com.zx.ymy.base.PlainActivity

/** 写游记: a plain screen for now. */
class EditTravelActivity : PlainActivity("写游记")
