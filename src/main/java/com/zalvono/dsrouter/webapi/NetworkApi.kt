/*
 * Reads the router's core network settings and renames the server, both through one web API name.
 * Each public method builds a Retrofit service from the connection manager, looks up the path for
 * that API name and posts a form-encoded body. The interface defaults supply api, method and
 * version 1, so callers pass only the path and any extra fields.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.NetworkInfoVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkApi {

    private const val API_NAME = "SYNO.Core.Network"

    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"

    private interface Services {

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getNetworkAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") v: Int = 1
        ): Deferred<BaseVo<NetworkInfoVo>>

        /**
         * The payload type is Void, so callers can only inspect the BaseVo envelope, not any
         * returned data.
         */
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun setServerNameAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_SET,
            @Field("version") v: Int = 1,
            @Field("server_name") server_name: String
        ): Deferred<BaseVo<Void>>
    }

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<NetworkInfoVo>> {

        val service = connectionManager.createApiService(Services::class.java)
        return service.getNetworkAsync(connectionManager.getPath(API_NAME))
    }

    fun setServerNameAsync(connectionManager: ConnectionManager, serverName: String): Deferred<BaseVo<Void>> {
        val service = connectionManager.createApiService(Services::class.java)
        // server_name is passed by name because it follows parameters with defaults. A positional
        // second argument would land in api instead.
        return service.setServerNameAsync(connectionManager.getPath(API_NAME), server_name = serverName)
    }
}
