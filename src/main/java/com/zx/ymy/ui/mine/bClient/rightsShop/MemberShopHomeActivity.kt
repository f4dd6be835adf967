package com.zx.ymy.ui.mine.bClient.rightsShop

import com.zx.ymy.base.PlainActivity

/** 权益超市: a plain screen for now. */
class MemberShopHomeActivity : PlainActivity("权益超市")
