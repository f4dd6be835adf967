/*
 * Declares the Retrofit endpoints for materials and resources: listing, reading, adding, updating
 * and deleting materials, the top-resources list, and batch distribution. Each call that takes a
 * material id also carries a type query parameter, so the same paths serve different material
 * types.
 */
package com.zx.ymy.net.api

import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.AddHotelDataBody
import com.zx.ymy.entity.PageInfoModel
import com.zx.ymy.entity.ResData

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ResourceApi {
    /**
     * It hits the same path as getMyResList but sends no page, size or bizdistrict_code
     * parameters.
     */
    @GET("api/users/materials")
    fun getMaterialData(@Query("type") type: String,
                        @Query("q") q: String,
                        @Query("city_code") city_code: String
    ): Observable<BaseResponse<PageInfoModel<ResData>>>


    /**
     * Each map entry becomes its own query parameter, so callers choose the filters.
     */
    @GET("api/resources/top")
    fun getHotExplosive(@QueryMap map: Map<String, String>
    ): Observable<BaseResponse<List<ResData>>>//爆款资源


    @GET("api/materials")
    fun getResList(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("type") type: String,
        @Query("q") q: String,
        @Query("city_code") city_code: String,
        @Query("bizdistrict_code") bizdistrict_code: String
    ): Observable<BaseResponse<PageInfoModel<ResData>>>



    @GET("api/users/materials")
    fun getMyResList(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("type") type: String,
        @Query("q") q: String,
        @Query("city_code") city_code: String,
        @Query("bizdistrict_code") bizdistrict_code: String): Observable<BaseResponse<PageInfoModel<ResData>>>


    /**
     * It uses the same path as getResList but filters by supplier_id instead of bizdistrict_code.
     */
    @GET("api/materials")
    fun getCompanyResList(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("type") type: String,
        @Query("q") q: String,
        @Query("city_code") city_code: String,
        @Query("supplier_id") supplier_id: String
    ): Observable<BaseResponse<PageInfoModel<ResData>>>

    @DELETE("api/materials/{id}")
    fun deleteMaterials(@Path("id") id: Int, @Query("type") type: String): Observable<BaseResponse<Any>>

    @GET("api/materials/{id}")
    fun getEditRes(@Path("id") id: Int, @Query("type") type: String): Observable<BaseResponse<ResData>>

    /**
     * addResHotel and updateRes both send an AddHotelDataBody as the serialized body, with type in
     * the query string. Only the add call returns the saved ResData.
     */
    @POST("api/materials")
    fun addResHotel(@Query("type") type: String,
                    @Body body: AddHotelDataBody
    ): Observable<BaseResponse<ResData>>

    @PUT("api/materials/{id}")
    fun updateRes(@Path("id") id: Int,
                  @Query("type") type: String,
                  @Body body: AddHotelDataBody
    ): Observable<BaseResponse<Any>>

    /**
     * It mixes a type query parameter with a form-encoded body in which each id becomes its own
     * ids[] field, so an empty list sends no ids.
     */
    @FormUrlEncoded
    @POST("api/resources/distributions")
    fun batchAddToStore(@Query("type") type: String,
                        @Field("ids[]") ids:  ArrayList<Int>): Observable<BaseResponse<Any>>

}
