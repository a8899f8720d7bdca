/*
 * Fetches a login challenge string and the name of its hash method through one form-encoded POST
 * at version 1. It works like the other API objects: it builds a Services proxy from the
 * ConnectionManager, fills the path from the API name, and returns an unawaited Deferred.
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

object RemoteCredentialChallengeApi {

    private const val API_NAME = "SYNO.Remote.Credential.Challenge"
    private const val API_METHOD_GET = "get"

    /**
     * The value object only carries the two strings from the response. No hashing happens here,
     * and Gson maps hash_method through SerializedName.
     */
    data class RemoteCredentialChallengeVo(
            val challenge: String,
            @SerializedName("hash_method") val hashMethod: String
    )

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<RemoteCredentialChallengeVo>> {
        return connectionManager.createApiService(Services::class.java)
                .getAsync(connectionManager.getPath(API_NAME))
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(@Path("path") path: String,
                     @Field("api") api: String = API_NAME,
                     @Field("method") method: String = API_METHOD_GET,
                     @Field("version") version: Int = 1): Deferred<BaseVo<RemoteCredentialChallengeVo>>
    }
}
