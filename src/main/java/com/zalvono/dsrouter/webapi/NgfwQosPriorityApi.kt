/*
 * Manages per-device priority entries of one web API. Two list calls fetch the high and the low
 * list as QosDevice lists, setAsync assigns a priority and type to a device, and removeAsync
 * deletes its entry. Every call builds a Retrofit service for the private Services interface from
 * the ConnectionManager, fills the {path} segment from getPath, and sends a form-encoded POST at
 * version 1. Set and remove identify the device by a single mac string.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.QosDevice
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NgfwQosPriorityApi {
    private const val API_NAME = "SYNO.Core.NGFW.QoS.Priority"
    private const val API_METHOD_LIST_HIGH = "list_high"
    private const val API_METHOD_LIST_LOW = "list_low"
    private const val API_METHOD_SET = "set"
    private const val API_METHOD_REMOVE = "remove"

    /**
     * The high and low lists come from separate requests that differ only in the method field, so
     * a caller wanting both must start both Deferreds.
     */
    fun listHighAsync(connectionManager: ConnectionManager): Deferred<BaseVo<List<QosDevice>>> {
        return connectionManager.createApiService(Services::class.java)
                .listQosHighAsync(connectionManager.getPath(API_NAME))
    }

    fun listLowAsync(connectionManager: ConnectionManager): Deferred<BaseVo<List<QosDevice>>> {
        return connectionManager.createApiService(Services::class.java)
                .listQosLowAsync(connectionManager.getPath(API_NAME))
    }

    /**
     * The one mac string is sent twice, as deviceID and as mac, so both fields always carry the
     * same value. priority and type pass through without any check here.
     */
    fun setAsync(connectionManager: ConnectionManager, mac: String, priority: Int, type: String)
            : Deferred<BaseVo<Void?>> {
        return connectionManager.createApiService(Services::class.java)
                .setQoSPriorityAsync(connectionManager.getPath(API_NAME), deviceId = mac,
                        mac = mac, priority = priority, type = type)
    }

    /**
     * Identifies the device the same way as setAsync: deviceID and mac both get the given mac, and
     * no priority or type is sent.
     */
    fun removeAsync(connectionManager: ConnectionManager, mac: String): Deferred<BaseVo<Void?>> {
        return connectionManager.createApiService(Services::class.java)
                .removeQoSPriorityAsync(connectionManager.getPath(API_NAME), deviceId = mac, mac = mac)
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun listQosHighAsync(@Path("path") path: String,
                             @Field("api") apiName: String = API_NAME,
                             @Field("method") method: String = API_METHOD_LIST_HIGH,
                             @Field("version") version: Int = 1
        ): Deferred<BaseVo<List<QosDevice>>>

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun listQosLowAsync(@Path("path") path: String,
                            @Field("api") apiName: String = API_NAME,
                            @Field("method") method: String = API_METHOD_LIST_LOW,
                            @Field("version") version: Int = 1
        ): Deferred<BaseVo<List<QosDevice>>>

        /**
         * deviceID and mac are separate form fields, even though the public functions always fill
         * them with one value.
         */
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun setQoSPriorityAsync(@Path("path") path: String,
                                @Field("api") apiName: String = API_NAME,
                                @Field("method") method: String = API_METHOD_SET,
                                @Field("version") version: Int = 1,
                                @Field("deviceID") deviceId: String,
                                @Field("mac") mac: String,
                                @Field("priority") priority: Int,
                                @Field("type") type: String
        ): Deferred<BaseVo<Void?>>

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun removeQoSPriorityAsync(@Path("path") path: String,
                                   @Field("api") apiName: String = API_NAME,
                                   @Field("method") method: String = API_METHOD_REMOVE,
                                   @Field("version") version: Int = 1,
                                   @Field("deviceID") deviceId: String,
                                   @Field("mac") mac: String
        ): Deferred<BaseVo<Void?>>
    }
}
