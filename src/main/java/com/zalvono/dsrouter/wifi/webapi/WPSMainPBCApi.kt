/*
 * Sends a single set request, with no matching get, that posts network_id and radio_type to the
 * path resolved for API_NAME. The request values come from a WPSStatusApi.Status rather than from
 * a type declared here.
 */
package com.zalvono.dsrouter.wifi.webapi

import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object WPSMainPBCApi {

    private const val API_NAME = "SYNO.Wifi.WPS.Main.PBC"

    private const val API_METHOD_SET = "set"

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun setAsync(
                @Path("path") path: String,
                @Field("api") api: String = API_NAME,
                @Field("method") method: String = API_METHOD_SET,
                @Field("version") version: Int = 1,
                @Field("network_id") networkId: Int,
                @Field("radio_type") radioType: String
        ): Deferred<BaseVo<Void>>
    }

    /**
     * Only networkId and radioType are read from the status. Named arguments skip the defaulted
     * fields, which stay at method set and version 1.
     */
    fun setAsync(connectionManager: ConnectionManager, wps: WPSStatusApi.Status): Deferred<BaseVo<Void>> =
            connectionManager.createApiService(Services::class.java)
                    .setAsync(
                            connectionManager.getPath(API_NAME),
                            networkId = wps.networkId,
                            radioType = wps.radioType
                    )
}
