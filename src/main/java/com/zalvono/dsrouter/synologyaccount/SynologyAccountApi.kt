/*
 * Wraps two form-encoded POST calls to the SYNO.Core.MyDSCenter web API: one reads the account
 * state and one logs out. Each public function builds a Retrofit service from the given
 * ConnectionManager and resolves the request path by passing the API name to getPath. It returns
 * the pending Deferred without awaiting it.
 */
package com.zalvono.dsrouter.synologyaccount

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object SynologyAccountApi {

    private const val API_NAME = "SYNO.Core.MyDSCenter"

    private const val API_METHOD_QUERY = "query"
    private const val API_METHOD_LOGOUT = "logout"

    fun queryAsync(connectionManager: ConnectionManager): Deferred<BaseVo<SynologyAccountVo>> {
        return connectionManager.createApiService(Services::class.java)
            .queryAsync(connectionManager.getPath(API_NAME))
    }

    /**
     * The force flag is always passed here, so the nullable default in Services is never used;
     * Retrofit would leave a null field out of the form.
     */
    fun logoutAsync(connectionManager: ConnectionManager, force: Boolean): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(Services::class.java)
            .logoutAsync(connectionManager.getPath(API_NAME), force = force)
    }

    private interface Services {
        /**
         * Every field except path has a default, so callers supply only the path, and both methods
         * send version 2.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun queryAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_QUERY,
            @Field("version") version: Int = 2
        ): Deferred<BaseVo<SynologyAccountVo>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        fun logoutAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_LOGOUT,
            @Field("version") version: Int = 2,
            @Field("force") force: Boolean? = null
        ): Deferred<BaseVo<Void>>
    }

    /**
     * Gson fills this from the response body and maps the snake_case keys through SerializedName.
     */
    data class SynologyAccountVo(
        val account: String?,
        val activated: Boolean,
        @SerializedName("auth_key") val authKey: String?,
        @SerializedName("critical_version_domain") val criticalVersionDomain: String?,
        @SerializedName("is_logged_in") val isLoggedIn: Boolean
    )
}
