/*
 * Sends a PIN to the router's WPS client-PIN web API. setAsync builds a Retrofit service from the
 * ConnectionManager and resolves the path for API_NAME. It then posts the api, method and version
 * defaults together with the caller's pin. The Deferred reply has no typed data.
 */
package com.zalvono.dsrouter.wifi.webapi

import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

@Suppress("PropertyName", "EXPERIMENTAL_API_USAGE")
object WPSMainPINClientApi {
    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun setAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_SET,
            @Field("version") version: Int = 1,
            @Field("pin") pin: String
        ): Deferred<BaseVo<Void>>
    }

    private const val API_NAME: String = "SYNO.Wifi.WPS.Main.PIN.Client"

    private const val API_METHOD_SET: String = "set"

    /**
     * The pin string goes into the form exactly as given. No length or digit check happens here.
     */
    fun setAsync(connectionManager: ConnectionManager, pin: String): Deferred<BaseVo<Void>> {
        val service = connectionManager.createApiService(Services::class.java)
        return service.setAsync(path = connectionManager.getPath(API_NAME), pin = pin)
    }
}
