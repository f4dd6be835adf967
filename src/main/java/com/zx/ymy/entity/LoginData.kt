package com.zx.ymy.entity

//登录结果
data class LoginData(val token: String = "", val user: UserInfoData? = null)
