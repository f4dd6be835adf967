/*
 * Declares the Retrofit endpoints for the user's wallet: balance details, earnings, commissions,
 * frozen and withdrawal records, and withdrawal requests. The paged lists take a page query
 * parameter and parse into PageInfoModel.
 */
package com.zx.ymy.net.api

import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.EarningData
import com.zx.ymy.entity.FreezeData
import com.zx.ymy.entity.PageInfoModel
import com.zx.ymy.entity.WalletDetail
import com.zx.ymy.entity.WithdrawRecordData

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WalletApi {


    @GET("api/users/wallet")
    fun getWalletUserDetail(): Observable<BaseResponse<WalletDetail>>//钱包

    /**
     * getOrderEarnings and getOrderCommissions parse into the same EarningData page model from
     * different paths.
     */
    @GET("api/users/earnings")
    fun getOrderEarnings(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<EarningData>>>//（已完结）订单列表

    @GET("api/users/commissions")
    fun getOrderCommissions(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<EarningData>>>//（进行中）订单预估营收

    @GET("api/users/frozen-records")
    fun getWalletFreezeDetail(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<FreezeData>>>//冻结记录列表

    @GET("api/users/withdrawals")
    fun getWalletWithdraw(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<WithdrawRecordData>>>//提现记录列表

    /**
     * It uses the same path as getWalletWithdraw but sends no page parameter.
     */
    @GET("api/users/withdrawals")
    fun getWalletWithdrawRecord(): Observable<BaseResponse<PageInfoModel<WithdrawRecordData>>>//提现记录列表

    /**
     * applySettlement and applyWithdrawForCode post to the same path. The second also sends
     * bank_name, account_name and bank_account, and both send amount as a string.
     */
    @FormUrlEncoded
    @POST("api/withdrawals")
    fun applySettlement(@Field("amount") amount: String): Observable<BaseResponse<WithdrawRecordData>>//申请提现记录

    @FormUrlEncoded
    @POST("api/withdrawals")
    fun applyWithdrawForCode(
        @Field("amount") amount: String,
        @Field("bank_name") bank_name: String,
        @Field("account_name") account_name: String,
        @Field("bank_account") bank_account: String
    ): Observable<BaseResponse<WithdrawRecordData>>//申请提现记录

    //佣金明细
    @GET("api/users/commission_record")
    fun getOrderCommissionRecord(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<EarningData>>>//佣金明细

    //成为分销员佣金明细
    @GET("api/users/distribution_record")
    fun getOrderDistributionRecord(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<EarningData>>>//佣金明细
}
