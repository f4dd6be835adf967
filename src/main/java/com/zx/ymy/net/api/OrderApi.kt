/*
 * Declares the Retrofit calls for orders and what hangs off them. These cover order detail,
 * payment records (waters), the contract template and contract images, a generated plan document,
 * cancelling and rating an order, the buyer's and seller's order lists and their filter options. A
 * payment record is created under its order id but edited and deleted by its own id. Both order
 * lists take the same four query filters.
 */
package com.zx.ymy.net.api

import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.ContractModelData
import com.zx.ymy.entity.GatherAddReq
import com.zx.ymy.entity.OrderItemData
import com.zx.ymy.entity.PageInfoModel

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface OrderApi {

    @GET("api/orders/{id}")
    fun getOrderDetail(@Path("id") id: Int): Observable<BaseResponse<OrderItemData>>//订单详情

    /**
     * The Retrofit converter writes GatherAddReq as the request body; for example, order 42 posts
     * to api/orders/42/waters.
     */
    @POST("api/orders/{id}/waters")
    fun gatherAdd(@Path("id") orderId: Int, @Body body: GatherAddReq): Observable<BaseResponse<Any>>//新增收款

    @PUT("api/waters/{id}")
    fun gatherEdit(@Path("id") waterId: Int, @Body body: GatherAddReq): Observable<BaseResponse<Any>>//编辑收款/线下收款

    @DELETE("api/waters/{id}")
    fun gatherDel(@Path("id") id: Int): Observable<BaseResponse<Any>>//删除收款

    @GET("api/contracts/template")
    fun getContractModel(): Observable<BaseResponse<ContractModelData>>//合同模板

    /**
     * id is the custom-travel id (grabbed_info.grabable_id); the answer is the document's URL.
     */
    @GET("api/customized-travels/{id}/word")
    fun generateWordPlan(@Path("id") id: Int): Observable<BaseResponse<String>>//生成方案文档

    /**
     * The path id is a grab id, and each image string becomes its own images[] field, so two
     * images send images[]=a&images[]=b.
     */
    @FormUrlEncoded
    @PUT("api/grabs/{id}/contract")
    fun uploadContract(@Path("id") grabId: Int, @Field("images[]") images: ArrayList<String>): Observable<BaseResponse<Any>>//提交合同凭证

    @PUT("api/orders/{id}/cancel")
    fun cancelOrder(@Path("id") id: Int): Observable<BaseResponse<Any>>//取消订单

    @FormUrlEncoded
    @POST("api/orders/{id}/evaluations")
    fun evaluateOrder(
        @Path("id") id: Int,
        @Field("service_score") service_score: Float,
        @Field("plan_score") plan_score: Float,
        @Field("body") body: String
    ): Observable<BaseResponse<Any>>//评价订单

    /**
     * Retrofit leaves out only null query values, so an empty status_en, type or time is still
     * sent as an empty parameter.
     */
    @GET("api/users/orders")
    fun myOrder(
        @Query("status_en") status_en: String,
        @Query("type") type: String,
        @Query("time") time: String,
        @Query("page") page: Int
    ): Observable<BaseResponse<PageInfoModel<OrderItemData>>>//我的订单（买家）

    @GET("api/users/service-orders")
    fun myOrderService(
        @Query("status_en") status_en: String,
        @Query("type") type: String,
        @Query("time") time: String,
        @Query("page") page: Int
    ): Observable<BaseResponse<PageInfoModel<OrderItemData>>>//服务订单（卖家）

    @GET("api/orders/config")
    fun orderConfig(): Observable<BaseResponse<HashMap<String?, HashMap<String?, String?>>>>//筛选项：type、time
}
