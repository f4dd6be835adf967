/*
 * Declares the Retrofit endpoints for the signed-in user: profile, studio, banners, statistics,
 * levels and configs, third-party authorizations, avatar upload, app version and tutorials.
 * Several methods share one path but differ in request fields or response types. As a result, the
 * same server resource is read into different models or updated one field at a time.
 */
package com.zx.ymy.net.api

import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.ConfigData
import com.zx.ymy.entity.InviteData
import com.zx.ymy.entity.MyBannersData
import com.zx.ymy.entity.RightsShopData
import com.zx.ymy.entity.StatisticData
import com.zx.ymy.entity.TogetherShopData
import com.zx.ymy.entity.UpLoadPictureResult
import com.zx.ymy.entity.UpdateAppInfoData
import com.zx.ymy.entity.UserAuthorizationData
import com.zx.ymy.entity.UserGuideData
import com.zx.ymy.entity.UserInfoData
import com.zx.ymy.entity.UserInfoDataStore
import com.zx.ymy.entity.UserInfoLevels
import com.zx.ymy.entity.WorkShopData

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserInfoApi {

    /**
     * getWorkshop and getUserStudio hit the same path and differ only in the model the response is
     * parsed into.
     */
    @GET("api/users/studio")
    fun getWorkshop(): Observable<BaseResponse<WorkShopData>>  //工作室

    @GET("api/users/statistics")
    fun getStatistics(): Observable<BaseResponse<StatisticData>>//3个状态数据

    @GET("api/users/me")
    fun myInfo(): Observable<BaseResponse<UserInfoData>>//我的信息

    /**
     * It returns the list of linked authorizations, which userAuthorizations adds to and
     * deleteAuthorizations removes from.
     */
    @GET("api/users/authorizations")
    fun getAuthorizations(): Observable<BaseResponse<List<UserAuthorizationData>>>//获取授权信息

    @GET("api/users/configs")
    fun getPersonalInfo(): Observable<BaseResponse<List<ConfigData>>>//个人信息公共配置

    @GET("api/user-levels")
    fun getUserLevels(): Observable<BaseResponse<List<UserInfoLevels>>>//用户等级配置

    @GET("api/users/studio")
    fun getUserStudio(): Observable<BaseResponse<UserInfoDataStore>>  //工作室配置

    @GET("api/users/banners")
    fun getMyBanner(): Observable<BaseResponse<MyBannersData>> //获取用户自定义个人主页banner

    @GET("api/malls/aggregate-page")
    fun getMallAgeRegetePage(): Observable<BaseResponse<RightsShopData>>//权益超市列表与详情

    @GET("api/users/{id}/studio")
    fun getOtherUserWorkshop(@Path("id") id: Int): Observable<BaseResponse<WorkShopData>>//工作室其他人

    /**
     * All three image fields are sent on every call as non-null strings, so an empty string goes
     * as an empty field.
     */
    @FormUrlEncoded
    @PUT("api/users/banners")
    fun setMyBanner(@Field("image1") image1: String,
                    @Field("image2") image2: String,
                    @Field("image3") image3: String
    ): Observable<BaseResponse<Any>> //设置用户自定义个人主页banner

    @POST("api/users/invite-qrcode")
    fun inviteQrCode(): Observable<BaseResponse<InviteData>> //邀请二维码

    /**
     * The RequestBody is passed as-is, so the caller builds its content type and parts. Unlike the
     * other calls, this path has no api/ prefix.
     */
    @POST("service/upload/image")
    fun uploadUserAvatar(@Body body: RequestBody): Observable<BaseResponse<UpLoadPictureResult>>  //上传头像



    /**
     * Each list becomes repeated fields whose names end in [], so an empty list sends no field for
     * it. All the other fields are sent on every call.
     */
    @FormUrlEncoded
    @PUT("api/users/me")
    fun upDateUserInfo(@Field("nickname") nickname: String,
                       @Field("service_feature_tag[]") service_feature_tag: java.util.ArrayList<String>,
                       @Field("sex") sex: String,
                       @Field("age_range") age_range: String,
                       @Field("avatar") avatar: String,
                       @Field("service_area_code[]") service_area: java.util.ArrayList<String>,
                       @Field("goodat_type[]") goodAt_type: java.util.ArrayList<String>,
                       @Field("language[]") language: java.util.ArrayList<String>,
                       @Field("guide_years") guide_years: String,
                       @Field("profile") profile: String,
                       @Field("cover_image") cover_image: String,
                       @Field("wx_number") wx_number: String
    ): Observable<BaseResponse<UserInfoData>>//更新用户信息

    /**
     * upMineDateUserInfoPic and upSecondRebate PUT to the same path as upDateUserInfo, but each
     * sends a single field: cover_image or distribution_rate.
     */
    @FormUrlEncoded
    @PUT("api/users/me")
    fun upMineDateUserInfoPic(@Field("cover_image") cover_image: String): Observable<BaseResponse<UserInfoData>>//更新用户信息

    @FormUrlEncoded
    @PUT("api/users/me")
    fun upSecondRebate(@Field("distribution_rate") distribution_rate: String): Observable<BaseResponse<UserInfoData>>//更新用户信息 二级返佣


    @GET("api/version")
    fun getAppUpdate( ): Observable<BaseResponse<UpdateAppInfoData>>//获取版本更新信息


    /**
     * type is an Int here. It also keys deleteAuthorizations, where it goes as a query parameter
     * on a DELETE.
     */
    @FormUrlEncoded
    @POST("api/users/authorizations")
    fun userAuthorizations(@Field("type") type: Int,
                           @Field("uid") uid: String,
                           @Field("openid") openid: String,
                           @Field("unionid") unionid: String,
                           @Field("accesssToken") accesssToken: String,
                           @Field("name") name: String,
                           @Field("iconurl") iconurl: String
    ): Observable<BaseResponse<Any>>

    @DELETE("api/users/authorizations")
    fun deleteAuthorizations(@Query ("type") type: Int
    ): Observable<BaseResponse<Any>>
     //解除授权


    @GET("api/{user_id}/homeContent")
    fun getTogetherShopDetail(@Path("user_id") user_id: Int): Observable<BaseResponse<TogetherShopData>>// 他人共享店铺主页


    /**
     * getTutorial takes no page and returns one UserGuideData, while getTutorials pages through a
     * list of them.
     */
    @GET("api/tutorial")
    fun getTutorial ():Observable<BaseResponse<UserGuideData>>//新手指南

    @GET("api/tutorials")
    fun getTutorials (@Query ("page") page: Int):Observable<BaseResponse<List<UserGuideData>>> //新手指南


}
