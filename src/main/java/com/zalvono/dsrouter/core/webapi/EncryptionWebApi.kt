/*
 * Fetches the server's encryption parameters from the SYNO.API.Encryption getinfo method and uses
 * them to encrypt request parameters. Callers await getEncryptionDataAsync, then pass the returned
 * CipherDataVo and the current time to encryptWithCipherData, which configures a fresh
 * CgiEncryption and returns the encrypted list.
 */
package com.zalvono.dsrouter.core.webapi

import com.google.gson.annotations.SerializedName
import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair
import com.zalvono.sylib.syhttp3.util.CgiEncryption
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object EncryptionWebApi {
    private const val API_NAME = "SYNO.API.Encryption"

    private interface EncryptionServices {
        /**
         * The path segment comes from the connection manager's lookup for API_NAME; api, method
         * and version are sent as fixed form fields.
         */
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getEncryptionDataAsync(
                @Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = "getinfo",
                @Field("version") version: Int = 1): Deferred<BaseVo<CipherDataVo>>
    }

    /**
     * Get EncryptionData from "SYNO.API.Encryption".
     */
    fun getEncryptionDataAsync(connectionManager: ConnectionManager) =
            connectionManager.createApiService(EncryptionServices::class.java).getEncryptionDataAsync(
                    connectionManager.getPath(API_NAME))

    fun encryptWithCipherData(params: List<BasicKeyValuePair>, cipherData: CipherDataVo, currentTime: Long): List<BasicKeyValuePair> = CgiEncryption().apply {
        setPublicKeyFromB64PKCS(cipherData.publicKey)
        cipherText = cipherData.cipherKey
        cipherToken = cipherData.cipherToken
        // The bias is server minus client time: serverTime 1000 and currentTime 990 give 10, so
        // encryption uses 1000. currentTime must use serverTime's unit.
        this.timeBias = (cipherData.serverTime - currentTime).toInt()
    }.run {
        encryptFromParamList(params, (currentTime + timeBias).toInt())
    }.let {
        // When the result equals the input, the original list instance is returned.
        if (params == it) {
            params
        } else {
            it
        }
    }

    class CipherDataVo(

            @SerializedName("cipherkey")
            val cipherKey: String? = null,

            @SerializedName("ciphertoken")
            val cipherToken: String? = null,

            @SerializedName("public_key")
            val publicKey: String? = null,

            @SerializedName("server_time")
            val serverTime: Int = 0
    )
}
