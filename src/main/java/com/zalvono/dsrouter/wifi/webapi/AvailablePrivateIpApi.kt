/*
 * Requests an available private IP address from the router's web API by posting a form-encoded get
 * call. getAsync builds a Retrofit service from the ConnectionManager, resolves the request path
 * for the API name and returns the pending response.
 */
package com.zalvono.dsrouter.wifi.webapi

import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object AvailablePrivateIpApi {

    private const val API_NAME = "SYNO.Core.Network.AvailablePrivateIp"
    private const val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<AvailablePrivateIpVo>> {
        val service = connectionManager.createApiService(Services::class.java)
        val path = connectionManager.getPath(API_NAME)
        return service.getAsync(path)
    }

    data class AvailablePrivateIpVo(val ip: String)

    private interface Services {
        /**
         * Defaults fill in api, method, version and prefix, so getAsync passes only the path. As a
         * result, prefix is always sent as 24.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1,
            @Field("prefix") prefix: Int = 24,
        ): Deferred<BaseVo<AvailablePrivateIpVo>>
    }
}
