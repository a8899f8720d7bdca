/*
 * Reads load-balancing route details from the SmartWAN LoadBalanceInfo API and formats them for
 * display. getAsync chooses API version 1 or 2 from the maximum version the connection manager
 * reports. It then sends a form-encoded POST and gets a LoadBalanceVo back. The value object keeps
 * the raw Gson-mapped strings, and its helpers turn empty values into "-". The helpers also map
 * known interface keys to localized labels through the application context.
 */
package com.zalvono.dsrouter.webapi

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object NetworkLoadBalanceApi {
    private const val API_NAME = "SYNO.Core.Network.SmartWAN.LoadBalanceInfo"
    private const val API_METHOD_GET = "get"

    private interface Services {
        /**
         * The api and method fields have defaults, but version has none, so every call must pass
         * the version chosen in getAsync.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
                @retrofit2.http.Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_GET,
                @Field("version") version: Int
        ): Deferred<BaseVo<LoadBalanceVo>>
    }

    data class LoadBalanceVo(
            @SerializedName("lb_route_displaynames") var lbRouteDisplaynames: String,
            @SerializedName("lb_route_dns") var lbRouteDns: String,
            @SerializedName("lb_route_exist") var lbRouteExist: Boolean,
            @SerializedName("lb_route_gwips") var lbRouteGwips: String,
            @SerializedName("lb_route_ifips") var lbRouteIfips: String,
            @SerializedName("lb_route_ifmasks") var lbRouteIfmasks: String?
    ) {
        /**
         * TextUtils.isEmpty is true for null or "", and either case shows as "-" in place of a
         * blank value. The gateway and IP helpers below follow the same rule.
         */
        fun getLoadBalanceDNS(): String = if (TextUtils.isEmpty(lbRouteDns)) "-" else lbRouteDns
        fun getLoadBalanceGateway(): String = if (TextUtils.isEmpty(lbRouteGwips)) "-" else lbRouteGwips
        fun getLoadBalanceIP(): String = if (TextUtils.isEmpty(lbRouteIfips)) "-" else lbRouteIfips
        /**
         * The display names come as two names joined by "/", so "wan/lan1" gives "wan" here and
         * "lan1" in the second helper. Without a "/", both helpers return the whole string.
         */
        fun getFirstDisplayName(): String = convertDisplayName(lbRouteDisplaynames.substringBefore("/"))
        fun getSecondDisplayName(): String = convertDisplayName(lbRouteDisplaynames.substringAfter("/"))

        /**
         * The known keys map to localized strings, and any other key comes back unchanged, so
         * "eth2" stays "eth2".
         */
        private fun convertDisplayName(displayName: String): String {
            return when(displayName) {
                "wan" -> CoreModule.applicationContext.getString(R.string.net_interface_wan)
                "lan1" -> CoreModule.applicationContext.getString(R.string.net_interface_lan1)
                "3glte" -> CoreModule.applicationContext.getString(R.string.net_interface_cellular)
                "ipv6-tunnel" -> CoreModule.applicationContext.getString(R.string.net_interface_ipv6_tunnel)
                "vpn" -> CoreModule.applicationContext.getString(R.string.net_interface_vpn)
                else -> return displayName
            }
        }
    }

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<LoadBalanceVo>> {
        val services = connectionManager.createApiService(Services::class.java)
        // The version is capped at 2: a maxVersion of 1 sends 1, while 2 or anything higher sends
        // 2.
        val version = if (connectionManager.getApi(API_NAME).maxVersion < 2) 1 else 2
        return services.getAsync(
                    path = connectionManager.getPath(API_NAME),
                    version = version
        )
    }
}
