/*
 * Fetches Wi-Fi details about a device from the router's web API and returns them as a parcelable
 * value object. The public getAsync gets a Services implementation and the request path from the
 * given ConnectionManager, then hands both to the private overload, which sends one form-encoded
 * POST. The form carries only the fixed api name, method "get" and version 1.
 */
package com.zalvono.dsrouter.wifi.webapi

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import kotlinx.parcelize.Parcelize
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object DeviceWiFiInfoApi {

    private const val API_NAME = "SYNO.Core.Network.NSM.Device.WiFiInfo"
    private const val API_METHOD_GET = "get"

    /**
     * Returns the Deferred without awaiting it, so the caller decides when to await the response.
     */
    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<DeviceWiFiInfoVo>> = getAsync(
            connectionManager.createApiService(Services::class.java),
            connectionManager.getPath(API_NAME)
    )

    private fun getAsync(
            service: Services,
            path: String
    ): Deferred<BaseVo<DeviceWiFiInfoVo>> {
        return service.getAsync(
                path = path
        )
    }

    private interface Services {
        /**
         * The api, method and version parameters default to this object's constants, so Kotlin
         * callers pass only the path, which fills the {path} segment of the URL.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
                @Path(value = "path") path: String,
                @Field(value = "api") api: String = API_NAME,
                @Field(value = "method") method: String = API_METHOD_GET,
                @Field(value = "version") version: Int = 1
        ): Deferred<BaseVo<DeviceWiFiInfoVo>>
    }

    /**
     * Every field except isExisted is nullable, so keys missing from the response come through as
     * null. Parcelize generates the Parcelable code, so the object can be passed between Android
     * components.
     */
    @Parcelize
    data class DeviceWiFiInfoVo(
            @SerializedName("ip_addr")
            val ipAddr: String?,
            @SerializedName("is_existed")
            val isExisted: Boolean = false,
            @SerializedName("mac")
            val mac: String?,
            @SerializedName("mesh_node_id")
            val meshNodeId: Int?,
            @SerializedName("wifi_connected_band")
            val wifiConnectedBand: String?,
            @SerializedName("wifi_network_id")
            val wifiNetworkId: Int?,
            @SerializedName("wifi_radio_type")
            val wifiRadioType: String?,
            @SerializedName("wifi_ssid")
            val wifiSsid: String?
    ) : Parcelable
}
