package com.zx.ymy.entity

//工作室配置
class UserInfoDataStore
