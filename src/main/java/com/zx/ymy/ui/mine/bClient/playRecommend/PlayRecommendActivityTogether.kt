package com.zx.ymy.ui.mine.bClient.playRecommend

import com.zx.ymy.base.PlainActivity

/** 畅游本地: a plain screen for now. */
class PlayRecommendActivityTogether : PlainActivity("畅游本地")
