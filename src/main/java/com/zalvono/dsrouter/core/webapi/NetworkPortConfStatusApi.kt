/*
 * Fetches the router's port configuration summary with a form-encoded POST. The api, method and
 * version fields are filled by default arguments, so getAsync supplies only the resolved path. The
 * result and each Summary implement Serializable, so they can be stored or passed with Java
 * serialization.
 */
package com.zalvono.dsrouter.core.webapi

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import java.io.Serializable
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkPortConfStatusApi {

    private const val API_NAME = "SYNO.Core.Network.PortConfStatus"
    private const val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<PortConfStatusVo>> {
        return connectionManager.createApiService(Services::class.java).getAsync(path = connectionManager.getPath(API_NAME))
    }

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(@Path(value = "path") path: String,
                     @Field("api") api: String = API_NAME,
                     @Field("method") method: String = API_METHOD_GET,
                     @Field("version") version: Int = 1): Deferred<BaseVo<PortConfStatusVo>>
    }

    /**
     * Every element of summary must also stay Serializable for the whole result to serialise.
     */
    data class PortConfStatusVo(val summary: List<Summary>) : Serializable

    /**
     * Gson fills displayName and etherBh from the display_name and ether_bh keys; the other
     * properties use their own names.
     */
    data class Summary(
        @SerializedName(value = "display_name")
        val displayName: String,
        @SerializedName(value = "ether_bh")
        val etherBh: Boolean,
        val port: String,
        val name: String
    ) : Serializable
}
