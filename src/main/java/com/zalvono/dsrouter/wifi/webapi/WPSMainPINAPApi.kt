/*
 * Wraps the router's WPS PIN access-point web API in three coroutine calls that read, set and
 * refresh its state. Each public function builds a Retrofit service from the given
 * ConnectionManager, asks it for the path that serves API_NAME, and posts a form to webapi/{path}.
 * The api, method and version fields come from the interface defaults. The get and refresh replies
 * carry a WPSMainPinApVo, while set's reply has no typed data. The object holds only constants, so
 * the calls share no state and can be made in any order.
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
object WPSMainPINAPApi {
    /**
     * All three methods post to the same URL template. They differ only in the method field and,
     * for set, the extra enable field.
     */
    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1
        ): Deferred<BaseVo<WPSMainPinApVo>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun setAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_SET,
            @Field("version") version: Int = 1,
            @Field("enable") enable: Boolean
        ): Deferred<BaseVo<Void>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun refreshAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_REFRESH,
            @Field("version") version: Int = 1
        ): Deferred<BaseVo<WPSMainPinApVo>>
    }

    /**
     * Decoded payload of both get and refresh: whether the PIN access point is enabled, and its
     * current PIN text.
     */
    data class WPSMainPinApVo(val enable: Boolean, val pin: String)

    private const val API_NAME: String = "SYNO.Wifi.WPS.Main.PIN.AP"
    private const val API_METHOD_GET: String = "get"
    private const val API_METHOD_SET: String = "set"
    private const val API_METHOD_REFRESH: String = "refresh"

    /**
     * A new service instance is created on every call. The path is looked up again each time, so
     * it follows the ConnectionManager's current answer.
     */
    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<WPSMainPinApVo>> {
        val service = connectionManager.createApiService(Services::class.java)
        return service.getAsync(path = connectionManager.getPath(API_NAME))
    }

    /**
     * Only enable is supplied by the caller. The other fields take their defaults, with method as
     * set.
     */
    fun setAsync(connectionManager: ConnectionManager, enable: Boolean): Deferred<BaseVo<Void>> {
        val service = connectionManager.createApiService(Services::class.java)
        return service.setAsync(path = connectionManager.getPath(API_NAME), enable = enable)
    }

    /**
     * Builds the same request as getAsync except that method is refresh. The reply decodes into
     * the same WPSMainPinApVo shape.
     */
    fun refreshAsync(connectionManager: ConnectionManager): Deferred<BaseVo<WPSMainPinApVo>> {
        val service = connectionManager.createApiService(Services::class.java)
        return service.refreshAsync(path = connectionManager.getPath(API_NAME))
    }
}
