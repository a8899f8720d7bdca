/*
 * Wraps the router's PPPoE web API as Retrofit calls that return Deferred results. Each public
 * function gets a Services proxy from the ConnectionManager, resolves the endpoint path for
 * API_NAME, and issues one POST. The list, enable, disable and connect calls send api, method and
 * version as form fields. The quickstart and set calls send a request object as the body; its api,
 * method and version sit in fields marked ApiName, Method and Version, beside Param and ParamMap
 * fields, and the converter encodes them. PppoeVo is both the parsed list entry and the source of
 * every set request.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.Param
import com.zalvono.sylibx.webapi.retrofitConverter.ParamMap
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo

import java.io.Serializable

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkPppoeApi {
    /**
     * Used three ways: as the default "api" form field, as the key passed to
     * connectionManager.getPath, and as the api value in both request bodies.
     */
    private const val API_NAME = "SYNO.Core.Network.PPPoE"
    private const val API_METHOD_LIST = "list"
    private const val API_METHOD_CONNECT = "connect"
    private const val API_METHOD_QUICKSTART = "quickstart"
    private const val API_METHOD_DISABLE = "disable"
    private const val API_METHOD_SET = "set"
    private const val API_METHOD_ENABLE = "enable"

    /**
     * Every call posts to webapi/{path}, where path is whatever getPath returns for API_NAME at
     * call time.
     */
    private interface Services {
        /**
         * The defaults make this the "list" method at version 2, so callers pass only the path.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
                @Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_LIST,
                @Field("version") version: Int = 2): Deferred<BaseVo<List<PppoeVo>>>

        /**
         * Shared by enable, disable and connect. The method has no default, so each caller must
         * name it. Version defaults to 1, and only connectAsync overrides it to 2.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun requestAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String,
            @Field("version") version: Int = 1,
            @Field("pppoe_service_id") pppoeServiceId: Int
        ): Deferred<BaseVo<Void>>

        /**
         * This call is not form-encoded; the whole PppoeQuickStartRequest goes through the
         * Retrofit body converter.
         */
        @POST("webapi/{path}")
        fun quickStartAsync(
            @Path("path") path: String,
            @Body auth: PppoeQuickStartRequest
        ): Deferred<BaseVo<Void>>

        @POST("webapi/{path}")
        fun setAsync(@Path("path") path: String, @Body auth: NetworkPppoeApi.PppoeSetRequest): Deferred<BaseVo<Void>>
    }

    /**
     * The result wraps a list of PppoeVo entries, one per configured PPPoE service.
     */
    fun getAsync(connectionManager: ConnectionManager):Deferred<BaseVo<List<PppoeVo>>> {
        val service = connectionManager.createApiService(Services::class.java)
        return service.getAsync(connectionManager.getPath(API_NAME))
    }

    /**
     * Builds a request with fixed settings: port "1", profile "PPPoE-WAN", IPv6 and default
     * gateway on, manual DNS off, and MTU and MRU of 1492. The other optional strings are empty.
     * The caller's params map is passed through as the ParamMap field, and username is passed as
     * its own parameter.
     */
    fun quickStartAsync(connectionManager: ConnectionManager, params: Map<String, String>,
                       username: String): Deferred<BaseVo<Void>> {
        val service = connectionManager.createApiService(Services::class.java)
        val auth = PppoeQuickStartRequest(portId = "1",
                profile = "PPPoE-WAN",
                useIPv6 = true,
                isDefaultGateway = true,
                idle = "",
                manualIp = "",
                userIp = "",
                userMask = "",
                gateway = "",
                manualDns = false,
                dns = "",
                mtu = "1492",
                mru = "1492",
                params = params,
                username = username,
                serviceName = "",
                acName = "",
                extraPppdOptions = "",
                lcpInterval = "",
                lcpFailure = "",
                connectTimeout = "")
        return service.quickStartAsync(connectionManager.getPath(API_NAME), auth)
    }

    /**
     * Sends method "disable" at the default version 1 for the given pppoe_service_id.
     */
    fun disableAsync(connectionManager: ConnectionManager, id: Int):Deferred<BaseVo<Void>> {
        val service = connectionManager.createApiService(Services::class.java)
        return service.requestAsync(connectionManager.getPath(API_NAME), method = API_METHOD_DISABLE, pppoeServiceId = id)
    }

    fun setAsync(connectionManager: ConnectionManager, params:Map<String, String>, pppoeVo: PppoeVo):Deferred<BaseVo<Void>> {
        val service = connectionManager.createApiService(Services::class.java)
        // Copies the listed entry field by field. manualIp is converted from Int to Boolean: 1
        // gives true, while 0 or any other value gives false. dns is always sent empty, whatever
        // the entry holds. useIPv6 stays an Int here, while quickstart sends a Boolean.
        val auth = PppoeSetRequest(params = params,
                portId = pppoeVo.portId,
                pppoeServiceId = pppoeVo.pppoeServiceId,
                profile = pppoeVo.profile,
                useIPv6 = pppoeVo.useIPv6,
                username = pppoeVo.username,
                isDefaultGateway = pppoeVo.isDefaultGateway,
                manualIp = pppoeVo.manualIp == 1,
                userIp = pppoeVo.userIp,
                userMask = pppoeVo.userMask,
                gateway = pppoeVo.gateway,
                manualDns = pppoeVo.manualDns,
                dns = "",
                mtu = pppoeVo.mtu,
                mru = pppoeVo.mru,
                serviceName = pppoeVo.serviceName,
                acName = pppoeVo.acName,
                extraPppdOptions = pppoeVo.extraPppdOptions,
                lcpInterval = pppoeVo.lcpInterval,
                lcpFailure = pppoeVo.lcpFailure)
        return service.setAsync(connectionManager.getPath(API_NAME), auth)
    }

    /**
     * Sends method "enable" at the default version 1.
     */
    fun enableAsync(connectionManager: ConnectionManager, id: Int):Deferred<BaseVo<Void>> {
        val service = connectionManager.createApiService(Services::class.java)
        return service.requestAsync(connectionManager.getPath(API_NAME), method = API_METHOD_ENABLE, pppoeServiceId = id)
    }

    fun connectAsync(connectionManager: ConnectionManager, id: Int):Deferred<BaseVo<Void>> {
        val service = connectionManager.createApiService(Services::class.java)
        // Differs from enable and disable only in the method name and in passing version 2.
        return service.requestAsync(connectionManager.getPath(API_NAME), method = API_METHOD_CONNECT, version = 2, pppoeServiceId = id)
    }

    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor and Gson leaves a
     * field at its default when its JSON key is absent. useIPv4, password, status and idle are
     * parsed but never copied into a set request.
     */
    data class PppoeVo(
        @SerializedName("port_id")
        val portId: String = "",

        @SerializedName("pppoe_service_id")
        val pppoeServiceId: Int = 0,

        val profile: String = "",

        @SerializedName("use_ipv4")
        val useIPv4: Int = 0,

        @SerializedName("use_ipv6")
        val useIPv6: Int = 0,

        var username: String = "",
        var password: String = "",

        @SerializedName("is_default_gateway")
        val isDefaultGateway: Boolean = false,

        @SerializedName("manual_ip")
        val manualIp: Int = 0,

        @SerializedName("manual_dns")
        val manualDns: Boolean = false,

        @SerializedName("user_ip")
        val userIp: String = "",

        @SerializedName("user_mask")
        val userMask: String = "",

        val gateway: String = "",
        val mtu: String = "",
        val mru: String = "",

        @SerializedName("service_name")
        val serviceName: String = "",

        @SerializedName("ac_name")
        val acName: String = "",

        @SerializedName("extra_pppd_options")
        val extraPppdOptions: String = "",

        @SerializedName("lcp_interval")
        val lcpInterval: String = "",

        @SerializedName("lcp_failure")
        val lcpFailure: String = "",

        val status: String = "",
        val idle: String = ""
    ) : Serializable {
        /**
         * True only when status exactly matches one of these five strings; the comparison is
         * case-sensitive. For example, "Connected" gives true, while the default empty status
         * gives false.
         */
        fun isSet():Boolean = (status == "Connected" || status=="Connecting" ||
                status=="Disconnected" || status == "Connection-Aborted" || status == "Authenticatio"
                )
    }

    /**
     * Each field marked Param carries one named value. Its SerializedName, where given, is the
     * wire key, such as port_id. params is merged in through ParamMap.
     */
    class PppoeQuickStartRequest(
        @ParamMap
        val params: Map<String, String>,
        @Param
        val username: String,
        @Param
        @SerializedName("port_id")
        val portId: String,
        @Param
        val profile: String,
        @Param
        @SerializedName("use_ipv6")
        val useIPv6: Boolean,
        @Param
        @SerializedName("is_default_gateway")
        val isDefaultGateway: Boolean,
        @Param
        val idle: String,
        @Param
        @SerializedName("manual_ip")
        val manualIp: String,
        @Param
        @SerializedName("user_ip")
        val userIp: String,
        @Param
        @SerializedName("user_mask")
        val userMask: String,
        @Param
        val gateway: String,
        @Param
        @SerializedName("manual_dns")
        val manualDns: Boolean,
        @Param
        val dns: String,
        @Param
        val mtu: String,
        @Param
        val mru: String,
        @Param
        @SerializedName("service_name")
        val serviceName: String,
        @Param
        @SerializedName("ac_name")
        val acName: String,
        @Param
        @SerializedName("extra_pppd_options")
        val extraPppdOptions: String,
        @Param
        @SerializedName("lcp_interval")
        val lcpInterval: String,
        @Param
        @SerializedName("lcp_failure")
        val lcpFailure: String,
        @Param
        @SerializedName("connect_timeout")
        val connectTimeout: String) {
        // These three values are body properties, not constructor arguments, so every quickstart
        // request is fixed to this API, method "quickstart" and version 1.
        @ApiName
        val api = API_NAME
        @Method
        val method = API_METHOD_QUICKSTART
        @Version
        val version = 1
    }

    /**
     * Unlike quickstart, this request carries pppoe_service_id to select the entry being changed.
     * It has no idle or connect_timeout fields, and it sends useIPv6 as an Int.
     */
    class PppoeSetRequest(
        @ParamMap
        val params: Map<String, String>,
        @Param
        @SerializedName("port_id")
        val portId: String,
        @Param
        @SerializedName("pppoe_service_id")
        val pppoeServiceId: Int,
        @Param
        val profile: String,
        @Param
        @SerializedName("use_ipv6")
        val useIPv6: Int,
        @Param
        val username: String,
        @Param
        @SerializedName("is_default_gateway")
        val isDefaultGateway: Boolean,
        @Param
        @SerializedName("manual_ip")
        val manualIp: Boolean,
        @Param
        @SerializedName("user_ip")
        val userIp: String,
        @Param
        @SerializedName("user_mask")
        val userMask: String,
        @Param
        val gateway: String,
        @Param
        @SerializedName("manual_dns")
        val manualDns: Boolean,
        @Param
        val dns: String,
        @Param
        val mtu: String,
        @Param
        val mru: String,
        @Param
        @SerializedName("service_name")
        val serviceName: String,
        @Param
        @SerializedName("ac_name")
        val acName: String,
        @Param
        @SerializedName("extra_pppd_options")
        val extraPppdOptions: String,
        @Param
        @SerializedName("lcp_interval")
        val lcpInterval: String,
        @Param
        @SerializedName("lcp_failure")
        val lcpFailure: String) {
        /**
         * Fixed to method "set" at version 2 for every instance.
         */
        @ApiName
        val api = API_NAME
        @Method
        val method = API_METHOD_SET
        @Version
        val version = 2
    }
}
