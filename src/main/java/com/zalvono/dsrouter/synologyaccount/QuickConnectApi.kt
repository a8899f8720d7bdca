/*
 * Wraps the QuickConnect web API in four POST calls: read the settings, change the alias and
 * enabled flag, read the connection status, and set only the server alias. Each public function
 * asks the given ConnectionManager for a Services proxy and for the path that belongs to the API
 * name, then forwards only the payload arguments. The api, method and version form fields come
 * from default values in Services. Calls return a Deferred of a BaseVo without awaiting it, so the
 * caller must await. The object keeps no state, and each call builds the service again.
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

object QuickConnectApi {

    /**
     * The same value picks the URL path through getPath and is also sent as the "api" form field,
     * so changing it here changes both.
     */
    private const val API_NAME = "SYNO.Core.QuickConnect"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"
    private const val API_METHOD_STATUS = "status"
    private const val API_METHOD_SET_SERVER_ALIAS = "set_server_alias"

    /**
     * Gson fills the snake_case keys through SerializedName, while domain and enabled map by their
     * own names.
     */
    data class QuickConnectVo(
            val domain: String,
            val enabled: Boolean,
            @SerializedName("myds_account") val mydsAccount: String,
            @SerializedName("server_alias") val serverAlias: String
    )

    data class QuickConnectStatusVo(
            @SerializedName("alias_status") val aliasStatus: String,
            val status: String
    ) {
        /**
         * The check is an exact, case-sensitive match on status, and aliasStatus is not consulted,
         * so any other status string gives false.
         */
        fun isConnected(): Boolean {
            return status == "connected"
        }
    }

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<QuickConnectVo>> {
        return connectionManager.createApiService(Services::class.java)
                .getAsync(connectionManager.getPath(API_NAME))
    }

    fun setAsync(connectionManager: ConnectionManager, serverAlias: String?, enabled: Boolean): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(Services::class.java)
                .setAsync(connectionManager.getPath(API_NAME), serverAlias = serverAlias, enabled = enabled)
    }

    fun statusGetAsync(connectionManager: ConnectionManager): Deferred<BaseVo<QuickConnectStatusVo>> {
        return connectionManager.createApiService(Services::class.java)
                .statusGetAsync(connectionManager.getPath(API_NAME))
    }

    /**
     * With the default force of false the call sends "force=false", because Retrofit writes the
     * Boolean with toString.
     */
    fun setAliasAsync(connectionManager: ConnectionManager, serverAlias: String, force: Boolean = false): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(Services::class.java)
                .setServerAliasAsync(connectionManager.getPath(API_NAME), serverAlias = serverAlias, force = force)
    }

    /**
     * Every endpoint posts form data to webapi/{path}, and only the method name and version
     * differ: status uses version 1 and the others use version 2.
     */
    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(@Path("path") path: String,
                     @Field("api") api: String = API_NAME,
                     @Field("method") method: String = API_METHOD_GET,
                     @Field("version") version: Int = 2): Deferred<BaseVo<QuickConnectVo>>

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun setAsync(@Path("path") path: String,
                     @Field("api") api: String = API_NAME,
                     @Field("method") method: String = API_METHOD_SET,
                     @Field("version") version: Int = 2,
                     @Field("server_alias") serverAlias: String?,
                     @Field("enabled") enabled: Boolean): Deferred<BaseVo<Void>>

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun statusGetAsync(@Path("path") path: String,
                           @Field("api") api: String = API_NAME,
                           @Field("method") method: String = API_METHOD_STATUS,
                           @Field("version") version: Int = 1): Deferred<BaseVo<QuickConnectStatusVo>>

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun setServerAliasAsync(@Path("path") path: String,
                                @Field("api") api: String = API_NAME,
                                @Field("method") method: String = API_METHOD_SET_SERVER_ALIAS,
                                @Field("version") version: Int = 2,
                                @Field("server_alias") serverAlias: String,
                                @Field("force") force: Boolean): Deferred<BaseVo<Void>>
    }
}
