/*
 * Fetches one page of Safe Access unblock requests. getAsync passes offset and limit unchanged to
 * a form-encoded POST at the path resolved for API_NAME, with method "get" and version 1. It
 * returns a Deferred BaseVo wrapping SafeAccessUnblockRequestListVo.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequestListVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object SafeAccessUnblockRequestApi {
    private const val API_NAME = "SYNO.SafeAccess.UnblockRequest.Request"
    private const val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager,
                 offset: Int,
                 limit: Int
    ): Deferred<BaseVo<SafeAccessUnblockRequestListVo>>
    {
        // Named arguments are needed because offset and limit come after the defaulted api, method
        // and version parameters; a positional call would have to repeat those values.
        return connectionManager.createApiService(
            SafeAccessUnblockRequestApi.Services::class.java).getAsync(
            path = connectionManager.getPath(API_NAME), offset = offset, limit = limit
        )
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(@Path("path") path: String,
                     @Field("api") api: String = API_NAME,
                     @Field("method") method: String = API_METHOD_GET,
                     @Field("version") version: Int = 1,
                     @Field("offset") offset: Int,
                     @Field("limit") limit: Int): Deferred<BaseVo<SafeAccessUnblockRequestListVo>>
    }
}
