/*
 * Reads the overall mesh status from the SYNO.Mesh.Status web API as a form-encoded POST with
 * method "get" and version 1. The request goes to the path that the ConnectionManager resolves,
 * and the returned Deferred yields a BaseVo wrapping MeshStatusVo.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.MeshStatusVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo

import kotlinx.coroutines.Deferred

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object MeshStatusApi {
    private const val API_NAME = "SYNO.Mesh.Status"
    private const val API_METHOD_GET = "get"

    /**
     * A new service proxy is built on each call, and no state is kept between calls.
     */
    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<MeshStatusVo>> {
        val services = connectionManager.createApiService(Services::class.java)
        return services.getMeshStatusAsync(connectionManager.getPath(API_NAME))
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getMeshStatusAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1
        ): Deferred<BaseVo<MeshStatusVo>>
    }
}
