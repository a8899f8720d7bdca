/*
 * Requests port configuration status from the web API and maps the JSON reply onto nested data
 * classes. The public getAsync builds a Retrofit service from the given ConnectionManager and
 * resolves the endpoint path for API_NAME. It then posts a form-encoded request carrying the api,
 * method and version fields. The result is a Deferred of BaseVo wrapping PortConfStatusGetVo.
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

object PortConfStatusApi {

    private const val API_NAME = "SYNO.Core.Network.PortConfStatus"

    private const val API_METHOD_GET = "get"

    private interface Services {
        /**
         * Callers pass only path, so api, method and version take their defaults, and every
         * request asks for version 1 of the get method.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
                @Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_GET,
                @Field("version") version: Int = 1
        ): Deferred<BaseVo<PortConfStatusApi.PortConfStatusGetVo>>
    }

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<PortConfStatusGetVo>> =
            connectionManager.createApiService(Services::class.java)
                    .getAsync(connectionManager.getPath(API_NAME))

    /**
     * Gson fills each property from its SerializedName key, so a Kotlin property can be renamed
     * without changing the JSON key. detail holds id and vid entries, each with a list of ports
     * and their tagged flags; summary holds one entry per port with its display name and ether_bh
     * flag.
     */
    data class PortConfStatusGetVo(@SerializedName("detail") val detail: List<Detail>,
                                   @SerializedName("summary") val summary: List<Summary>) {
        data class Detail(@SerializedName("id") val id: String,
                          @SerializedName("ports") val ports: List<Port>,
                          @SerializedName("vid") val vid: Int) {
            data class Port(@SerializedName("port") val port: String,
                            @SerializedName("tagged") val tagged: Boolean)
        }

        data class Summary(@SerializedName("display_name") val displayName: String,
                           @SerializedName("ether_bh") val etherBh: Boolean,
                           @SerializedName("port") val port: String)
    }
}
