/*
 * Keeps one Retrofit helper per base URL. instance() reads the environment URL and rebuilds the
 * helper when that URL differs from the cached one, and createApi turns a service interface into a
 * Retrofit proxy. Requests use a 15-second connect and 30-second read timeout, bodies are parsed
 * with Gson, and calls can return RxJava 2 types.
 */
package com.zx.ymy.net

import com.zx.ymy.util.DataStoreUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit APIs against the server of the app's environment setting; each request
 * carries the signed-in user's token.
 */
class NetWorkHelper private constructor(url: String) {

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(url)
        .client(
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val token = DataStoreUtil.getToken()
                    val request = chain.request().newBuilder()
                    // The token is read on every request, so a new login applies without a
                    // rebuild; a null or empty token sends no header instead of an empty Bearer
                    // value.
                    if (!token.isNullOrEmpty()) request.header("Authorization", "Bearer $token")
                    chain.proceed(request.build())
                }
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun <T> createApi(clazz: Class<T>): T = retrofit.create(clazz)

    companion object {
        private var helper: NetWorkHelper? = null
        private var helperUrl: String? = null

        val baseUrl: String
            get() = DataStoreUtil.getChangeEnvironment()

        /** A new environment setting takes effect on the next call. */
        @Synchronized
        fun instance(): NetWorkHelper {
            val url = baseUrl
            // For example, if the cache holds URL A and the setting now returns B, a helper is
            // built for B and replaces A's; @Synchronized keeps concurrent callers from building
            // two.
            if (helper == null || helperUrl != url) {
                helper = NetWorkHelper(url)
                helperUrl = url
            }
            return helper!!
        }
    }
}
