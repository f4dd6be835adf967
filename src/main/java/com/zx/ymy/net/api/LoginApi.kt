/*
 * Declares the Retrofit calls for login, SMS codes, registration, binding a third-party account to
 * a phone number and deleting the account. Every POST here is form-encoded, so each field becomes
 * a name=value pair of the body. login and bindAuthorized answer with LoginData; the other calls
 * return no typed data.
 */
package com.zx.ymy.net.api

import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.LoginData

import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginApi {

    /**
     * The Kotlin parameter phone is sent under the field name mobile.
     */
    @FormUrlEncoded
    @POST("api/login")
    fun login(@Field("mobile") phone: String, @Field("password") password: String): Observable<BaseResponse<LoginData>>//手机号密码登录

    /**
     * type 1 is registration, 6 is binding a third-party account.
     */
    @FormUrlEncoded
    @POST("api/sms-codes")
    fun getPhoneCode(@Field("type") type: Int, @Field("mobile") mobile: String): Observable<BaseResponse<Any>>//获取验证码

    /**
     * password_confirmation is a field of its own; the request itself does not compare it with
     * password.
     */
    @FormUrlEncoded
    @POST("api/register")
    fun userRegister(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("password") password: String,
        @Field("password_confirmation") password_confirmation: String,
        @Field("invite_code") invite_code: String
    ): Observable<BaseResponse<Any>>//注册

    /**
     * Null extras are left out of the form.
     */
    @FormUrlEncoded
    @POST("api/authorizations/bind")
    fun bindAuthorized(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("type") type: Int,
        @Field("uid") uid: String?,
        @Field("openid") openid: String?,
        @Field("unionid") unionid: String?,
        @Field("accessToken") accessToken: String?,
        @Field("name") name: String?,
        @Field("iconurl") iconurl: String?
    ): Observable<BaseResponse<LoginData>>//第三方账号绑定手机号

    @DELETE("api/users/me")
    fun logOff(): Observable<BaseResponse<Any>>//注销账号
}
