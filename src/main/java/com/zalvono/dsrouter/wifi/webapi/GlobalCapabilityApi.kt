/*
 * Asks the router's web API which Wi-Fi capabilities the whole system has: whether it runs a mesh
 * network and whether it is tri-band. The public getAsync gets a Services implementation and the
 * request path from the ConnectionManager and passes them to the private overload. That overload
 * sends a form-encoded POST with the fixed api name, method "get" and version 1, and the response
 * payload is read into GlobalCapabilityVo.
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

object GlobalCapabilityApi {

    private const val API_NAME = "SYNO.Wifi.Global.Capability"
    private const val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<GlobalCapabilityVo>> = getAsync(
            connectionManager.createApiService(Services::class.java),
            connectionManager.getPath(API_NAME)
    )

    private fun getAsync(
            service: Services,
            path: String
    ): Deferred<BaseVo<GlobalCapabilityVo>> {
        return service.getAsync(
                path = path
        )
    }

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
                @Path(value = "path") path: String,
                @Field(value = "api") api: String = API_NAME,
                @Field(value = "method") method: String = API_METHOD_GET,
                @Field(value = "version") version: Int = 1
        ): Deferred<BaseVo<GlobalCapabilityVo>>
    }

    /**
     * The three flags are non-nullable, so callers can test them directly without null checks.
     */
    data class GlobalCapabilityVo(
            @SerializedName(value = "is_mesh_network")
            val isMeshNetwork: Boolean,
            @SerializedName(value = "is_triband")
            val isTriBand: Boolean,
            @SerializedName("is_triband_combination")
            val isTriBandCombination: Boolean
    )
}
