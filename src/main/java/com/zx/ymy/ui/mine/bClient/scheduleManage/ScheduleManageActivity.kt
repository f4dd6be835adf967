package com.zx.ymy.ui.mine.bClient.scheduleManage

import com.zx.ymy.base.PlainActivity

/** 日程管理: a plain screen for now. */
class ScheduleManageActivity : PlainActivity("日程管理")
