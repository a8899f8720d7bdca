/*
 * Lists banned devices and adds or lifts a ban by MAC through the router ban-device web API. Each
 * call gets a Retrofit service and the API path from the ConnectionManager and posts form fields
 * to webapi/{path}. It returns a Deferred that the caller awaits. The three requests share the api
 * and version fields but differ in which of recordtype, deviceID and mac they send.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.BanDevicesVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object RouterBanDeviceApi {

    private const val API_NAME = "SYNO.Core.Network.Router.BanDevice"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"
    private const val API_METHOD_REMOVE = "remove"

    /**
     * recordtype has no default in the interface, so it must be supplied here. This is the only
     * place its value is chosen for the get request.
     */
    fun getAsync(connectionManager: ConnectionManager) =
        connectionManager.createApiService(Services::class.java).getAsync(connectionManager.getPath(API_NAME), recordType = "all")

    /**
     * The same MAC fills both deviceID and mac, and recordtype falls back to perm.
     */
    fun setAsync(connectionManager: ConnectionManager, mac: String) =
        connectionManager.createApiService(Services::class.java).setAsync(connectionManager.getPath(API_NAME), deviceId = mac, mac = mac)

    /**
     * Remove sends both MAC fields but no recordtype at all, unlike set.
     */
    fun removeAsync(connectionManager: ConnectionManager, mac: String) =
        connectionManager.createApiService(Services::class.java).removeAsync(connectionManager.getPath(API_NAME), deviceId = mac, mac = mac)

    private interface Services {

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1,
            @Field("recordtype") recordType: String // "all"
        ): Deferred<BaseVo<BanDevicesVo>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun setAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_SET,
            @Field("version") version: Int = 1,
            @Field("deviceID") deviceId: String,
            @Field("mac") mac: String,
            @Field("recordtype") type: String = "perm"
        ): Deferred<BaseVo<Void>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun removeAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_REMOVE,
            @Field("version") version: Int = 1,
            @Field("deviceID") deviceId: String,
            @Field("mac") mac: String
        ): Deferred<BaseVo<Void>>
    }
}
