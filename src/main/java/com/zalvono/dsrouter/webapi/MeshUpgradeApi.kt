/*
 * Asks the router's web API for the mesh upgrade status. statusAsync gets a Retrofit service from
 * the connection manager and resolves the endpoint path for the API name. It then posts a form
 * with api, method and version, and returns a Deferred that yields the parsed response.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.UpgradeStatusVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object MeshUpgradeApi {

    private const val API_NAME = "SYNO.Mesh.Upgrade"

    private const val API_METHOD_STATUS = "status"

    private interface Services {

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun statusMeshUpgradeAsync(
                @Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_STATUS,
                @Field("version") v: Int = 1): Deferred<BaseVo<UpgradeStatusVo>>
    }

    /**
     * Only the path is passed here. The interface defaults supply the api name, method "status"
     * and version 1.
     */
    fun statusAsync(connectionManager: ConnectionManager): Deferred<BaseVo<UpgradeStatusVo>> {

        val service = connectionManager.createApiService(Services::class.java)
        return service.statusMeshUpgradeAsync(connectionManager.getPath(API_NAME))
    }
}
