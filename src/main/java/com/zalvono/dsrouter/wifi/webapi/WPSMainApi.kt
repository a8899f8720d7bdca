/*
 * Reads and sets a network_id and radio_type pair through two form-encoded calls on one endpoint.
 * Each public method builds a Retrofit service from the ConnectionManager, resolves the path for
 * API_NAME, and posts the api, method and version fields. Both calls use WPSMainVo: get decodes
 * the reply into it, and set copies its two fields into the request form.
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

object WPSMainApi {

    private const val API_NAME = "SYNO.Wifi.WPS.Main"

    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
                @Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_GET,
                @Field("version") version: Int = 1
        ): Deferred<BaseVo<WPSMainApi.WPSMainVo>>

        /**
         * network_id and radio_type have no defaults, so every set request must carry both. The
         * api, method and version fields still come from the defaults.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun setAsync(
                @Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_SET,
                @Field("version") version: Int = 1,
                @Field("network_id") networkId: Int,
                @Field("radio_type") radioType: String
        ): Deferred<BaseVo<Void>>
    }

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<WPSMainVo>> =
            connectionManager.createApiService(Services::class.java)
                    .getAsync(connectionManager.getPath(API_NAME))

    /**
     * Copies both fields of the given WPSMainVo into the form, so a value returned by getAsync can
     * be sent back unchanged.
     */
    fun setAsync(connectionManager: ConnectionManager, wps: WPSMainVo): Deferred<BaseVo<Void>> =
            connectionManager.createApiService(Services::class.java)
                    .setAsync(
                            connectionManager.getPath(API_NAME),
                            networkId = wps.networkId,
                            radioType = wps.radioType
                    )

    data class WPSMainVo(@SerializedName("network_id") val networkId: Int,
                         @SerializedName("radio_type") val radioType: String)
}
