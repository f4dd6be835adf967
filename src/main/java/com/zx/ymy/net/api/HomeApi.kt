/*
 * Declares the Retrofit calls behind the home tab, messages and questions: unread count, messages,
 * home content and questions scoped by city, the user's own questions and answers, vote and
 * favorite toggles, deletions and the city list. Lists take a page query, and the city-scoped ones
 * also send city_code. The toggles are PUTs with no body that answer with the updated question.
 */
package com.zx.ymy.net.api

import com.zx.ymy.base.BaseResponse
import com.zx.ymy.entity.CityAreaData
import com.zx.ymy.entity.HomeData
import com.zx.ymy.entity.MessageData
import com.zx.ymy.entity.MyAnswerData
import com.zx.ymy.entity.PageInfoModel
import com.zx.ymy.entity.QuestionsData

import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeApi {

    @GET("api/messages/unread-count")
    fun getUnReadMsgNum(): Observable<BaseResponse<Int>>//未读消息数

    /**
     * is_system is sent as the text true or false; this list comes back as a plain List without
     * PageInfoModel paging data.
     */
    @GET("api/messages")
    fun getNews(@Query("is_system") is_system: Boolean, @Query("page") page: Int): Observable<BaseResponse<List<MessageData>>>//系统通知

    @GET("api/home/contents")
    fun getHomeData(@Query("city_code") city_code: String, @Query("page") page: Int): Observable<BaseResponse<PageInfoModel<HomeData>>>//首页推荐内容

    @GET("api/questions")
    fun getLocalQuestions(@Query("city_code") city_code: String, @Query("page") page: Int): Observable<BaseResponse<PageInfoModel<QuestionsData>>>//本地问答

    @GET("api/questions/recommend")
    fun getRecommendQuestions(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<QuestionsData>>>//推荐问答

    @GET("api/users/questions")
    fun getMyQuestions(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<QuestionsData>>>//我的提问

    @GET("api/users/answers")
    fun getMyAnswers(@Query("page") page: Int): Observable<BaseResponse<PageInfoModel<MyAnswerData>>>//我的回答

    @PUT("api/questions/{id}/vote")
    fun questionsPraise(@Path("id") id: Int): Observable<BaseResponse<QuestionsData>>//点赞、取消点赞

    @PUT("api/questions/{id}/favorite")
    fun questionsCollect(@Path("id") id: Int): Observable<BaseResponse<QuestionsData>>//感谢、取消感谢

    @DELETE("api/questions/{id}")
    fun deleteQuestion(@Path("id") id: Int): Observable<BaseResponse<Any>>//删除提问

    @DELETE("api/answers/{id}")
    fun deleteAnswer(@Path("id") id: Int): Observable<BaseResponse<Any>>//删除回答

    /**
     * Takes no parameters; CityPickerActivity fills its grid from this list.
     */
    @GET("api/cities")
    fun getCityList(): Observable<BaseResponse<List<CityAreaData>>>//城市列表
}
