package com.zx.ymy.ui.mine.bClient.rightsShop

import com.zx.ymy.base.PlainActivity

/** 会员权益: a plain screen for now. */
class MemberRightsActivity : PlainActivity("会员权益")
