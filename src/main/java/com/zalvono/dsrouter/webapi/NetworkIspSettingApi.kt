/*
 * Fetches ISP settings from the router's ISPSetting API for a set of port names that depends on
 * the model. getAsync picks the port list and wraps it in a WebApiRequest, which serializes the
 * list to a JSON array string. It posts that request with fixed api, method and version fields and
 * expects an IptvRequestVo back.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.Gson
import com.zalvono.dsrouter.legacy.vos.IptvRequestVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuoteParam
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

object NetworkIspSettingApi {
    private const val API_NAME = "SYNO.Core.Network.Router.ISPSetting"
    private const val API_METHOD_GET = "get"

    private interface Services {
        @POST("webapi/{path}")
        fun getAsync(
            @retrofit2.http.Path("path") path: String,
            @Body ports: WebApiRequest
        ): Deferred<BaseVo<IptvRequestVo>>
    }

    fun getAsync(connectionManager: ConnectionManager, isSingleLanModel: Boolean): Deferred<BaseVo<IptvRequestVo>> {
        val services = connectionManager.createApiService(Services::class.java)
        // A single-LAN model asks for ["internet","lan1"], and any other model asks for
        // ["internet","lan3","lan4"].
        val ports = if (isSingleLanModel) listOf("internet", "lan1") else listOf("internet", "lan3", "lan4")
        return services.getAsync(connectionManager.getPath(API_NAME), WebApiRequest(ports))
    }

    /**
     * The private constructor holds the already-serialized string, and the public List constructor
     * is the only entry. So ports is always Gson JSON such as ["internet","lan1"].
     */
    class WebApiRequest private constructor(
        @field:NoDoubleQuoteParam val ports: String
    ) {
        @ApiName
        val api: String = API_NAME

        @Method
        val method: String = API_METHOD_GET

        @Version
        val version = 1

        // The port list is sent as raw JSON
        constructor(ports: List<String>) : this(Gson().toJson(ports))
    }
}
