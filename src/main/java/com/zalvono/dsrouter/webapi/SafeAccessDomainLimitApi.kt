/*
 * Reads the Safe Access domain-count limits. getAsync builds the Retrofit service and resolves the
 * path for API_NAME. It posts a form with method "get_size_limit" rather than "get" and version 1,
 * and the Deferred resolves to a BaseVo wrapping SafeAccessDomainLimitVo.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object SafeAccessDomainLimitApi {
    private const val API_NAME = "SYNO.SafeAccess.AccessControl.FilterConfig.Domain"
    private const val API_METHOD_GET = "get_size_limit"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<SafeAccessDomainLimitVo>>
    {
        return connectionManager.createApiService(Services::class.java).getNetworkAsync(
            connectionManager.getPath(API_NAME)
        )
    }
    data class SafeAccessDomainLimitVo(@SerializedName("max_block_domains") var maxBlockDomains: Int,
                                       @SerializedName("max_exception_domains") var macExceptionDomains: Int) {
    }

    private interface Services {
        /**
         * Callers pass only path; the defaults supply api, method and version.
         */
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getNetworkAsync(@Path("path") path: String,
                            @Field("api") api: String = API_NAME,
                            @Field("method") method: String = API_METHOD_GET,
                            @Field("version") version: Int = 1): Deferred<BaseVo<SafeAccessDomainLimitVo>>
    }
}
