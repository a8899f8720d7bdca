/*
 * Fetches DHCP client information for one interface, with the API name chosen by the caller rather
 * than fixed here. getAsync resolves the path for that name and sends the same name in the api
 * field, along with method "get", version 1 and ifname.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.DHCPClientVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkDhcpClientApi {

    private const val API_METHOD_GET = "get"

    private interface Services {

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(
                @Path("path") path: String,
                @Field("api") api: String,
                @Field("method") method: String = API_METHOD_GET,
                @Field("version") v: Int = 1,
                @Field("ifname") ifName: String): Deferred<BaseVo<DHCPClientVo>>
    }

    fun getAsync(connectionManager: ConnectionManager, apiName: String, ifName: String): Deferred<BaseVo<DHCPClientVo>> {

        val service = connectionManager.createApiService(Services::class.java)
        // apiName feeds both the path lookup and the api field, so the two always agree.
        return service.getAsync(connectionManager.getPath(apiName), apiName, ifName = ifName)
    }
}
