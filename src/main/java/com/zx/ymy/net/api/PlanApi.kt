/*
 * Declares the Retrofit endpoints for travel plans: listing, favoriting, editing, sharing and
 * copying plans, managing each plan's days, linking grab orders to plans, and reading or saving
 * quotations. Every method returns an RxJava Observable around BaseResponse, and the request runs
 * when that Observable is subscribed. Plan-level calls put a plan id in api/plans/{id} paths,
 * while day-level calls use api/plan-travels/{id} paths, so the id passed must match the kind of
 * path.
 */
package com.zx.ymy.net.api

import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.PageInfoModel
import com.zx.ymy.entity.PlanData
import com.zx.ymy.entity.PlanQuoteAllData
import com.zx.ymy.entity.PlanQuoteData
import com.zx.ymy.entity.QuotationModelData
import com.zx.ymy.entity.TravelAdjustTheOrder
import com.zx.ymy.entity.TravelPlanData
import com.zx.ymy.entity.UpdateTravelData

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

interface PlanApi {

    /**
     * The query values are non-null Strings, so an empty q or city_code is still sent as an empty
     * parameter rather than dropped.
     */
    @GET("api/users/plans")
    fun getMyPlan(
        @Query("page") page: Int,
        @Query("q") q: String,
        @Query("city_code") city_code: String
    ): Observable<BaseResponse<PageInfoModel<PlanData>>>//我的行程

    /**
     * This call is form encoded. Each element of images becomes its own images[] field, so an
     * empty list sends no image field at all. is_price_visible goes as a string, not a boolean.
     */
    @FormUrlEncoded
    @POST("api/plans/{id}/share")
    fun planShare(
        @Path("id") id:Int,
        @Field("booking_info") booking_info: String,
        @Field("tip_info") tip_info: String,
        @Field("images[]") images: ArrayList<String>,
        @Field("is_price_visible") is_price_visible: String
    ): Observable<BaseResponse<Any>>


    /**
     * It has the same list shape as getMyPlan but covers public plans, and it adds the category
     * and supplied_id filters.
     */
    @GET("api/plans")
    fun getPublicPlan(
        @Query("page") page: Int,
        @Query("q") q: String,
        @Query("city_code") city_code: String,
        @Query("category") category: String,
        @Query("supplied_id") supplied_id: String
    ): Observable<BaseResponse<PageInfoModel<PlanData>>>//公开行程


    @GET("api/plans/{id}")
    fun getPlanDetail(@Path("id") id: Int): Observable<BaseResponse<PlanData>>//公开行程详情

    @GET("api/plans/{id}/order_id/{orderId}")
    fun getPlanDetailNew(@Path("id") id: Int,@Path("orderId") orderId: Int): Observable<BaseResponse<PlanData>>//公开行程详情

    /**
     * time is sent as a query string. The response is untyped Any, so callers must parse it
     * themselves.
     */
    @GET("api/plan-travels/{id}/items")
    fun getPlanTravelMorningRes(
        @Path("id") id: Int,
        @Query("time") time: String
    ): Observable<BaseResponse<Any>>//公开行程详情-根据早中晚找天数


    @GET("api/users/{id}/plans")
    fun getUserPlan(
        @Path("id") id: Int,
        @Query("page") page: Int,
        @Query("q") q: String,
        @Query("city_code") city_code: String
    ): Observable<BaseResponse<PageInfoModel<PlanData>>>//他人主页

    @GET("api/favorites/plans")
    fun getCollectPlan(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<BaseResponse<PageInfoModel<PlanData>>>//收藏的行程

    /**
     * collectPlan and cancelCollectPlan share one path and differ only by HTTP method: POST adds
     * the favorite and DELETE removes it.
     */
    @POST("api/plans/{id}/favorites")
    fun collectPlan(@Path("id") id: Int): Observable<BaseResponse<Any>>

    @DELETE("api/plans/{id}/favorites")
    fun cancelCollectPlan(@Path("id") id: Int): Observable<BaseResponse<Any>>

    @PUT("api/plans/{id}/auditable")
    fun applyPlanToPublic(@Path("id") id: Int): Observable<BaseResponse<Any>>//申请上架

    @GET("api/plans/{id}/edit")
    fun getEditPlan(@Path("id") id: Int): Observable<BaseResponse<PlanData>>//编辑行程获取基本信息

    /**
     * Only the title field is sent; the dates and service_people are given at creation through
     * addPlan.
     */
    @FormUrlEncoded
    @PUT("api/plans/{id}")
    fun updatePlan(@Path("id") id: Int, @Field("title") title: String): Observable<BaseResponse<Any>>//编辑

    @DELETE("api/plans/{id}")
    fun deletePlan(@Path("id") id: Int): Observable<BaseResponse<Any>>//删除行程

    @FormUrlEncoded
    @POST("api/plans")
    fun addPlan(
        @Field("title") title: String,
        @Field("begin_date") begin_date: String,
        @Field("end_date") end_date: String,
        @Field("service_people") service_people: String
    ): Observable<BaseResponse<PlanData>>

    @POST("api/plans/{id}/reuse")
    fun reusePlan(@Path("id") id: Int): Observable<BaseResponse<PlanData>>//复制行程


    @GET("api/plans/{id}/travels")
    fun getPlanTravels(@Path("id") id: Int): Observable<BaseResponse<List<TravelPlanData>>>//获取行程天数列表

    @GET("api/plan-travels/{id}")
    fun getTravelDetail(@Path("id") id: Int): Observable<BaseResponse<TravelPlanData>>//获取详细

    /**
     * The whole UpdateTravelData body is serialized by the converter the Retrofit instance is
     * built with; it is not form encoded.
     */
    @PUT("api/plan-travels/{id}")
    fun updateTravelDay(@Path("id") id: Int, @Body body: UpdateTravelData
    ): Observable<BaseResponse<Any>>//更新保存

    /**
     * The new order is sent as a list body, and the response is the day list, which callers can
     * use to refresh their days.
     */
    @PUT("api/plans/{id}/travels/reorder")
    fun travelAdjustTheOrder(
        @Path("id") id: Int,
        @Body body: ArrayList<TravelAdjustTheOrder>
    ): Observable<BaseResponse<List<TravelPlanData>>>//调整路线顺序

    @DELETE("api/plan-travels/{id}")
    fun deleteTravelDay(@Path("id") id: Int): Observable<BaseResponse<Any>>//删除当前天

    @GET("api/plan-travels/{id}/edit")
    fun getTravelEdit(@Path("id") id: Int): Observable<BaseResponse<Any>>//编辑得到当前天

    @POST("api/plans/{id}/travels")
    fun addTravelDay(@Path("id") id: Int): Observable<BaseResponse<TravelPlanData>>//新增天数


    /**
     * It sends the same form fields as addPlan, but the plan is created under the grab id in the
     * path.
     */
    @FormUrlEncoded
    @POST("api/grabs/{id}/plans")
    fun travelPlan(
        @Path("id") id:Int,
        @Field("title") title: String,
        @Field("begin_date") begin_date: String,
        @Field("end_date") end_date: String,
        @Field("service_people") service_people: String
    ): Observable<BaseResponse<PlanData>>//根据抢单行程建一个新行程

    /**
     * Both ids go in the path, and nothing is sent in the body.
     */
    @PUT("api/grabs/{grabId}/plans/{planId}")
    fun travelTransferPlan(
        @Path("grabId") grabId: Int,
        @Path("planId") planId: Int
    ): Observable<BaseResponse<Any>>//关联抢单到自己行程


    @PUT("api/grabs/{id}/confirm")
    fun confirmPlan(@Path("id") id: Int): Observable<BaseResponse<Any>>//确认流程


    //报价
    @GET("api/plans/{id}/quotation")
    fun getPlanQuotation(@Path("id") id: Int): Observable<BaseResponse<PlanQuoteAllData>>

    /**
     * It saves a PlanQuoteData body. getPlanQuotation reads the same path but parses the reply
     * into PlanQuoteAllData instead.
     */
    @PUT("api/plans/{id}/quotation")
    fun putPlanQuotation(
        @Path("id") id: Int, @Body body: PlanQuoteData
    ): Observable<BaseResponse<Any>>

    @GET("api/templates")
    fun getModelQuotation(@Query("module") module: String): Observable<BaseResponse<List<QuotationModelData>>>


}
