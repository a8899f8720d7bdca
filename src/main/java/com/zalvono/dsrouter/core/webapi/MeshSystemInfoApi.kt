/*
 * Fetches mesh node information from the router's web API and checks whether all nodes run the
 * same firmware major version. getAsync builds a Retrofit service from the given
 * ConnectionManager, resolves the API path by name and posts the form. The reply is parsed into
 * MeshSystemInfoVo, whose nodes are then compared by the prefix of their firmware strings.
 */
package com.zalvono.dsrouter.core.webapi

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object MeshSystemInfoApi {

    private const val API_NAME = "SYNO.Mesh.System.Info"
    private const val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<MeshSystemInfoVo>> {
        // Only the path is passed here; the api, method and version fields come from the
        // interface's default arguments.
        return connectionManager.createApiService(Services::class.java).getRouterConnectionStatusAsync(path = connectionManager.getPath(API_NAME))
    }

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getRouterConnectionStatusAsync(
            @Path(value = "path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1
        ): Deferred<BaseVo<MeshSystemInfoVo>>
    }

    data class MeshSystemInfoVo(
        val nodes: List<NodesBean>,
        val total: Int
    ) {
        /**
         * Returns true when any node's major version differs from that of the first node with
         * node_id 0. For example, "1.3 Update 2" and "1.3" match, but "1.2" does not.
         */
        fun isMeshVersionNotAlign(): Boolean {
            val capMesh = nodes.firstOrNull { it.isCAP() }
            val majorVersion = capMesh?.getFirmwareMajorVersion()
            // If there is no node with node_id 0, or its major version is empty, the nodes count
            // as aligned and nothing else is compared.
            if (majorVersion.isNullOrEmpty()) {
                return false
            }
            val anotherMesh = nodes.firstOrNull { it.getFirmwareMajorVersion() != majorVersion }
            return anotherMesh != null
        }

        data class NodesBean(
            @SerializedName(value = "firmware_ver")
            val firmwareVer: String,
            @SerializedName(value = "is_re")
            val isRe: Boolean,
            val model: String,
            @SerializedName(value = "node_id")
            val nodeId: Int,
            val sn: String,
            val uptime: Long
        ) {
            fun getFirmwareMajorVersion(): String {
                // The search is case-sensitive. Without "Update" the whole string comes back
                // untrimmed, while "1.3 Update 2" becomes "1.3".
                val updateIndex = firmwareVer.indexOf("Update")
                return if (updateIndex == -1) {
                    firmwareVer
                } else {
                    firmwareVer.substring(0, updateIndex).trim()
                }
            }

            fun isCAP(): Boolean {
                return nodeId == 0
            }
        }
    }
}
