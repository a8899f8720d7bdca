/*
 * Sends one IPv6 settings change for a network interface as a form-encoded POST to the IPv6 API,
 * with method set and version 1. It returns a Deferred BaseVo whose payload type is Void, so the
 * reply carries no typed data.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkIpv6Api {
    private const val API_NAME = "SYNO.Core.Network.IPv6"
    private const val API_METHOD_SET = "set"

    /**
     * The two Boolean arguments reach the server as the text true or false, because Retrofit
     * writes Field values in their string form.
     */
    fun setAsync(
        connectionManager: ConnectionManager,
        ifName: String,
        type: String,
        isDefaultGateway: Boolean,
        force: Boolean
    ): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(Services::class.java).setAsync(
            connectionManager.getPath(API_NAME),
            api = API_NAME,
            method = API_METHOD_SET,
            version = 1,
            ifName = ifName,
            type = type,
            isDefaultGateway = isDefaultGateway,
            force = force
        )
    }

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun setAsync(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field("ifname") ifName: String,
            @Field("type") type: String,
            @Field("is_default_gateway") isDefaultGateway: Boolean,
            @Field("force") force: Boolean
        ): Deferred<BaseVo<Void>>
    }
}
