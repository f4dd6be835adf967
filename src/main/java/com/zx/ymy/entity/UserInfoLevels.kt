package com.zx.ymy.entity

//用户等级配置
class UserInfoLevels
