package com.zx.ymy.ui.mine.bClient.visitCustomers

import com.zx.ymy.base.PlainActivity

/** 访客: a plain screen for now. */
class VisitingCustomersActivity : PlainActivity("访客")
