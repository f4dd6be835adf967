package com.zx.ymy.entity

//个人信息公共配置
class ConfigData
