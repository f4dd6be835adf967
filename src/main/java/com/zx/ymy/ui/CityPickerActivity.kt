package com.zx.ymy.ui

import com.zx.ymy.base.PlainActivity

/** 选择城市: a plain screen for now. */
class CityPickerActivity : PlainActivity("选择城市")
