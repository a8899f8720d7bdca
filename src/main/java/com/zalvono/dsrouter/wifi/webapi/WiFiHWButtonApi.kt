/*
 * Reads the hardware button setting through the SYNO.Wifi.Global.HWButton web API. It uses the
 * same request shape as the device API: a form POST to webapi/{path} carrying the api name, method
 * get and version 1.
 */
package com.zalvono.dsrouter.wifi.webapi

import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object WiFiHWButtonApi {

    private val API_NAME = "SYNO.Wifi.Global.HWButton"

    private val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<HWButtonVo>> {
        return connectionManager.createApiService(Services::class.java)
                .getAsync(connectionManager.getPath(API_NAME))
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(@Path("path") path: String,
                     @Field("api") api: String = API_NAME,
                     @Field("method") method: String = API_METHOD_GET,
                     @Field("version") version: Int = 1
        ): Deferred<BaseVo<HWButtonVo>>
    }

    /**
     * enable is nullable, so callers must handle null separately from true and false.
     */
    data class HWButtonVo(
            val enable: Boolean? = null
    )

}
