/*
 * Fetches bridge interface details for one interface name. getAsync builds a Retrofit service from
 * the connection manager and posts api, method "get", version 1 and ifname to the path resolved
 * for the bridge API. The reply is parsed with the Ethernet API's result type.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkBridgeApi {
    private const val API_NAME = "SYNO.Core.Network.Bridge"

    private const val API_METHOD_GET = "get"

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") v: Int = 1,
            @Field("ifname") ifname: String
        ): Deferred<BaseVo<NetworkEthernetApi.EthernetGetVo>>
    }

    fun getAsync(connectionManager: ConnectionManager, ifname: String): Deferred<BaseVo<NetworkEthernetApi.EthernetGetVo>> {
        val service = connectionManager.createApiService(Services::class.java)
        // ifname is named because the defaulted api, method and version parameters come before it.
        return service.getAsync(connectionManager.getPath(API_NAME), ifname = ifname)
    }
}
