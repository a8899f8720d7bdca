/*
 * Sends a "set" request to the router's IPv6 router web API, naming a type and the WAN interface.
 * setAsync gets an implementation of the Retrofit-annotated Services interface from the connection
 * manager and resolves the endpoint path from the API name. It then posts an Ipv6RouterSet body.
 * That body carries fixed api, method and version fields plus the type, and a config string made
 * by serializing a ConfigBean with Gson. The caller awaits the returned Deferred, and no state is
 * kept between calls.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.Gson
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuoteParam
import com.zalvono.sylibx.webapi.retrofitConverter.Param
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

object NetworkIpv6RouterApi {
    private const val API_NAME = "SYNO.Core.Network.IPv6.Router"
    private const val API_METHOD_SET = "set"

    /**
     * The {path} segment is filled from the connection manager's path for the API name, and the
     * whole Ipv6RouterSet object becomes the request body.
     */
    private interface Services {
        @POST("webapi/{path}")
        fun setAsync(
                @retrofit2.http.Path("path") path: String,
                @Body ipv6RouterSet: Ipv6RouterSet
        ): Deferred<BaseVo<Void>>
    }

    /**
     * The interface name is wrapped as the wan field of ConfigBean, so "eth1" ends up as the
     * config string {"wan":"eth1"}.
     */
    fun setAsync(connectionManager: ConnectionManager, type: String, ifName: String): Deferred<BaseVo<Void>> {
        val services: Services = connectionManager.createApiService(Services::class.java)
        return services.setAsync(
                path = connectionManager.getPath(API_NAME),
                ipv6RouterSet = Ipv6RouterSet(
                    type = type,
                    config = ConfigBean(
                        wan = ifName
                    )
                )
        )
    }

    data class ConfigBean(
        val wan: String
    )

    /**
     * The primary constructor is private, so the only way in is the ConfigBean constructor below,
     * and config always holds Gson output rather than arbitrary text.
     */
    class Ipv6RouterSet private constructor(
        @field:Param val type: String,
        @field:NoDoubleQuoteParam val config: String
    ) {
        @ApiName
        val api: String = API_NAME

        @Method
        val method: String = API_METHOD_SET

        @Version
        val version = 1

        // The config is sent as raw JSON
        constructor( type: String, config: ConfigBean
        ) : this(
            type, Gson().toJson(config)
        )
    }
}
