/*
 * Wraps the ethernet network web API in two calls that each return a Deferred result. getAsync
 * reads one interface's settings. It sends api, method, version and ifname as form fields and
 * parses the reply into EthernetGetVo. setAsync instead posts an EthernetSet body, which carries
 * api, method and version as annotated properties and the interface settings as a JSON array built
 * from an EthernetConfig. Both calls get their URL segment from connectionManager.getPath with the
 * same API name.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.internet.EthernetConfig
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuoteParam
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo
import java.io.Serializable
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkEthernetApi {
    private const val API_NAME = "SYNO.Core.Network.Ethernet"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"

    /**
     * The request is not awaited here, so callers must await the Deferred to get the reply, or the
     * exception if the call fails.
     */
    fun getAsync(connectionManager: ConnectionManager, ifName: String): Deferred<BaseVo<EthernetGetVo>> {
        return connectionManager.createApiService(Services::class.java).getAsync(
            connectionManager.getPath(API_NAME),
            api = API_NAME,
            method = API_METHOD_GET,
            version = 1,
            ifName = ifName
        )
    }

    /**
     * The single config is wrapped in a one-element list, so configs becomes a JSON array holding
     * one object, e.g. [{"ifname":"eth0",...}].
     */
    fun setAsync(connectionManager: ConnectionManager, config: EthernetConfig): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(Services::class.java).setAsync(
            connectionManager.getPath(API_NAME),
            ethernetSet = EthernetSet(listOf(EthernetSetVo(config)))
        )
    }

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field("ifname") ifName: String
        ): Deferred<BaseVo<EthernetGetVo>>

        @POST("webapi/{path}")
        fun setAsync(
            @Path("path") path: String,
            @Body ethernetSet: EthernetSet
        ): Deferred<BaseVo<Void>>
    }

    /**
     * SerializedName maps the reply's snake_case keys onto these property names, while keys
     * without it must match the property name exactly.
     */
    data class EthernetGetVo(
        val dns: String,
        @SerializedName("enable_vlan")
        val isVlanEnable: Boolean,
        val gateway: String,
        val ifname: String,
        val ip: String,
        val speed: Int,
        val status: String,
        val type: String,
        @SerializedName("use_dhcp")
        val isUseDhcp: Boolean,
        @SerializedName("vlan_id")
        val vlanId: Int,
        @SerializedName("is_default_gateway")
        val isDefaultGateway: Boolean,
        val mask: String
    ) : Serializable

    /**
     * Because the primary constructor is private, configs can only be set through the list
     * constructor, so it always holds the JSON text that Gson produces.
     */
    class EthernetSet private constructor(
        @NoDoubleQuoteParam
        val configs: String
    ) {
        @ApiName
        val api: String = API_NAME
        @Method
        val method: String = API_METHOD_SET
        @Version
        val version: Int = 1

        constructor(configs: List<EthernetSetVo>) : this(Gson().toJson(configs))
    }

    /**
     * The property names stay in snake_case because Gson uses them directly as the JSON keys of
     * each config object.
     */
    data class EthernetSetVo(
        val ifname: String,
        val use_dhcp: Boolean,
        val is_default_gateway: Boolean,
        val ip: String,
        val mask: String,
        val gateway: String,
        val dns: String
    ) {
        constructor(config: EthernetConfig) : this(
            config.ifname,
            config.isUseDhcp,
            config.isDefaultGateway,
            config.ip,
            config.mask,
            config.gateway,
            config.dns)
    }
}
