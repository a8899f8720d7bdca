/*
 * Reads the router's country code setting. getAsync creates a Retrofit service from the connection
 * manager and posts api, method "get" and version 1 as form fields to the path looked up for the
 * country code API name. It returns a Deferred whose result is the parsed setting wrapped in
 * BaseVo.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.CountryCodeSettingVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkCountryCodeApi {

    private const val API_NAME = "SYNO.Core.Network.Router.CountryCode"

    private const val API_METHOD_GET = "get"

    private interface Services {

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(
                @Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_GET,
                @Field("version") v: Int = 1): Deferred<BaseVo<CountryCodeSettingVo>>
    }

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<CountryCodeSettingVo>> {

        val service = connectionManager.createApiService(Services::class.java)
        return service.getAsync(connectionManager.getPath(API_NAME))
    }
}
