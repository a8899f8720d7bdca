/*
 * Reads and writes the global MAC filter settings over the router web API. getAsync posts a
 * form-encoded get request and returns settings whose devices reuse the profile API's device type,
 * which macFilterDevices maps back to MacFilter.Device. setAsync goes the other way: it converts
 * each MacFilter.Device to that same type, packs the list with the broadcast settings into
 * GlobalSet, and posts that as the request body. The converter annotations on GlobalSet's fields
 * then decide how each value is sent.
 */
package com.zalvono.dsrouter.wifi.webapi

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuoteParam
import com.zalvono.sylibx.webapi.retrofitConverter.Param
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object MacFilterGlobalApi {
    private const val API_NAME = "SYNO.Wifi.MACFilter.Global"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<MacFilterGlobalVo>> {
        return connectionManager.run {
            createApiService(Services::class.java).getAsync(
                path = getPath(API_NAME)
            )
        }
    }

    /**
     * Devices keep their input order in the serialized JSON list, and an empty list is sent as the
     * string "[]".
     */
    fun setAsync(
        connectionManager: ConnectionManager,
        enablePreventBroadcast: Boolean,
        maximumBroadCast: Int,
        devices: List<MacFilter.Device>
    ): Deferred<BaseVo<Void>> {
        return connectionManager.run {
            createApiService(Services::class.java).setAsync(
                path = getPath(API_NAME),
                globalSet = GlobalSet(enablePreventBroadcast, maximumBroadCast, devices.map { it.toDevicesVo() })
            )
        }
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1
        ): Deferred<BaseVo<MacFilterGlobalVo>>

        /**
         * Unlike getAsync, this request has no form encoding, so api, method and version are
         * carried by GlobalSet's own annotated properties instead of default fields.
         */
        @POST("webapi/{path}")
        fun setAsync(
            @Path("path") path: String,
            @Body globalSet: GlobalSet
        ): Deferred<BaseVo<Void>>
    }

    data class MacFilterGlobalVo(
        @SerializedName("enable_prevent_broadcast") val enablePreventBroadcast: Boolean,
        @SerializedName("maximum_broadcast") val maximumBroadcast: Int,
        @SerializedName("devices") val devices: List<MacFilterProfileApi.MacFilterProfileListVo.Device>
    ) {
        /**
         * This is computed on every access, so each read builds a new list from devices with only
         * the MAC address and name carried over.
         */
        val macFilterDevices: List<MacFilter.Device>
            get() = devices.map { MacFilter.Device(it.macAddress, it.name) }
    }

    /**
     * The private primary constructor means callers can only supply devices as a list. Gson turns
     * that list into a JSON string, which is marked NoDoubleQuoteParam while the two broadcast
     * values are marked Param.
     */
    class GlobalSet private constructor(
        @SerializedName("enable_prevent_broadcast") @Param val enablePreventBroadcast: Boolean,
        @SerializedName("maximum_broadcast") @Param val maximumBroadCast: Int,
        @SerializedName("devices") @NoDoubleQuoteParam val devices: String
    ) {
        constructor(
            enablePreventBroadcast: Boolean,
            maximumBroadCast: Int,
            devices: List<MacFilterProfileApi.MacFilterProfileListVo.Device>
        ) : this(enablePreventBroadcast, maximumBroadCast, Gson().toJson(devices))

        @ApiName
        val api = API_NAME

        @Method
        val method = API_METHOD_SET

        @Version
        val version = 1
    }

    /**
     * This copies only macAddress and name, matching the fields macFilterDevices reads back.
     */
    private fun MacFilter.Device.toDevicesVo(): MacFilterProfileApi.MacFilterProfileListVo.Device {
        return MacFilterProfileApi.MacFilterProfileListVo.Device(macAddress, name)
    }
}
