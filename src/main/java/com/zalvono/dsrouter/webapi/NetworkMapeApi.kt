/*
 * Wraps one web API with two calls: getAsync reads its settings as a MapeVo and setAsync writes an
 * enabled flag, a port and a default-gateway flag. Each public function builds a Retrofit service
 * for the private Services interface from the given ConnectionManager, asks it for the path that
 * fills the {path} segment, and returns the call's Deferred without awaiting it. Both requests are
 * form-encoded POSTs whose api, method and version fields come from parameter defaults.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.MapeVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkMapeApi {
    private const val API_NAME = "SYNO.Core.Network.Mape"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<MapeVo>> {
        return connectionManager.createApiService(Services::class.java)
                .getAsync(connectionManager.getPath(API_NAME))
    }

    /**
     * Named arguments are needed because the defaulted api, method and version parameters sit
     * before the required ones in the interface signature. The caller's isDefaultGateway goes out
     * as is_default_gateway, and the version stays 1.
     */
    fun setAsync(connectionManager: ConnectionManager, enable: Boolean, port: Int, isDefaultGateway: Boolean)
            : Deferred<BaseVo<Void?>> {
        return connectionManager.createApiService(Services::class.java)
                .setAsync(connectionManager.getPath(API_NAME), enabled = enable, port = port,
                        defaultGateway = isDefaultGateway)
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(@Path("path") path: String,
                     @Field("api") apiName: String = API_NAME,
                     @Field("method") method: String = API_METHOD_GET,
                     @Field("version") version: Int = 1
        ): Deferred<BaseVo<MapeVo>>

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun setAsync(@Path("path") path: String,
                     @Field("api") apiName: String = API_NAME,
                     @Field("method") method: String = API_METHOD_SET,
                     @Field("version") version: Int = 1,
                     @Field("enabled") enabled: Boolean,
                     @Field("port") port: Int,
                     @Field("is_default_gateway") defaultGateway: Boolean
        ): Deferred<BaseVo<Void?>>
    }
}
