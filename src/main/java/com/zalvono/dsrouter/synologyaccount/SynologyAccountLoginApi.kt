/*
 * Wraps two calls of the SYNO.Core.MyDSCenter.Login web API: reading the PKCE configuration and
 * logging in with a PKCE grant code. Each public function builds a Retrofit service from the given
 * ConnectionManager and resolves the endpoint path from API_NAME. It then returns the pending
 * Deferred result unchanged, so callers await it and inspect the BaseVo wrapper. The config call
 * posts api, method and version as form fields. The login call posts a PKCELogin object as the
 * request body.
 */
package com.zalvono.dsrouter.synologyaccount

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.Param
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object SynologyAccountLoginApi {
    /**
     * This one name serves both as the key for resolving the URL path and as the api value sent in
     * each request.
     */
    private const val API_NAME = "SYNO.Core.MyDSCenter.Login"
    private const val API_METHOD_PKCE_CONFIG_GET = "pkce_config_get"
    private const val API_METHOD_PKCE_LOGIN = "pkce_login"

    /**
     * vo
     */
    data class PKCEConfig(
        val audience: String,
        @SerializedName("auth_endpoint") val authEndpoint: String,
        @SerializedName("client_id") val clientId: String,
        @SerializedName("redirect_uri") val redirectUri: String,
        val scope: String,
        @SerializedName("token_endpoint") val tokenEndpoint: String,
    )
    /**
     * Both sections are nullable, so callers must handle a response that carries only the login or
     * only the register configuration.
     */
    data class PKCEConfigVo(
        val login: PKCEConfig? = null,
        val register: PKCEConfig? = null,
    )

    data class PKCELoginVo(
        val account: String,
        val activated: Boolean,
        @SerializedName("auth_key") val authKey: String,
        @SerializedName("critical_version_domain") val criticalVersionDomain: String,
        @SerializedName("is_logged_in") val isLoggedIn: Boolean,
    )

    /**
     * api
     */
    fun pkceConfigGetAsync(connectionManager: ConnectionManager): Deferred<BaseVo<PKCEConfigVo>> {
        return connectionManager.createApiService(Services::class.java).pkceConfigGetAsync(
            path = connectionManager.getPath(API_NAME)
        )
    }

    /**
     * Fields are filled positionally from pkceLoginAsync, so reordering them would send values
     * under the wrong keys.
     */
    data class PKCELogin(
        @SerializedName("code_challenge") @Param val challenge: String,
        @SerializedName("grant_code") @Param val grantCode: String,
        @SerializedName("client_id") @Param val clientId: String,
        @SerializedName("token_endpoint") @Param val tokenEndpoint: String,
        @SerializedName("redirect_uri") @Param val redirectUri: String,
    ) {
        /**
         * These are class-body constants rather than constructor parameters, so every instance
         * sends the same api, method and version 1.
         */
        @ApiName val api = API_NAME
        @Method val method = API_METHOD_PKCE_LOGIN
        @Version val version = 1
    }
    fun pkceLoginAsync(
        connectionManager: ConnectionManager,
        challenge: String,
        grantCode: String,
        clientId: String,
        tokenEndpoint: String,
        redirectUri: String,
    ): Deferred<BaseVo<PKCELoginVo>> {
        // The service object is created again on every call, and the five strings are passed
        // through unchanged in declaration order.
        return connectionManager.createApiService(Services::class.java).pkceLoginAsync(
            path = connectionManager.getPath(API_NAME),
            pkceLogin = PKCELogin(challenge, grantCode, clientId, tokenEndpoint, redirectUri),
        )
    }

    /**
     * server
     */
    private interface Services {
        /**
         * The default arguments supply api, method and version, so a caller passes only the path.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun pkceConfigGetAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_PKCE_CONFIG_GET,
            @Field("version") version: Int = 1,
        ): Deferred<BaseVo<PKCEConfigVo>>

        /**
         * Sends the same login values as individual form fields instead of as one body object.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun pkceLoginAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_PKCE_LOGIN,
            @Field("version") version: Int = 1,
            @Field("code_challenge") challenge: String,
            @Field("grant_code") grantCode: String,
            @Field("client_id") clientId: String,
            @Field("token_endpoint") tokenEndpoint: String,
            @Field("redirect_uri") redirectUri: String,
        ): Deferred<BaseVo<PKCELoginVo>>

        @POST("webapi/{path}")
        fun pkceLoginAsync(
            @Path("path") path: String,
            @Body pkceLogin: PKCELogin
        ): Deferred<BaseVo<PKCELoginVo>>

    }
}
