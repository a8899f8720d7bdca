/*
 * Reads the list of newly seen devices and marks one as handled by its MAC. Both calls use a
 * ConnectionManager-built Retrofit service and a form-encoded POST to webapi/{path}. The get
 * response is parsed into NewDevicesList, which can be reordered with toSorted.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NsmDeviceNotificationApi {

    private const val API_NAME = "SYNO.Core.Network.NSM.Device.Notification"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_HANDLED = "handled"

    fun getAsync(connectionManager: ConnectionManager) =
        connectionManager.createApiService(Services::class.java).getAsync(connectionManager.getPath(API_NAME))

    /**
     * This sends method=handled, not remove. The MAC goes in the mac field rather than deviceID.
     */
    fun removeAsync(connectionManager: ConnectionManager, mac: String) =
        connectionManager.createApiService(Services::class.java).removeAsync(connectionManager.getPath(API_NAME), mac = mac)

    /**
     * Gson maps the JSON keys new_devices and first_time through SerializedName. The hostname and
     * mac keys match their property names.
     */
    data class NewDevicesList(
        @SerializedName("new_devices")
        val newDevices: List<NewDevice>
    ) {
        // Returns a new list ordered newest first, so first_time values 100, 300, 200 come out as
        // 300, 200, 100. The sort is stable, so equal times keep their server order.
        fun toSorted() = NewDevicesList(newDevices.sortedByDescending { it.firstTime })

        data class NewDevice(
            @SerializedName("first_time")
            val firstTime: Int,
            val hostname: String,
            val mac: String
        )
    }

    private interface Services {

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1
        ): Deferred<BaseVo<NewDevicesList>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun removeAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_HANDLED,
            @Field("version") version: Int = 1,
            @Field("mac") mac: String
        ): Deferred<BaseVo<Void>>
    }
}
