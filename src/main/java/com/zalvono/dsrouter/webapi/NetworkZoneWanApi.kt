/*
 * Reads one zone WAN resource as a ZoneWanVo through a form-encoded POST built from the given
 * ConnectionManager, returning the Deferred without awaiting it.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.ZoneWanVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkZoneWanApi {
    private const val API_NAME = "SYNO.Core.Network.Router.Zone.Wan"
    private const val API_METHOD_GET = "get"

    /**
     * The number field is fixed at 1 here, so callers of this object can't request any other
     * value.
     */
    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<ZoneWanVo>> {
        return connectionManager.createApiService(Services::class.java)
                .getAsync(connectionManager.getPath(API_NAME), number = 1)
    }

    private interface Services {
        /**
         * number has no default and follows the defaulted fields, so it must be passed by name.
         */
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(@Path("path") path: String,
                     @Field("api") apiName: String = API_NAME,
                     @Field("method") method: String = API_METHOD_GET,
                     @Field("version") version: Int = 1,
                     @Field("number") number: Int
        ): Deferred<BaseVo<ZoneWanVo>>
    }
}
