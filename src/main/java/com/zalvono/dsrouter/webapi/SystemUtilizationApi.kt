/*
 * Sends one form-encoded POST that reads system utilization for the given resources. The reply is
 * a deferred BaseVo of UtilizationVo. getAsync resolves the path for the API name and passes it to
 * the private interface, which fills in the api, method and version fields.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object SystemUtilizationApi {

    private const val API_NAME = "SYNO.Core.System.Utilization"
    private const val API_METHOD_GET = "get"

    fun getAsync(
        connectionManager: ConnectionManager,
        resource: List<String>
    ): Deferred<BaseVo<UtilizationVo>> {
        return connectionManager.createApiService(Services::class.java).getNetworkAsync(
            path = connectionManager.getPath(API_NAME), resource = resource
        )
    }

    private interface Services {
        /**
         * Retrofit sends each element of resource as its own resource field. A list of two names
         * produces two resource pairs, and an empty list sends none.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getNetworkAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1,
            @Field("resource") resource: List<String>,
        ): Deferred<BaseVo<UtilizationVo>>
    }
}
