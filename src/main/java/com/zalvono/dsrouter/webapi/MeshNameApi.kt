/*
 * Fetches mesh node names through the SYNO.Mesh.Name web API as a form-encoded POST to the path
 * that the ConnectionManager resolves. It always sends method "get" and version 1. Gson parses the
 * reply into MeshNameVo, which pairs each node's name with its numeric node_id.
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

object MeshNameApi {
    private const val API_NAME = "SYNO.Mesh.Name"
    private const val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<MeshNameVo>> {
        val services = connectionManager.createApiService(Services::class.java)
        return services.getAsync(connectionManager.getPath(API_NAME))
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1
        ): Deferred<BaseVo<MeshNameVo>>
    }

    /**
     * nodes and name are non-null Kotlin types, but Gson fills them by reflection and does not
     * enforce that.
     */
    data class MeshNameVo(val nodes: List<NodesBean>) {
        data class NodesBean(val name: String, @SerializedName("node_id") val nodeId: Int)
    }
}
