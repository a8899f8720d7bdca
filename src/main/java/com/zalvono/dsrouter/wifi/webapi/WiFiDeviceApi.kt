/*
 * Fetches the devices associated with the Wi-Fi networks from the SYNO.Wifi.Device web API and
 * returns the result as a Deferred. getAsync builds a Retrofit service from the given
 * ConnectionManager and resolves the request path for the API name. It then posts a form whose
 * api, method and version fields come from the Services defaults. The JSON reply is mapped onto
 * WiFiDeviceVo through the SerializedName keys.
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

object WiFiDeviceApi {
    private const val API_NAME = "SYNO.Wifi.Device"
    private const val API_METHOD_GET = "get"

    /**
     * Wraps the device_list array of the reply, and each array entry becomes one Device.
     */
    data class WiFiDeviceVo(
            @SerializedName("device_list") val deviceList: List<Device>
    ) {
        data class Device(
                @SerializedName("associate_up_time") val associateUpTime: Int,
                @SerializedName("bytes_rx") val bytesRx: Long,
                @SerializedName("bytes_tx") val bytesTx: Long,
                @SerializedName("current_rate") val currentRate: Int,
                @SerializedName("interface_name") val interfaceName: String,
                @SerializedName("mac_address") val macAddress: String,
                @SerializedName("maximum_rate") val maximumRate: Int,
                @SerializedName("network_id") val networkId: Int,
                @SerializedName("radio_type") val radioType: String
        )
    }

    /**
     * The reply is only available by awaiting the returned Deferred inside a coroutine.
     */
    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<WiFiDeviceVo>> {
        return connectionManager.createApiService(Services::class.java)
                .getAsync(connectionManager.getPath(API_NAME))
    }

    private interface Services {
        /**
         * The value from getPath is substituted into webapi/{path}, and the form sends method get
         * with version 1.
         */
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(@Path("path") path: String,
                     @Field("api") api: String = API_NAME,
                     @Field("method") method: String = API_METHOD_GET,
                     @Field("version") version: Int = 1
        ): Deferred<BaseVo<WiFiDeviceVo>>
    }
}
