package com.zx.ymy.ui.mine.invite

import com.zx.ymy.base.PlainActivity

/** 邀请好友: a plain screen for now. */
class InviteFriendsActivity : PlainActivity("邀请好友") {

    companion object {
        const val KEY_USEr_INFO_NICKNAME = "nickname"
    }
}
