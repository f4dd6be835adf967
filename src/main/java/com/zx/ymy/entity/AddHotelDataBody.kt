package com.zx.ymy.entity

//新增/编辑素材的请求体
class AddHotelDataBody
