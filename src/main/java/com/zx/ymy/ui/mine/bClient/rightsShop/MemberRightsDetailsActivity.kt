package com.zx.ymy.ui.mine.bClient.rightsShop

import com.zx.ymy.base.PlainActivity

/** 权益详情: a plain screen for now. */
class MemberRightsDetailsActivity : PlainActivity("权益详情")
