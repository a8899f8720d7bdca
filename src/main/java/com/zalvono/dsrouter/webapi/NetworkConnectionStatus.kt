/*
 * Retrieves the router's connection status from the web API. getAsync creates a Retrofit service
 * from the connection manager and resolves the endpoint path for the status API name. It posts a
 * form with only api, method "get" and version 1, all taken from interface defaults, and the
 * returned Deferred yields the parsed envelope.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.ConnectionStatusVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkConnectionStatus {

    private const val API_NAME = "SYNO.Core.Network.Router.ConnectionStatus"

    private const val API_METHOD_GET = "get"

    private interface Services {

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") v: Int = 1): Deferred<BaseVo<ConnectionStatusVo>>
    }

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<ConnectionStatusVo>> {

        val service = connectionManager.createApiService(Services::class.java)
        return service.getAsync(connectionManager.getPath(API_NAME))
    }
}
