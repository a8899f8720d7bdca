/*
 * Fetches the per-radio Wi-Fi schedule status from the router's web API and maps radios that the
 * schedule has turned off to SSIDs of a given profile. getAsync builds a Retrofit service through
 * the ConnectionManager and posts a form to the path it resolves for the API name, with api,
 * method and version filled in by the interface defaults; each returned entry holds a list of
 * radios.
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

object WiFiScheduleStatusApi {

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<List<WiFiScheduleStatusVo>>> {
        return connectionManager.createApiService(
            WiFiScheduleStatusApi.Services::class.java
        ).getAsync(connectionManager.getPath(
            WiFiScheduleStatusApi.API_NAME
        ))
    }

    private const val API_NAME = "SYNO.Wifi.Network.Schedule.Status"
    private const val API_METHOD_GET = "get"
    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(
            @Path("path") path: String,
            @Field("api") apiName: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1
        ) : Deferred<BaseVo<List<WiFiScheduleStatusVo>>>
    }

    data class WiFiScheduleStatusVo(
        @SerializedName("id") val id: Int,
        @SerializedName("radio_list") val radioList: List<Radio>
    ) {
        /**
         * Keeps only disabled radios, looks up the first profile radio with the same radioType
         * whose enable equals true and takes its ssid, dropping radios with no such match; e.g.
         * radios [2.4G disabled, 5G enabled] give at most the SSID of an enabled 2.4G profile
         * radio.
         */
        fun getDisableByScheduleSsids(profile: WiFiSettingVo.Profile): List<String> {
            return radioList.mapNotNull { radio ->
                if (radio.isDisabled) {
                    profile.radioList.firstOrNull { it.radioType == radio.radioType && it.enable == true }?.ssid
                } else {
                    null
                }
            }
        }

        data class Radio(
            @SerializedName("is_disabled") val isDisabled: Boolean,
            @SerializedName("radio_type") val radioType: String,
            @SerializedName("remaining_minutes") val remainingMinutes: Int
        )
    }
}
