/*
 * Wraps the router's Wi-Fi network setting API with create, get, set and delete calls, each
 * returning a Deferred from a Retrofit service made by the ConnectionManager and posted to the
 * path it resolves for the API name. Create and get send form fields whose api, method and version
 * come from defaulted interface parameters. Set and delete instead send a body object that carries
 * those values as annotated fields, plus a list already serialized to a JSON string with Gson.
 * Delete always wraps a single id in a one-element list.
 */
package com.zalvono.dsrouter.wifi.webapi

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuoteParam
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object WiFiSettingApi {

    fun createAsync(
        connectionManager: ConnectionManager,
        ssid: String,
        password: String,
        networkId: String
    ) : Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(
            Services::class.java
        ).createAsync(
            connectionManager.getPath(API_NAME),
            ssid = ssid,
            password = password,
            networkId = networkId
        )
    }

    fun getAsync(
        connectionManager: ConnectionManager
    ) : Deferred<BaseVo<WiFiSettingVo>> {
        return connectionManager.createApiService(
            Services::class.java
        ).getAsync(
            connectionManager.getPath(API_NAME)
        )
    }

    /**
     * Sends every given profile in one request; WiFiSet turns the list into JSON before Retrofit
     * sees it.
     */
    fun setAsync(
        connectionManager: ConnectionManager,
        profiles: List<WiFiSettingVo.Profile>
    ) : Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(
            Services::class.java
        ).setAsync(
            connectionManager.getPath(API_NAME),
            wifiSet = WiFiSet(profiles)
        )
    }

    /**
     * Builds a settings list with exactly one entry; e.g. id 3 with true yields [{id: 3,
     * delete_corresponding_lan: true}] once serialized.
     */
    fun deleteAsync(
        connectionManager: ConnectionManager,
        id: Int,
        isDeletingLocalNetwork: Boolean
    ) : Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(
            Services::class.java
        ).deleteAsync(
            connectionManager.getPath(API_NAME),
            wifiDelete = WiFiDelete(
                listOf(
                    WiFiDelete.DeleteSetting(
                        id = id,
                        deleteCorrespondingLan = isDeletingLocalNetwork
                    )
                )
            )
        )
    }

    private const val API_NAME = "SYNO.Wifi.Network.Setting"
    private const val API_METHOD_SET = "set"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_CREATE = "create"
    private const val API_METHOD_DELETE = "delete"
    private interface Services {
        /**
         * The api, method and version parameters default to this API's values, so callers pass
         * only the path and the network fields.
         */
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun createAsync(
            @Path("path") path: String,
            @Field("api") apiName: String = API_NAME,
            @Field("method") method: String = API_METHOD_CREATE,
            @Field("version") version: Int = 1,
            @Field("ssid") ssid: String,
            @Field("password") password: String,
            @Field("network_id") networkId: String
        ): Deferred<BaseVo<Void>>

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(
            @Path("path") path: String,
            @Field("api") apiName: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1
        ): Deferred<BaseVo<WiFiSettingVo>>

        @POST("webapi/{path}")
        fun setAsync(
            @Path("path") path: String,
            @Body wifiSet: WiFiSet
        ): Deferred<BaseVo<Void>>

        @POST("webapi/{path}")
        fun deleteAsync(
            @Path("path") path: String,
            @Body wifiDelete: WiFiDelete
        ): Deferred<BaseVo<Void>>
    }

    /**
     * The private constructor takes the serialized string; outside code can only use the list
     * constructor, so profiles always holds Gson JSON of a profile list.
     */
    class WiFiSet private constructor (
        @SerializedName("profiles") @NoDoubleQuoteParam val profiles: String
    ) {
        constructor(profiles: List<WiFiSettingVo.Profile>): this(Gson().toJson(profiles))

        @ApiName val api: String = API_NAME
        @Method val method: String = API_METHOD_SET
        @Version val version: Int = 1
    }

    class WiFiDelete private constructor (
        @SerializedName("settings") @NoDoubleQuoteParam val settings: String
    ) {
        constructor(settings: List<DeleteSetting>): this(Gson().toJson(settings))

        @ApiName val api: String = API_NAME
        @Method val method: String = API_METHOD_DELETE
        @Version val version: Int = 1

        /**
         * Gson writes these fields under the names id and delete_corresponding_lan inside the
         * settings string.
         */
        data class DeleteSetting(
            @SerializedName("id") val id: Int,
            @SerializedName("delete_corresponding_lan") val deleteCorrespondingLan: Boolean
        )
    }
}
