/*
 * Starts a mesh upgrade and polls its status, each as a form-encoded POST to webapi/{path}, with
 * the path looked up by the API name. startAsync always sends version 1. statusAsync first reads
 * the highest version the server reports and asks for version 2 when it is available. Gson parses
 * the status reply into UpgradeStatusVo, whose nested PatchInfoBean adds a derived small-update
 * flag.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import java.io.Serializable
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object UpgradeApi {

    private const val API_NAME = "SYNO.Mesh.Upgrade"
    private const val API_METHOD_STATUS = "status"
    private const val API_METHOD_START = "start"

    /**
     * Sends type as server. The reply is BaseVo<Void>, so the caller learns only success or
     * failure from the wrapper.
     */
    fun startAsync(connectionManager: ConnectionManager): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(Services::class.java).startAsync(
                path = connectionManager.getPath(API_NAME),
                type = "server"
        )
    }

    fun statusAsync(connectionManager: ConnectionManager): Deferred<BaseVo<UpgradeStatusVo>> {
        // Use API version 2 when the server supports it
        val version = if (connectionManager.getApi(API_NAME).maxVersion >= 2) {
            // For example, a reported maxVersion of 3 yields 2 here, so the request never goes
            // above version 2, while a maxVersion of 1 yields 1.
            2
        } else {
            1
        }
        return connectionManager.createApiService(Services::class.java).statusAsync(
                path = connectionManager.getPath(API_NAME),
                version = version
        )
    }


    /**
     * Fields without SerializedName are matched by Gson under their Kotlin property names, such as
     * status and reason.
     */
    data class UpgradeStatusVo(
            @SerializedName("allow_upgrade")
            val isAllowUpgrade: Boolean,
            val status: String,
            val reason: String,
            @SerializedName("require_volume_size")
            val requireVolumeSize: Int,
            @SerializedName("patch_info")
            val patchInfo: PatchInfoBean,
    ) {
        data class PatchInfoBean(
                val isReboot: Boolean,
                @SerializedName("restart_all")
                val isRestartAll: Boolean,
                @SerializedName("restart_some")
                val isRestartSome: Boolean,
                @SerializedName("upgradetype")
                private val upgradeType: String,
        ) : Serializable {

            /**
             * Computed in a getter with no backing field, so Gson neither reads nor writes it. It
             * is true only on an exact, case-sensitive match, so an upgradetype of SMALLUPDATE
             * gives false.
             */
            val isSmallUpdate: Boolean
                get() = upgradeType == "smallupdate"


        }
    }

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun startAsync(
                @Path("path")
                path: String,
                @Field("api")
                api: String = API_NAME,
                @Field("method")
                method: String = API_METHOD_START,
                @Field("version")
                version: Int = 1,
                @Field("type")
                type: String
        ): Deferred<BaseVo<Void>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun statusAsync(
                @Path("path")
                path: String,
                @Field("api")
                api: String = API_NAME,
                @Field("method")
                method: String = API_METHOD_STATUS,
                @Field("version")
                version: Int = 1
        ): Deferred<BaseVo<UpgradeStatusVo>>
    }
}
