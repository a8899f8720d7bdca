/*
 * Wraps the router's SYNO.Core.Network.LocalNetwork web API with list, create and delete calls
 * that each return a Deferred BaseVo response. Each public function asks the ConnectionManager for
 * an implementation of the private Retrofit Services interface and for the URL path of API_NAME,
 * then calls the matching endpoint under "webapi/". List and delete send api, method and version
 * as form fields. Create instead posts a LocalNetworkCreate body whose fields carry the converter
 * annotations @Param, @ApiName, @Method and @Version.
 */
package com.zalvono.dsrouter.core.webapi

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.Param
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object LocalNetworkApi {

    private interface Services {

        /**
         * The api, method and version fields have defaults, so the public wrapper passes only the
         * path, and version is always 1.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun listAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_LIST,
            @Field("version") version: Int = 1,
        ): Deferred<BaseVo<LocalNetworkListVo>>

        /**
         * This endpoint is not form-encoded: api, method and version travel inside the
         * LocalNetworkCreate body rather than as separate fields.
         */
        @POST("webapi/{path}")
        fun createAsync(
            @Path("path") path: String,
            @Body localnetworkCreate: LocalNetworkCreate,
        ): Deferred<BaseVo<Void>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun deleteAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_DELETE,
            @Field("version") version: Int = 1,
            @Field("id") id: String,
        ): Deferred<BaseVo<Void>>
    }

    /**
     * Used both as the "api" value sent to the server and as the key passed to getPath to find the
     * endpoint path.
     */
    private const val API_NAME = "SYNO.Core.Network.LocalNetwork"
    private const val API_METHOD_LIST = "list"
    /**
     * Read only through LocalNetworkCreate.method, not passed to Services directly.
     */
    private const val API_METHOD_CREATE = "create"
    private const val API_METHOD_DELETE = "delete"

    /**
     * A service instance is requested from createApiService on every call, not kept in this
     * object.
     */
    fun listAsync(
        connectionManager: ConnectionManager
    ): Deferred<BaseVo<LocalNetworkListVo>> {
        return connectionManager.createApiService(Services::class.java)
            .listAsync(connectionManager.getPath(API_NAME))
    }

    fun createAsync(
        connectionManager: ConnectionManager,
        id: String,
        name: String,
        ipAddress: String,
        ipPrefix: Int,
        ssid: String,
        password: String,
        vid: Int,
    ): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(Services::class.java)
            .createAsync(
                path = connectionManager.getPath(API_NAME),
                localnetworkCreate = LocalNetworkCreate(
                    id = id,
                    ipv4 = IpData(ipAddress, ipPrefix),
                    name = name,
                    newWifiMembers = listOf(
                        LocalNetworkCreate.NewWifiMember(
                            name = ssid,
                            password = password,
                        )
                    ),
                    vid = vid,
                )
            )
    }

    fun deleteAsync(
        connectionManager: ConnectionManager,
        id: String,
    ): Deferred<BaseVo<Void>> {
        // Named arguments are needed because the defaulted api, method and version parameters come
        // before id in the interface.
        return connectionManager.createApiService(Services::class.java)
            .deleteAsync(path = connectionManager.getPath(API_NAME), id = id)
    }

    /**
     * Response shape for list. Wi-Fi members here are a list of Ints, unlike the name and password
     * objects sent on create.
     */
    data class LocalNetworkListVo(
        @SerializedName("lans")
        val lans: List<Lan>,
    ) {
        data class Lan(
            @SerializedName("enable_access_srm")
            val enableAccessSrm: Boolean,
            @SerializedName("enable_isolation")
            val enableIsolation: Boolean,
            @SerializedName("enable_nat")
            val enableNat: Boolean,
            val id: String,
            val ipv4: IpData,
            val ipv6: IpData,
            val name: String,
            @SerializedName("port_members")
            val portMembers: List<String>,
            val vid: Int,
            @SerializedName("wifi_members")
            val wifiMembers: List<Int>,
        )
    }

    data class IpData(
        val address: String,
        val prefix: Int
    )

    /**
     * Request body for create. Apart from the constructor values, every field has a fixed default
     * set below.
     */
    class LocalNetworkCreate(
        @Param
        val id: String,
        @Param
        val ipv4: IpData,
        @Param
        val name: String,
        @Param
        @SerializedName("new_wifi_members")
        val newWifiMembers: List<NewWifiMember>,
        @Param
        val vid: Int,
    ) {
        /**
         * The private setter means callers cannot change this, so new networks are sent with SRM
         * access off.
         */
        @SerializedName("enable_access_srm")
        @Param
        var enableAccessSrm: Boolean = false
            private set

        /**
         * Isolation and NAT are always requested as enabled.
         */
        @SerializedName("enable_isolation")
        @Param
        val enableIsolation: Boolean = true

        @SerializedName("enable_nat")
        @Param
        val enableNat: Boolean = true

        /**
         * IPv6 is always sent as "::" with prefix 0.
         */
        @Param
        val ipv6: IpData = IpData("::", 0)

        @SerializedName("port_members")
        val portMembers: List<Any> = emptyList()

        @SerializedName("wifi_members")
        val wifiMembers: List<Any> = emptyList()

        /**
         * These three values identify the API, method and version inside the body, in place of the
         * form fields that list and delete use.
         */
        @ApiName
        val api: String = API_NAME

        @Method
        val method: String = API_METHOD_CREATE

        @Version
        val version: Int = 1

        /**
         * Serialized as the entries of new_wifi_members. Name receives the SSID passed to
         * createAsync.
         */
        data class NewWifiMember(
            val name: String,
            val password: String
        )
    }
}
