/*
 * Builds list requests for four VPN protocol APIs and returns each as a Deferred result. The
 * public functions differ only in the API name constant they use. Each one resolves a path for
 * that name through the ConnectionManager, creates the Retrofit Services implementation, and posts
 * a VPNList body that asks for the "status" additional field. VPNList turns the list of additional
 * fields into a JSON string when it is constructed, so callers pass plain strings. @CheckResult
 * marks the returned Deferred as something the caller should await or otherwise use.
 */
package com.zalvono.dsrouter.webapi

import androidx.annotation.CheckResult
import com.google.gson.Gson
import com.zalvono.dsrouter.legacy.vos.VPNStatusVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuoteParam
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

object VPNApi {
    private const val PPTP_API_NAME = "SYNO.Core.Network.VPN.PPTP"
    private const val OPENVPN_API_NAME = "SYNO.Core.Network.VPN.OpenVPN"
    private const val OPENVPN_CONF_API_NAME = "SYNO.Core.Network.VPN.OpenVPNWithConf"
    private const val L2TP_API_NAME = "SYNO.Core.Network.VPN.L2TP"

    private const val API_METHOD_LIST = "list"

    /**
     * The same name is passed twice, once to getPath for the URL and once in the body's api field,
     * so the endpoint and the request body stay in step.
     */
    @CheckResult
    fun pptpListAsync(connectionManager: ConnectionManager): Deferred<BaseVo<List<VPNStatusVo>>> {
        return connectionManager.createApiService(Services::class.java).listAsync(
                connectionManager.getPath(PPTP_API_NAME),
                VPNList(PPTP_API_NAME, listOf("status")))
    }

    @CheckResult
    fun openvpnListAsync(connectionManager: ConnectionManager): Deferred<BaseVo<List<VPNStatusVo>>> {
        return connectionManager.createApiService(Services::class.java).listAsync(
                connectionManager.getPath(OPENVPN_API_NAME),
                VPNList(OPENVPN_API_NAME, listOf("status")))
    }

    @CheckResult
    fun openvpnConfListAsync(connectionManager: ConnectionManager): Deferred<BaseVo<List<VPNStatusVo>>> {
        return connectionManager.createApiService(Services::class.java).listAsync(
                connectionManager.getPath(OPENVPN_CONF_API_NAME),
                VPNList(OPENVPN_CONF_API_NAME, listOf("status")))
    }

    @CheckResult
    fun l2tpListAsync(connectionManager: ConnectionManager): Deferred<BaseVo<List<VPNStatusVo>>> {
        return connectionManager.createApiService(Services::class.java).listAsync(
                connectionManager.getPath(L2TP_API_NAME),
                VPNList(L2TP_API_NAME, listOf("status")))
    }

    private interface Services {

        @POST("webapi/{path}")
        fun listAsync(@Path("path") path: String, @Body additional: VPNList): Deferred<BaseVo<List<VPNStatusVo>>>
    }

    /**
     * The primary constructor is private, so callers must go through the list overload, and
     * additional is always Gson output; for example, listOf("status") becomes the string
     * ["status"].
     */
    class VPNList private constructor(
            val apiName: String,
            @field:NoDoubleQuoteParam val additional: String
    ) {
        @field:ApiName val api: String = apiName
        @field:Method val method: String = API_METHOD_LIST
        @field:Version val version: Int = 1

        constructor(apiName: String, additional: List<String>) : this(apiName, Gson().toJson(additional))
    }
}
