/*
 * Fetches the local network index table from the router web API. getAsync builds a Retrofit
 * service through the given ConnectionManager and posts a form with fixed api, method and version
 * fields. It returns a deferred result whose payload is a list of index strings.
 */
package com.zalvono.dsrouter.wifi.webapi

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object LocalNetworkIndexTableApi {
    private const val API_NAME = "SYNO.Core.Network.LocalNetwork.IndexTable"
    private const val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<LocalNetworkIndexTableGetVo>> {
        return connectionManager.run {
            // Only the path is passed here, so the api, method and version fields always take the
            // defaults declared on Services.
            createApiService(Services::class.java).getAsync(
                path = getPath(API_NAME)
            )
        }
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1
        ): Deferred<BaseVo<LocalNetworkIndexTableGetVo>>
    }

    data class LocalNetworkIndexTableGetVo(
        @SerializedName("index") val index: List<String>
    )
}
