/*
 * Wraps a remote web API for MAC filter profiles, covering listing, updating, creating and
 * deleting them. Each public function builds a Retrofit service from the given ConnectionManager,
 * resolves the request path from the API name, and returns the Deferred without awaiting it. The
 * get and delete calls send form fields whose api, method and version come from default values.
 * The set and create calls send a body object whose annotated fields carry those values, with the
 * device list already encoded as a JSON string. Response objects map their devices back to
 * MacFilter.Device.
 */
package com.zalvono.dsrouter.wifi.webapi

import android.os.Parcelable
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
import kotlinx.parcelize.Parcelize
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object MacFilterProfileApi {
    private const val API_NAME = "SYNO.Wifi.MACFilter.Profile"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"
    private const val API_METHOD_CREATE = "create"
    private const val API_METHOD_DELETE = "delete"


    /**
     * A new service is created on every call. The caller must await the Deferred, and any request
     * failure surfaces there, since nothing here catches it.
     */
    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<MacFilterProfileListVo>> {
        val service = connectionManager.createApiService(Services::class.java).getAsync(
            path = connectionManager.getPath(API_NAME)
        )
        return service
    }

    /**
     * The id picks which stored profile is sent with the new name, action and devices. Each device
     * is converted to the wire Device type and then JSON-encoded by ProfileSet.
     */
    fun setAsync(
        connectionManager: ConnectionManager,
        name: String,
        action: String,
        id: Int,
        devices: List<MacFilter.Device>
    ): Deferred<BaseVo<Void>> {
        val service = connectionManager.createApiService(Services::class.java)
        return service.setAsync(
            path = connectionManager.getPath(API_NAME),
            globalSet = ProfileSet(
                name = name,
                action = action,
                id = id,
                profiles = devices.map { it.toDevicesVo() }
            )
        )
    }

    /**
     * Same body shape as setAsync, except applyToAllWifi is sent in place of an id. The new
     * profile's id comes back in MacFilterProfileCreateVo.
     */
    fun createAsync(
        connectionManager: ConnectionManager,
        name: String,
        action: String,
        applyToAllWifi: Boolean,
        devices: List<MacFilter.Device>
    ): Deferred<BaseVo<MacFilterProfileCreateVo>> {
        val service = connectionManager.createApiService(Services::class.java)
        return service.createAsync(
            path = connectionManager.getPath(API_NAME),
            globalSet = ProfileCreate(
                name = name,
                action = action,
                applyToAllWifi = applyToAllWifi,
                profiles = devices.map { it.toDevicesVo() }
            )
        )
    }

    /**
     * Only the profile id is sent, together with the defaulted api name, the delete method and
     * version 1.
     */
    fun deleteAsync(
        connectionManager: ConnectionManager,
        id: Int
    ): Deferred<BaseVo<Void>> {

        val service = connectionManager.createApiService(Services::class.java).deleteAsync(
            path = connectionManager.getPath(API_NAME),
            id = id
        )
        return service
    }

    /**
     * The wire Device type from the list response is reused for outgoing requests, so the names
     * sent match the names read.
     */
    private fun MacFilter.Device.toDevicesVo(): MacFilterProfileListVo.Device =
        MacFilterProfileListVo.Device(macAddress, name)


    /**
     * Callers pass only path, and id for delete. The api, method and version fields rely on the
     * parameter defaults, which pin every request to version 1.
     */
    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1
        ): Deferred<BaseVo<MacFilterProfileListVo>>

        // Unlike get and delete, this is not form-encoded. The whole request is the body object,
        // and its @ApiName, @Method and @Version fields supply what the @Field defaults supply
        // elsewhere.
        @POST("webapi/{path}")
        fun setAsync(
            @Path("path") path: String,
            @Body globalSet: ProfileSet
        ): Deferred<BaseVo<Void>>

        @POST("webapi/{path}")
        fun createAsync(
            @Path("path") path: String,
            @Body globalSet: ProfileCreate
        ): Deferred<BaseVo<MacFilterProfileCreateVo>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun deleteAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_DELETE,
            @Field("version") version: Int = 1,
            @Field("id") id: Int
        ): Deferred<BaseVo<Void>>
    }

    class ProfileSet private constructor(
        @Param val name: String,
        @Param val action: String,
        @Param val id: Int,
        @SerializedName("devices")
        @NoDoubleQuoteParam val devices: String
    ) {
        @ApiName
        val api: String = API_NAME

        @Method
        val method: String = API_METHOD_SET

        @Version
        val version: Int = 1

        constructor(
            name: String,
            action: String,
            id: Int,
            profiles: List<MacFilterProfileListVo.Device>
        ) : this(name, action, id, Gson().toJson(profiles))
    }


    /**
     * Mirrors ProfileSet, but applyToAllWifi is sent under the name apply_to_all_wifi, and no id
     * is sent.
     */
    class ProfileCreate private constructor(
        @Param val name: String,
        @Param val action: String,
        @SerializedName("apply_to_all_wifi")
        @Param val applyToAllWifi: Boolean,
        @SerializedName("devices")
        @NoDoubleQuoteParam val devices: String
    ) {
        @ApiName
        val api: String = API_NAME

        @Method
        val method: String = API_METHOD_CREATE

        @Version
        val version: Int = 1

        constructor(
            name: String,
            action: String,
            applyToAllWifi: Boolean,
            profiles: List<MacFilterProfileListVo.Device>
        ) : this(name, action, applyToAllWifi, Gson().toJson(profiles))
    }

    @Parcelize
    data class MacFilterProfileListVo(
        @SerializedName("profiles") val profiles: List<Profile>
    ) : Parcelable {
        @Parcelize
        data class Profile(
            @SerializedName("action") val action: String,
            @SerializedName("devices") val devices: List<Device>?,
            @SerializedName("id") val id: Int,
            @SerializedName("name") val name: String? = null
        ) : Parcelable {
            /**
             * A profile whose devices field is absent or null yields an empty list rather than
             * null.
             */
            val macFilterDevices: List<MacFilter.Device>
                get() = devices?.map { MacFilter.Device(it.macAddress, it.name) } ?: emptyList()
        }

        @Parcelize
        data class Device(
            @SerializedName("mac_addr") val macAddress: String,
            val name: String
        ) : Parcelable
    }

    /**
     * Holds only the id assigned to the newly created profile.
     */
    data class MacFilterProfileCreateVo(
        val id: Int
    )
}
