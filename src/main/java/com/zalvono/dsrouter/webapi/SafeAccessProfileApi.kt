/*
 * Fetches the Safe Access profile list: getAsync creates the Retrofit service from the
 * ConnectionManager, resolves the endpoint path for API_NAME and posts it, returning a Deferred
 * BaseVo wrapping SafeAccessProfileListVo.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileListVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object SafeAccessProfileApi {
    private const val API_NAME = "SYNO.SafeAccess.AccessControl.Profile"
    private const val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<SafeAccessProfileListVo>>
    {
        return connectionManager.createApiService(SafeAccessProfileApi.Services::class.java).getAsync(
            connectionManager.getPath(API_NAME)
        )
    }

    private interface Services {
        /**
         * Form-encoded POST in which the caller supplies only path; the Kotlin defaults fill api,
         * method "get" and version 1.
         */
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(@Path("path") path: String,
                     @Field("api") api: String = API_NAME,
                     @Field("method") method: String = API_METHOD_GET,
                     @Field("version") version: Int = 1): Deferred<BaseVo<SafeAccessProfileListVo>>
    }
}
