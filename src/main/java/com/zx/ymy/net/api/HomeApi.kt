package com.zx.ymy.net.api

import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.CityAreaData
import com.zx.ymy.entity.MessageData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface HomeApi {

    @GET("api/messages/unread-count")
    fun getUnReadMsgNum(): Observable<BaseResponse<Int>>//未读消息数

    @GET("api/messages")
    fun getNews(@Query("is_system") is_system: Boolean, @Query("page") page: Int): Observable<BaseResponse<List<MessageData>>>//系统通知

    @GET("api/cities")
    fun getCityList(): Observable<BaseResponse<List<CityAreaData>>>//城市列表
}
