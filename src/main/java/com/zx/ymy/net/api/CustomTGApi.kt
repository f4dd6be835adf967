/*
 * Declares the Retrofit calls for custom travel requests, custom guide requests and the
 * customizers who take them; each returns an RxJava Observable of BaseResponse for the caller to
 * subscribe to. Travel and guide requests follow one pattern: a paged list of open requests, a
 * POST to their grabs path to take one, and a paged list of the user's own grabs. A grab belongs
 * to a travel request, so its follow status and its cancellation need both ids.
 */
package com.zx.ymy.net.api

import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.ClockingData
import com.zx.ymy.entity.CustomerFollowStatusData
import com.zx.ymy.entity.GuideCustomResultData
import com.zx.ymy.entity.PageInfoModel
import com.zx.ymy.entity.RecommendTGData
import com.zx.ymy.entity.TravelCustomResultData

import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CustomTGApi {

    /**
     * size and city_code both go into the query string, so a call with size 3 sends size=3 next to
     * the city code.
     */
    @GET("api/customizers/recommend")
    fun getRecommendCustomizer(
        @Query("size") size: Int,
        @Query("city_code") city_code: String
    ): Observable<BaseResponse<List<RecommendTGData>>>//推荐定制师

    @GET("api/customized-guides/{id}/clockings")
    fun getClockingList(@Path("id") id: Int): Observable<BaseResponse<List<ClockingData>>>//打卡记录

    @GET("api/customized-travels/{id}")
    fun getTravelDetail(@Path("id") id: Int): Observable<BaseResponse<TravelCustomResultData>>//定制需求详情

    /**
     * Both ids fill the path, e.g. travel 5 and grab 9 request
     * api/customized-travels/5/grabs/9/follow.
     */
    @GET("api/customized-travels/{travelId}/grabs/{grabId}/follow")
    fun getFollowStatus(
        @Path("travelId") travelId: Int,
        @Path("grabId") grabId: Int
    ): Observable<BaseResponse<List<CustomerFollowStatusData>>>//跟进状态

    @DELETE("api/customized-travels/{travelId}/grabs/{grabId}")
    fun cancelGrab(@Path("travelId") travelId: Int, @Path("grabId") grabId: Int): Observable<BaseResponse<Any>>//取消定制师

    @DELETE("api/customized-travels/{id}")
    fun cancelTravel(@Path("id") id: Int): Observable<BaseResponse<Any>>//取消定制需求

    /**
     * The page number is the only parameter; PageInfoModel wraps that page of requests.
     */
    @GET("api/customized-travels")
    fun getVieForTravels(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<TravelCustomResultData>>>//待抢单定制需求

    @GET("api/users/grabs")
    fun getMyGrabTravels(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<TravelCustomResultData>>>//已抢单定制需求

    @POST("api/customized-travels/{id}/grabs")
    fun grabTravel(@Path("id") id: Int): Observable<BaseResponse<TravelCustomResultData>>//抢单

    @GET("api/customized-guides")
    fun getVieForGuides(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<GuideCustomResultData>>>//待抢单导游需求

    @GET("api/users/guide-grabs")
    fun getMyGrabGuides(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<GuideCustomResultData>>>//已抢单导游需求

    @POST("api/customized-guides/{id}/grabs")
    fun grabGuide(@Path("id") id: Int): Observable<BaseResponse<GuideCustomResultData>>//导游抢单

    @GET("api/users/customized-travels")
    fun getMyTravels(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<TravelCustomResultData>>>//我的定制需求
}
