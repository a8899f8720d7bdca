/*
 * Asks the router whether a mesh upgrade patch is available, using a form-encoded POST, and
 * returns the reply as a deferred value. checkAsync gets the path and highest supported version
 * for the API name from the connection manager. It then calls the private Retrofit interface,
 * whose defaults fill in the api and method fields.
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

object UpgradePatchApi {

    private const val API_NAME = "SYNO.Mesh.Upgrade.Patch"

    private const val API_METHOD_CHECK = "check"

    fun checkAsync(
        connectionManager: ConnectionManager
    ): Deferred<BaseVo<UpgradeServerVo>> = connectionManager.createApiService(Services::class.java).checkUpgradePatchAsync(
        path = connectionManager.getPath(API_NAME),
        version = if (connectionManager.getApi(API_NAME).maxVersion < 2) {
            1
        } else {
            2
        }
    )

    private interface Services {

        @FormUrlEncoded
        @POST("webapi/{path}")
        @Suppress("FunctionName")
        fun checkUpgradePatchAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_CHECK,
            @Field("version") version: Int

        ): Deferred<BaseVo<UpgradeServerVo>>
    }

    data class UpgradeServerVo(
        val available: Boolean,
        val version: String,
        @SerializedName("over_version")
        val isOverVersion: Boolean? = null,
        var success: Boolean
    ) {
        /**
         * In this no-argument form, isOverVersion starts as false rather than the null default of
         * the primary constructor.
         */
        constructor() : this(false, "", false, false)
    }
}
