/*
 * Fetches the router gateway list with a single form-encoded POST. It passes iptype and type
 * through unchanged, together with the fixed api name, method get and version 1, and returns the
 * reply as a Deferred BaseVo of GatewayListVo.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.GatewayListVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkGatewayListApi {
    private const val API_NAME = "SYNO.Core.Network.Router.Gateway.List"
    private const val API_METHOD_GET = "get"

    /**
     * Neither argument is checked here, so an empty iptype or type string is sent as an empty form
     * field.
     */
    fun getAsync(connectionManager: ConnectionManager, iptype: String, type: String): Deferred<BaseVo<GatewayListVo>> {
        return connectionManager.createApiService(Services::class.java).getAsync(
            connectionManager.getPath(API_NAME),
            api = API_NAME,
            method = API_METHOD_GET,
            version = 1,
            iptype = iptype,
            type = type
        )
    }

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field("iptype") iptype: String,
            @Field("type") type: String
        ): Deferred<BaseVo<GatewayListVo>>
    }
}
