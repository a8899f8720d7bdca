/*
 * Fetches live traffic figures from one web API as a list of DeviceTrafficVo records holding
 * TrafficRecordVo entries. getAsync builds a Retrofit service for the private Services interface
 * from the ConnectionManager and returns the Deferred of a form-encoded POST without awaiting it.
 */
package com.zalvono.dsrouter.webapi

import com.zalvono.dsrouter.legacy.vos.traffic.DeviceTrafficVo
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object NgfwTrafficApi {
    private const val API_NAME = "SYNO.Core.NGFW.Traffic"
    private const val API_METHOD_GET = "get"

    /**
     * Passes only the path, so mode is always net and interval is always live. Nothing in this
     * object lets a caller ask for another mode or interval.
     */
    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<List<DeviceTrafficVo<TrafficRecordVo>>>> {
        return connectionManager.createApiService(Services::class.java)
                .getNGFWQosAsync(connectionManager.getPath(API_NAME))
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getNGFWQosAsync(
            @Path("path") path: String,
            @Field("api") apiName: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int = 1,
            @Field("mode") mode: String = "net",
            @Field("interval") interval: String = "live"
        ): Deferred<BaseVo<List<DeviceTrafficVo<TrafficRecordVo>>>>
    }
}
