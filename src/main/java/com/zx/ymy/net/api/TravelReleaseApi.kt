package com.zx.ymy.net.api

import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.UpLoadPictureResult

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface TravelReleaseApi {

    @FormUrlEncoded
    @PUT("api/travel-notes/{id}")
    fun upgradeTravel(
        @Path("id") id: Int,
        @Field("city_code") cityCode: String,
        @Field("travel_date") date: String,
        @Field("people") people: String,
        @Field("days") days: String,
        @Field("cost") cost: String
    ): Observable<BaseResponse<Any>>//完善游记信息

    /**
     * The body carries one "file[]" part per file and domain=true; the answer lists the stored
     * files in the same order.
     */
    @POST("service/upload/images")
    fun uploadPicture(@Body body: MultipartBody): Observable<BaseResponse<List<UpLoadPictureResult>>>//上传图片

    @POST("service/upload/videos")
    fun uploadVideo(@Body body: MultipartBody): Observable<BaseResponse<List<UpLoadPictureResult>>>//上传视频
}
