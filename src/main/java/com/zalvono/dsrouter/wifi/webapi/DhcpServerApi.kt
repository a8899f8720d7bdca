/*
 * Wraps the router's DHCP server web API: a delete call that sends one form-encoded POST for a
 * named interface, and a request object for configuring a server. deleteAsync gets a Services
 * implementation and the request path from the ConnectionManager, then sends api, method "delete",
 * version 1 and the interface name as form fields. DhcpServerSet instead holds its api name,
 * method "set" and version as annotated properties next to the @Param fields ifName and ipv4, and
 * this object has no call that sends it.
 */
package com.zalvono.dsrouter.wifi.webapi

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.Param
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object DhcpServerApi {

    private const val API_NAME = "SYNO.Core.Network.DHCPServer"

    private const val API_METHOD_SET = "set"
    private const val API_METHOD_DELETE = "delete"

    fun deleteAsync(connectionManager: ConnectionManager, ifName: String) = deleteAsync(
            connectionManager.createApiService(Services::class.java),
            connectionManager.getPath(API_NAME),
            ifName
    )

    /**
     * Void as the payload type means the caller gets nothing back except the BaseVo wrapper.
     */
    private fun deleteAsync(
            service: Services,
            path: String,
            ifName:String
    ): Deferred<BaseVo<Void>> {
        return service.deleteAsync(
                path = path,
                ifName = ifName
        )
    }

    private interface Services {
        /**
         * ifName has no default and comes after the defaulted fields, so a caller that relies on
         * the defaults has to pass it by name, as the overload above does.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun deleteAsync(
                @Path(value = "path") path: String,
                @Field(value = "api") api: String = API_NAME,
                @Field(value = "method") method: String = API_METHOD_DELETE,
                @Field(value = "version") version: Int = 1,
                @Field(value = "ifname") ifName: String
        ): Deferred<BaseVo<Void>>
    }


    class DhcpServerSet(
            @Param
            @SerializedName("ifname")
            val ifName: String,
            @Param
            val ipv4: Ipv4
    ) {
        @ApiName
        val api: String = API_NAME
        @Method
        val method: String = API_METHOD_SET
        @Version
        val version: Int = 1

        /**
         * Only begin, end, prefix, gateway and dns1 change between requests. dns2, domain, enable
         * and lease are fixed values sent with every Ipv4 object. useHostDns can only be changed
         * inside this class, and nothing here changes it, so it stays false.
         */
        data class Ipv4(
                val begin: String,
                val end: String,
                val prefix: Int,
                val gateway: String,
                val dns1: String
        ) {
            // Kept out of the constructor so it is not part of equals/copy
            @SerializedName("use_host_dns")
            var useHostDns: Boolean = false
                private set
            val dns2: String = "0.0.0.0"
            val domain: String = ""
            val enable: Boolean = true
            val lease: Int = 86400
        }
    }
}
