/*
 * Declares the Retrofit calls for boutique products and their distribution: recommended lists,
 * product detail, adding a product to the user's store, favorites, share records, the mini-program
 * code, team dates of a month and deleting the user's resources. Product calls are keyed by type
 * and id in the path, with type as described on the interface. A product opened from a store is
 * keyed by its distribution id alone.
 */
package com.zx.ymy.net.api

import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.BoutiquesData
import com.zx.ymy.entity.BoutiquesDetailData
import com.zx.ymy.entity.ShareTravelData
import com.zx.ymy.entity.TeamData

import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * type is a tour type such as "tour-groups"; the singular form is accepted too.
 */
interface DistributionApi {

    @GET("api/boutiques/recommend")
    fun getRecommendBoutiquesList(
        @Query("size") size: Int,
        @Query("city_code") city_code: String
    ): Observable<BaseResponse<List<BoutiquesData>>>//精品案例

    /**
     * For example, type tour-groups and id 12 request api/boutiques/tour-groups/12 with img_size
     * appended to the query.
     */
    @GET("api/boutiques/{type}/{id}")
    fun getBoutiquesDetail(
        @Path("type") type: String,
        @Path("id") id: Int,
        @Query("img_size") img_size: Int
    ): Observable<BaseResponse<BoutiquesDetailData>>//产品详情

    @GET("api/distributions/{id}")
    fun getDistributionsBoutiquesDetail(
        @Path("id") id: Int,
        @Query("img_size") img_size: Int
    ): Observable<BaseResponse<BoutiquesDetailData>>//店铺中的产品详情

    @POST("api/boutiques/{type}/{packages_id}/distributions")
    fun boutiquesDistributions(
        @Path("type") type: String,
        @Path("packages_id") packages_id: Int
    ): Observable<BaseResponse<Any>>//加入店铺

    /**
     * The pair type and favoritable_id goes in the form body here, but cancelCollect, a DELETE at
     * the same path, sends it in the query string.
     */
    @FormUrlEncoded
    @POST("api/favorites")
    fun collect(@Field("type") type: String, @Field("favoritable_id") favoritable_id: Int): Observable<BaseResponse<Any>>//收藏

    @DELETE("api/favorites")
    fun cancelCollect(@Query("type") type: String, @Query("favoritable_id") favoritable_id: Int): Observable<BaseResponse<Any>>//取消收藏

    @POST("api/boutiques/{type}/{packages_id}/share")
    fun shareToTravel(
        @Path("type") type: String,
        @Path("packages_id") packages_id: Int
    ): Observable<BaseResponse<ShareTravelData>>//分享（生成分销记录）

    @GET("api/wx/mini-qrcode")
    fun wxMiniQRCode(@Query("scene") scene: String, @Query("width") width: Int): Observable<BaseResponse<String>>//小程序码图片地址

    @GET("api/boutiques/{type}/{id}/teams")
    fun getStandardsMonth(
        @Path("type") type: String,
        @Path("id") id: Int,
        @Query("month") month: String
    ): Observable<BaseResponse<List<TeamData>>>//某月团期

    /**
     * Here type is a query parameter, not a path segment.
     */
    @DELETE("api/resources/{id}")
    fun deleteRes(@Path("id") id: Int, @Query("type") type: String): Observable<BaseResponse<Any>>//删除我的资源
}
