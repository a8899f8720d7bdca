/*
 * Fetches the router's WPS status list and turns each entry into display resources. getAsync posts
 * api, method get and version 1 to the path the ConnectionManager gives for API_NAME. The JSON
 * reply decodes through the SerializedName keys into WPSStatusVo. Each Status derives a string
 * resource, a color resource and a flag from connection_status alone. These values are recomputed
 * on every read, so they follow any change to the var.
 */
package com.zalvono.dsrouter.wifi.webapi

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.wifi.R
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

@Suppress("PropertyName", "EXPERIMENTAL_API_USAGE")
object WPSStatusApi {
    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1
        ): Deferred<BaseVo<WPSStatusVo>>
    }

    /**
     * status_list maps to statusList. Each element carries its own network id, radio type, SSID
     * and enable flag.
     */
    data class WPSStatusVo(@SerializedName("status_list") val statusList: List<Status>)

    data class Status(
        @SerializedName("connection_status") var connectionStatus: String, //enum(string)
        val enable: Boolean,
        @SerializedName("network_id") val networkId: Int,
        @SerializedName("radio_type") val radioType: String,
        val ssid: String
    ) {
        /**
         * Any value not listed, such as an unknown string, falls back to the ready text. For
         * example, "disabled" shows the same label as "ready".
         */
        val displayStatus: Int
            get() {
                return when (connectionStatus) {
                    "failed_query" -> R.string.wps_status_failed_query
                    "msg_error" -> R.string.wps_status_msg_err
                    "connecting" -> R.string.wps_status_connecting
                    "connected" -> R.string.wps_status_success
                    "ready" -> R.string.wps_status_ready
                    "unsupported_hidssid" -> R.string.wps_status_unsupported_hide_ssid
                    "pbc_overlap" -> R.string.wps_status_pbc_overlap
                    "unsupported_encryption" -> R.string.wps_status_unsupported_encryption
                    else -> R.string.wps_status_ready
                }
            }
        /**
         * Only ready, connected and connecting get their own colors. Every other value uses the
         * error color, including failed_query, pbc_overlap and unknown strings that displayStatus
         * labels as ready.
         */
        val statusColor: Int
            get() {
                return when (connectionStatus) {
                    "ready" -> R.color.list_content_text
                    "connected" -> R.color.mesh_status_good
                    "connecting" -> R.color.mesh_status_processing
                    else -> R.color.mesh_status_error
                }
            }
        /**
         * Only the exact string "connecting" makes this false. Every other status, including
         * failures and unknown values, returns true.
         */
        val isConnectEnabled: Boolean
            get() = connectionStatus != "connecting"
    }

    private const val API_NAME: String = "SYNO.Wifi.WPS.Status"

    private const val API_METHOD_GET: String = "get"

    /**
     * Each call builds a new service and resolves the path again. The caller awaits the Deferred
     * to get the list.
     */
    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<WPSStatusVo>> {
        val service = connectionManager.createApiService(Services::class.java)
        return service.getAsync(path = connectionManager.getPath(API_NAME))
    }
}
