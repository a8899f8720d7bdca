/*
 * Reads and sets a single enable flag through two form-encoded calls that share one endpoint. Each
 * public method builds a Retrofit service from the ConnectionManager, resolves the path for
 * API_NAME, and posts the api, method and version fields. The get call returns a BaseVo of WPSVo,
 * while the set call returns a BaseVo with a Void body.
 */
package com.zalvono.dsrouter.wifi.webapi

import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object WPSApi {

    private const val API_NAME = "SYNO.Wifi.WPS"

    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
                @Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_GET,
                @Field("version") version: Int = 1
        ): Deferred<BaseVo<WPSApi.WPSVo>>

        /**
         * enable comes after parameters that have defaults, so callers must pass it by name. Only
         * method differs from the get call.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun setAsync(
                @Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_SET,
                @Field("version") version: Int = 1,
                @Field("enable") enable: Boolean
        ): Deferred<BaseVo<Void>>
    }

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<WPSVo>> =
            connectionManager.createApiService(Services::class.java)
                    .getAsync(connectionManager.getPath(API_NAME))

    /**
     * Only the path and the enable form field vary per call; the api and version fields keep their
     * defaults.
     */
    fun setAsync(connectionManager: ConnectionManager, enable: Boolean): Deferred<BaseVo<Void>> =
            connectionManager.createApiService(Services::class.java)
                    .setAsync(connectionManager.getPath(API_NAME), enable = enable)

    /**
     * Has no SerializedName, so the JSON key must match the Kotlin property name enable.
     */
    data class WPSVo(val enable: Boolean)
}
