/*
 * Sends a plain GET to a fixed CGI path, without the api, method or version fields the other calls
 * send. The reply is typed as BaseVo<Void>, so only its envelope carries information.
 */
package com.zalvono.dsrouter.core.webapi

import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.GET

object PingPongApi {

    fun pingPongAsync(connectionManager: ConnectionManager): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(
            Services::class.java
        ).pingPongAsync()
    }

    private interface Services {
        @GET("webman/pingpong.cgi")
        fun pingPongAsync(): Deferred<BaseVo<Void>>
    }
}
