/*
 * Wraps a device-listing web API endpoint with three read calls and one write call. Each builds a
 * Retrofit form POST through the Services interface, taking the path and service from the given
 * ConnectionManager, and returns a Deferred for the caller to await. Gson SerializedName keys map
 * the read response onto NsmDeviceVo. Its Device entries also derive display values from the raw
 * fields: the signal icon, the link-rate ratio and the rate-quality string. The read calls choose
 * protocol version 4 or 5 from the server's advertised maximum, while the write call is fixed at
 * version 2.
 */
package com.zalvono.dsrouter.core.webapi

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.core.R
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import java.io.Serializable
import kotlin.math.abs
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NsmDeviceApi {
    private const val API_NAME = "SYNO.Core.Network.NSM.Device"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"

    /**
     * Narrowest read: asks only for wireless connections and adds info=basic.
     */
    fun getWirelessBasicAsync(connectionManager: ConnectionManager): Deferred<BaseVo<NsmDeviceVo>> {
        return connectionManager.createApiService(Services::class.java).getNSMDeviceAsync(
            path = connectionManager.getPath(API_NAME),
            version = when {
                // Any advertised maximum below 5 sends 4, so a server reporting 3 still gets 4. A
                // maximum of 5 or more sends 5.
                connectionManager.getApi(API_NAME)
                    .getMaxVersion() < 5 -> 4
                else -> 5
            },
            connType = "wireless",
            info = "basic")
    }

    /**
     * Same wireless filter as the basic call, but leaves info at its null default, and Retrofit
     * drops null fields from the form.
     */
    fun getWirelessFullAsync(connectionManager: ConnectionManager): Deferred<BaseVo<NsmDeviceVo>> {
        return connectionManager.createApiService(Services::class.java).getNSMDeviceAsync(
            path = connectionManager.getPath(API_NAME),
            version = when {
                connectionManager.getApi(API_NAME)
                    .getMaxVersion() < 5 -> 4
                else -> 5
            },
            connType = "wireless")
    }

    /**
     * Sends no connType, so the Services default "all" goes out and no wireless filter applies.
     */
    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<NsmDeviceVo>> {
        return connectionManager.createApiService(Services::class.java).getNSMDeviceAsync(
            path = connectionManager.getPath(API_NAME),
            version = when {
                connectionManager.getApi(API_NAME)
                    .getMaxVersion() < 5 -> 4
                else -> 5
            })
    }

    /**
     * hostname and devType default to null in Services, and Retrofit omits null fields, so only
     * the values passed here are sent for the device identified by mac.
     */
    fun setAsync(connectionManager: ConnectionManager, mac: String, hostname: String?, devType: String?): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(Services::class.java).setNSMDeviceAsync(
            path = connectionManager.getPath(API_NAME),
            version = 2,
            mac = mac,
            hostname = hostname,
            devType = devType)
    }

    /**
     * exceedDevListMax is the server's own flag for an overlong list. Nothing here trims or checks
     * devices against it.
     */
    data class NsmDeviceVo(
            @SerializedName("devices")
            val devices: List<Device>,
            @SerializedName("exceed_dev_list_max")
            val exceedDevListMax: Boolean
    ) : Serializable {
        data class Device(
                @SerializedName("band")
                var band: String,
                @SerializedName("current_rate")
                var currentRate: Int,
                @SerializedName("dev_type")
                var devType: String,
                @SerializedName("hostname")
                var hostname: String,
                @SerializedName("ip6_addr")
                var ip6Addr: String,
                @SerializedName("ip_addr")
                var ipAddr: String,
                @SerializedName("is_baned")
                var isBaned: Boolean,
                @SerializedName("is_beamforming_on")
                var isBeamformingOn: Boolean,
                @SerializedName("beamforming_status")
                var beamformingStatus: String?,
                @SerializedName("is_guest")
                val isGuest: Boolean,
                @SerializedName("is_high_qos")
                var isHighQos: Boolean,
                @SerializedName("is_low_qos")
                var isLowQos: Boolean,
                @SerializedName("is_manual_dev_type")
                val isManualDevType: Boolean,
                @SerializedName("is_manual_hostname")
                val isManualHostname: Boolean,
                @SerializedName("is_online")
                var isOnline: Boolean,
                @SerializedName("is_parental_controled")
                var isParentalControled: Boolean,
                @SerializedName("is_qos")
                val isQos: Boolean,
                @SerializedName("is_wireless")
                var isWireless: Boolean,
                @SerializedName("mac")
                var mac: String,
                @SerializedName("max_rate")
                var maxRate: Int,
                @SerializedName("mesh_node_id")
                val meshNodeId: Int,
                @SerializedName("rate_quality")
                var rateQuality: String?,
                @SerializedName("signalstrength")
                var signalstrength: Int,
                @SerializedName("wifi_ssid")
                val wifiSsid: String?,
                @SerializedName("wifi_profile_name")
                val wifiProfileName: String?,
                @SerializedName("mesh_node_name")
                val meshNodeName: String?,
                @SerializedName("network")
                val network: String?
        ) : Serializable {
            // Builds a Device that carries only a MAC, using zero, empty or false defaults and
            // null for the nullable fields. With the empty beamformingStatus, isSupportBeamForming
            // reports true. With the empty rateQuality, the label falls back to excellent.
            constructor(mac: String) : this("", 0, "", "", "",
                "", false, false, "", false, false, false, false, false, false,
                false, false, false, mac, 0, 0, "", 0, null, null, null, null)

            // An offline device always gets status_0, whatever its signalstrength. Only online
            // devices are mapped by toSignalStrengthRes.
            val signalIconRes: Int
                get() {
                    return if (!isOnline) {
                        R.drawable.status_0
                    } else toSignalStrengthRes(signalstrength)
                }

            // download and upload sit outside the primary constructor, so the data class equals,
            // hashCode, copy and toString ignore them.
            var download: Long = 0

            var upload: Long = 0

            // Divides the current rate by the maximum, e.g. 433 / 866 gives 0.5. A maxRate of 0
            // returns 0 instead of dividing by zero.
            val rateRatio: Float
                get() {
                    return if (maxRate == 0) {
                        0f
                    } else currentRate.toFloat() / maxRate.toFloat()
                }

            val isSupportBeamForming: Boolean
                get() {
                    // Only the two listed statuses count as unsupported, so null or any other text
                    // counts as supported.
                    return beamformingStatus != "INACTIVE" && beamformingStatus != "UNKNOWN"
                }

            val rateQualityStringRes: Int
                get() {
                    if (rateQuality != null) {
                        when (rateQuality) {
                            "high" -> return R.string.wifi_link_rate_excellent
                            "middle" -> return R.string.wifi_link_rate_normal
                            "low" -> return R.string.wifi_link_rate_weak
                        }
                    }
                    // A null rateQuality, or any value other than the three matched ones, falls
                    // through to the excellent label.
                    return R.string.wifi_link_rate_excellent
                }
        }
    }

    private fun toSignalStrengthRes(signalStrength: Int): Int {
        var signalStrengthRes = R.drawable.status_0
        // Buckets the magnitude in steps of 25, capped at 3. For example, -30 gives 30/25 = 1 and
        // status_2, -10 gives 0 and status_1, and -80 gives 3 and status_4.
        when (Math.min(abs(signalStrength) / 25, 3)) {
            0 -> signalStrengthRes = R.drawable.status_1
            1 -> signalStrengthRes = R.drawable.status_2
            2 -> signalStrengthRes = R.drawable.status_3
            3 -> signalStrengthRes = R.drawable.status_4
        }
        return signalStrengthRes
    }

    /**
     * The api and method defaults fill in the endpoint name and verb, so callers pass only the
     * path, version and filters.
     */
    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getNSMDeviceAsync(@Path("path") path: String,
                              @Field("api") api: String = API_NAME,
                              @Field("method") method: String = API_METHOD_GET,
                              @Field("version") version: Int,
                              @Field("conntype") connType: String? = "all",
                              @Field("info") info: String? = null
        ): Deferred<BaseVo<NsmDeviceVo>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun setNSMDeviceAsync(@Path("path") path: String,
                              @Field("api") api: String = API_NAME,
                              @Field("method") method: String = API_METHOD_SET,
                              @Field("version") version: Int,
                              @Field("mac") mac: String,
                              @Field("hostname") hostname: String? = null,
                              @Field("dev_type") devType: String? = null
        ): Deferred<BaseVo<Void>>
    }
}
