package com.zx.ymy.entity

//第三方授权信息
class UserAuthorizationData
