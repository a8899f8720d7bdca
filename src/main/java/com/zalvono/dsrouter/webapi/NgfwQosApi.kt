/*
 * Reads and writes the settings of one web API as a QosVo. Both public functions first pick the
 * request version from the highest version the ConnectionManager reports for API_NAME. They then
 * build a Retrofit service for the private Services interface and return its Deferred without
 * awaiting it. The read sends only the path and version, while the write copies two auto-enable
 * flags out of the given QosVo.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.QosVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NgfwQosApi {
    private const val API_NAME = "SYNO.Core.NGFW.QoS"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<QosVo>> {
        // Caps the version at 2: a reported maxVersion of 3 gives 2, 2 gives 2, and 1 or lower
        // gives 1.
        val version = if (connectionManager.getApi(API_NAME).maxVersion >= 2) 2 else 1
        return connectionManager.createApiService(Services::class.java)
                .getNGFWQosAsync(connectionManager.getPath(API_NAME), version = version)
    }

    fun setAsync(connectionManager: ConnectionManager, qosVo: QosVo): Deferred<BaseVo<Void?>> {
        // Uses the same rule as getAsync, so reads and writes go out at the same version for a
        // given connection.
        val version = if (connectionManager.getApi(API_NAME).maxVersion >= 2) 2 else 1
        return connectionManager.createApiService(Services::class.java)
                .setQosAsync(connectionManager.getPath(API_NAME), version = version,
                        localDeviceAutoEnable = qosVo.localDeviceAutoEnable,
                        guestDeviceAutoEnable = qosVo.guestDeviceAutoEnable)
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getNGFWQosAsync(@Path("path") path: String,
                            @Field("api") apiName: String = API_NAME,
                            @Field("method") method: String = API_METHOD_GET,
                            @Field("version") version: Int
        ): Deferred<BaseVo<QosVo>>

        /**
         * setAsync passes no enable argument, so every write sends enable=true. Only the two
         * auto-enable flags come from the caller's QosVo.
         */
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun setQosAsync(@Path("path") path: String,
                        @Field("api") apiName: String = API_NAME,
                        @Field("method") method: String = API_METHOD_SET,
                        @Field("version") version: Int,
                        @Field("enable") enable: Boolean = true,
                        @Field("local_device_auto_enable") localDeviceAutoEnable: Boolean,
                        @Field("guest_device_auto_enable") guestDeviceAutoEnable: Boolean
        ): Deferred<BaseVo<Void?>>
    }
}
