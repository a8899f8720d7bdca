/*
 * Reads and cancels the automatic upgrade through two form-encoded POSTs to webapi/{path}, with
 * the path resolved from the single API name. Both calls send version 1 and differ only in the
 * method field. The status reply is parsed into AutoUpgradeStatusVo, while cancel returns an
 * untyped BaseVo.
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

object UpgradeAutoUpgradeApi {

    private const val API_NAME = "SYNO.Core.Upgrade.AutoUpgrade"
    private const val API_METHOD_CANCEL = "cancel"
    private const val API_METHOD_STATUS = "status"

    fun statusAsync(connectionManager: ConnectionManager): Deferred<BaseVo<AutoUpgradeStatusVo>> {
        return connectionManager.createApiService(Services::class.java).statusAsync(
                path = connectionManager.getPath(API_NAME)
        )
    }

    fun cancelAsync(connectionManager: ConnectionManager): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(Services::class.java).cancelAsync(
                path = connectionManager.getPath(API_NAME)
        )
    }

    /**
     * Kotlin fills in the api, method and version defaults at the call site. The public functions
     * pass only the path, yet every request still carries all three fields.
     */
    private interface Services {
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
        ): Deferred<BaseVo<AutoUpgradeStatusVo>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun cancelAsync(
                @Path("path")
                path: String,
                @Field("api")
                api: String = API_NAME,
                @Field("method")
                method: String = API_METHOD_CANCEL,
                @Field("version")
                version: Int = 1
        ): Deferred<BaseVo<Void>>
    }

    /**
     * Gson reads this single string from the autoupdate_status key, and the class applies no
     * checks to its value.
     */
    data class AutoUpgradeStatusVo(
            @SerializedName("autoupdate_status")
            val autoUpdateStatus: String,
    )
}
