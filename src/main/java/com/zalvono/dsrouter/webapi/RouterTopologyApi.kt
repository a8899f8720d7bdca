/*
 * Fetches the router's network topology: getAsync creates the Retrofit service from the
 * ConnectionManager, resolves the endpoint path for API_NAME and posts it, and the Deferred
 * resolves to a BaseVo wrapping NetworkTopologyVo.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.NetworkTopologyVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object RouterTopologyApi {
    private const val API_NAME = "SYNO.Core.Network.Router.Topology"
    private const val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<NetworkTopologyVo>>
    {
        return connectionManager.createApiService(Services::class.java).getNGFWQosAsync(
            connectionManager.getPath(API_NAME)
        )
    }

    private interface Services {
        /**
         * Callers pass only path; the Kotlin default arguments fill the form fields api, method
         * "get" and version 1.
         */
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getNGFWQosAsync(@Path("path") path: String,
                            @Field("api") api: String = API_NAME,
                            @Field("method") method: String = API_METHOD_GET,
                            @Field("version") version: Int = 1): Deferred<BaseVo<NetworkTopologyVo>>
    }
}
