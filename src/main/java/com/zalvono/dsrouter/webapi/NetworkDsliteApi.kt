/*
 * Reads and writes DsLite settings for a network interface. Every method creates a Retrofit
 * service from the connection manager and posts to the path resolved for the DsLite API name.
 * Reading sends version 1 with the interface name. Writing comes in two forms: a version 1 call
 * that sends only enable and ifname, and a version 2 call that copies a whole DsLiteVo and adds
 * force_true.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.DsLiteVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkDsliteApi {

    private const val API_NAME = "SYNO.Core.Network.DsLite"

    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"

    private interface Services {

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(
                @Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_GET,
                @Field("version") version: Int = 1,
                @Field("ifname") ifName: String): Deferred<BaseVo<DsLiteVo>>

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun setAsync(
                @Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_SET,
                @Field("version") version: Int,
                @Field("aftr_address") aftrAddress: String? = null,
                @Field("b4_address") b4Address: String? = null,
                @Field("enable") enable: Boolean,
                @Field("ifname") ifName: String,
                @Field("is_auto_mode") isAutoMode: Boolean? = null,
                @Field("is_default_gateway") isDefaultGateway: Boolean? = null,
                @Field("force_true") forceTure: Boolean? = null): Deferred<BaseVo<Void>>
    }

    fun getAsync(connectionManager: ConnectionManager, ifName: String): Deferred<BaseVo<DsLiteVo>> {

        val service = connectionManager.createApiService(Services::class.java)
        return service.getAsync(connectionManager.getPath(API_NAME), ifName = ifName)
    }

    fun setAsync(connectionManager: ConnectionManager, enable: Boolean, ifName: String): Deferred<BaseVo<Void>> {

        val service = connectionManager.createApiService(Services::class.java)
        // The optional fields stay null and are left out. The body then holds only api, method,
        // version 1, enable and ifname.
        return service.setAsync(connectionManager.getPath(API_NAME), enable = enable, ifName = ifName, version = 1)
    }

    fun setAsync(connectionManager: ConnectionManager, config: DsLiteVo): Deferred<BaseVo<Void>> {

        val service = connectionManager.createApiService(Services::class.java)
        // Any config property that is null is dropped from the form. forceTure is always true here
        // and version is always 2.
        return service.setAsync(connectionManager.getPath(API_NAME),
                aftrAddress = config.aftrAddress,
                b4Address = config.b4Address,
                enable = config.isEnable,
                ifName = config.ifname,
                isAutoMode = config.isAutoMode,
                isDefaultGateway = config.isDefaultGateway,
                forceTure = true,
                version = 2)
    }
}
