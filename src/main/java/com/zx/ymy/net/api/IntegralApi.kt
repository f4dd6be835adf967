/*
 * Declares two Retrofit calls for points: fetching the current turntable activity, and a POST
 * without body that reports a share.
 */
package com.zx.ymy.net.api

import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.TurntableData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.POST

interface IntegralApi {

    @GET("api/turntables/current")
    fun getTurntablesData(): Observable<BaseResponse<TurntableData>>//转盘活动

    @POST("api/integrals/share")
    fun integralshare(): Observable<BaseResponse<Any>>//分享得积分
}
