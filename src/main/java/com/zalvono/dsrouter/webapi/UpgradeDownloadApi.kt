/*
 * Drives the download step of a mesh upgrade: start, check, cancel and progress polling, each a
 * form-encoded POST to webapi/{path} with the path looked up by API name. Start, check and cancel
 * share one interface method that takes the method name and returns an untyped BaseVo, so another
 * void method needs only a new constant and wrapper. Progress has its own interface method because
 * its reply is parsed into UpgradeDownloadVo and its version comes from the server's reported
 * maximum.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object UpgradeDownloadApi {

    private const val API_NAME = "SYNO.Mesh.Upgrade.Download"
    private const val API_METHOD_START = "start"
    private const val API_METHOD_CANCEL = "cancel"
    private const val API_METHOD_CHECK = "check"
    private const val API_METHOD_PROGRESS = "progress"

    fun startAsync(connectionManager: ConnectionManager): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(Services::class.java).webapiAsync(
                path = connectionManager.getPath(API_NAME),
                method = API_METHOD_START
        )
    }

    fun checkAsync(connectionManager: ConnectionManager): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(Services::class.java).webapiAsync(
                path = connectionManager.getPath(API_NAME),
                method = API_METHOD_CHECK
        )
    }

    fun cancelAsync(connectionManager: ConnectionManager): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(Services::class.java).webapiAsync(
                path = connectionManager.getPath(API_NAME),
                method = API_METHOD_CANCEL
        )
    }

    fun progressAsync(connectionManager: ConnectionManager): Deferred<BaseVo<UpgradeDownloadVo>> {
        // Use API version 2 when the server supports it
        val version = if (connectionManager.getApi(API_NAME).maxVersion >= 2) {
            // For example, a maxVersion of 1 gives version 1, and a maxVersion of 2 or more gives
            // 2.
            2
        } else {
            1
        }
        return connectionManager.createApiService(Services::class.java).progressAsync(
                path = connectionManager.getPath(API_NAME),
                version = version
        )
    }

    /**
     * status is nullable, so callers must handle a reply where it is missing, while percent is
     * used as the server reports it.
     */
    data class UpgradeDownloadVo(
            val percent: Int,
            val status: String?,
    )

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun webapiAsync(
                @Path("path")
                path: String,
                @Field("api")
                api: String = API_NAME,
                @Field("method")
                method: String,
                @Field("version")
                version: Int = 1
        ): Deferred<BaseVo<Void>>

        /**
         * Unlike webapiAsync, version has no default here, so every caller must choose it, as
         * progressAsync does above.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun progressAsync(
                @Path("path")
                path: String,
                @Field("api")
                api: String = API_NAME,
                @Field("method")
                method: String = API_METHOD_PROGRESS,
                @Field("version")
                version: Int
        ): Deferred<BaseVo<UpgradeDownloadVo>>
    }
}
