/*
 * Fetches the mesh node list through the SYNO.Mesh.Node.List web API and returns a Deferred of
 * MeshNodeListVo. Unlike the other mesh calls here, it does not pin version 1: it sends the
 * highest version that the ConnectionManager reports for this API.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.MeshNodeListVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo

import kotlinx.coroutines.Deferred

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object MeshNodeApi {
    private const val API_NAME = "SYNO.Mesh.Node.List"
    private const val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<MeshNodeListVo>> {
        val services = connectionManager.createApiService(Services::class.java)
        return services.getRouterConnectionStatusAsync(
                connectionManager.getPath(API_NAME),
                version = connectionManager.getApi(API_NAME).maxVersion)
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getRouterConnectionStatusAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int
        ): Deferred<BaseVo<MeshNodeListVo>>
    }
}
