/*
 * Wraps the NSM beamforming web API in three calls: list devices, set one by MAC, and remove one
 * by MAC. Each public function gets a Retrofit service built from Services and the path for
 * API_NAME from the ConnectionManager. It then sends a form-encoded POST to webapi/{path}. Results
 * come back as Deferred values that the caller must await. The object holds only constants, so the
 * functions need no particular call order.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.BeamformingDevice
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NsmBeamformingApi {

    private const val API_NAME = "SYNO.Core.Network.NSM.Beamforming"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"
    private const val API_METHOD_REMOVE = "remove"

    /**
     * Only the path is passed. The api, method and version fields come from the interface
     * defaults, so the request sends method=get and version=1.
     */
    fun getAsync(connectionManager: ConnectionManager) =
        connectionManager.createApiService(Services::class.java).getAsync(connectionManager.getPath(API_NAME))

    /**
     * The MAC string goes out as the deviceID form field. setAsync and removeAsync send the same
     * fields except for the method value.
     */
    fun setAsync(connectionManager: ConnectionManager, mac: String) =
        connectionManager.createApiService(Services::class.java).setAsync(connectionManager.getPath(API_NAME), deviceId = mac)

    fun removeAsync(connectionManager: ConnectionManager, mac: String) =
        connectionManager.createApiService(Services::class.java).removeAsync(connectionManager.getPath(API_NAME), deviceId = mac)

    /**
     * Kotlin fills the default parameter values at the call site, so Retrofit receives every
     * annotated field even when the caller omits it.
     */
    private interface Services {

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1
        ): Deferred<BaseVo<List<BeamformingDevice>>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun setAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_SET,
            @Field("version") version: Int = 1,
            @Field("deviceID") deviceId: String
        ): Deferred<BaseVo<Void>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun removeAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_REMOVE,
            @Field("version") version: Int = 1,
            @Field("deviceID") deviceId: String
        ): Deferred<BaseVo<Void>>
    }
}
