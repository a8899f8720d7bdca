/*
 * Wraps three calls to the MACClone web API, each sent as a form-encoded POST. getV2Async queries
 * version 2 by WAN index and returns MacCloneVo. getV1Async queries version 1 by interface name
 * and returns DHCPClientVo. getRemoteMacAsync calls getRemoteMACAddress and returns MACAddressVo.
 * Each wrapper obtains the service and resolves the path on its own, so the calls need no
 * particular order, and the caller decides which version to use.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.DHCPClientVo
import com.zalvono.dsrouter.legacy.vos.MACAddressVo
import com.zalvono.dsrouter.legacy.vos.MacCloneVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object NetworkMacCloneApi {
    private const val API_NAME = "SYNO.Core.Network.MACClone"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_GET_REMOTE_MAC = "getRemoteMACAddress"

    /**
     * Defaults fix api, method and version for each call, so the wrappers below pass only the path
     * and, where needed, one selector argument.
     */
    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getV2Async(
                @retrofit2.http.Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_GET,
                @Field("version") version: Int = 2,
                @Field("wan_index") wanIndex: Int
        ): Deferred<BaseVo<MacCloneVo>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getV1Async(
                @retrofit2.http.Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_GET,
                @Field("version") version: Int = 1,
                @Field("ifname") ifname: String
        ): Deferred<BaseVo<DHCPClientVo>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getRemoteMacAsync(
                @retrofit2.http.Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_GET_REMOTE_MAC,
                @Field("version") version: Int = 1
        ): Deferred<BaseVo<MACAddressVo>>
    }

    /**
     * The request always uses wan_index 0, so only that WAN's MAC clone settings are fetched.
     */
    fun getV2Async(connectionManager: ConnectionManager): Deferred<BaseVo<MacCloneVo>> {
        val services = connectionManager.createApiService(Services::class.java)
        return services.getV2Async(
                path = connectionManager.getPath(API_NAME),
                wanIndex = 0
        )
    }

    /**
     * The version 1 query selects the interface by name instead of by index, and ifname is passed
     * through exactly as given.
     */
    fun getV1Async(connectionManager: ConnectionManager, ifname: String): Deferred<BaseVo<DHCPClientVo>> {
        val services = connectionManager.createApiService(Services::class.java)
        return services.getV1Async(
            path = connectionManager.getPath(API_NAME),
            ifname = ifname
        )
    }

    /**
     * Apart from the path, this call takes no arguments from the caller, so the router decides
     * which remote MAC address to report.
     */
    fun getRemoteMacAsync(connectionManager: ConnectionManager): Deferred<BaseVo<MACAddressVo>> {
        val services = connectionManager.createApiService(Services::class.java)
        return services.getRemoteMacAsync(
            path = connectionManager.getPath(API_NAME)
        )
    }
}
