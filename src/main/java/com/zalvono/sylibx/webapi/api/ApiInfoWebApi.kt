/*
 * Asks the server for its full list of web APIs, and pings it, through Retrofit services built by
 * a ConnectionManager. ApiInfo is the request body; its annotated fields carry the API name,
 * method, version and query value. ApiInfoVo types the reply as a map from API name to ApiVo. Both
 * calls return Deferred values, so callers must await them.
 */
package com.zalvono.sylibx.webapi.api

import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuoteParam
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo
import java.util.HashMap
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

object ApiInfoWebApi {
    class ApiInfo {
        @ApiName
        val api = WebApiDefine.SYNO_API_INFO

        @Method
        val method = "query"

        @Version
        val version = 1

        @NoDoubleQuoteParam
        val query = "all"
    }

    class ApiInfoVo : BaseVo<HashMap<String, ApiVo>>()

    private interface ApiInfoServices {
        @POST("webapi/{path}")
        fun queryAsync(@Path("path") path: String, @Body apiInfo: ApiInfo = ApiInfo()): Deferred<ApiInfoVo>

        /**
         * Ping uses a fixed path rather than one looked up from the connection manager.
         */
        @GET("webman/pingpong.cgi")
        fun pingAsync(): Deferred<BaseVo<Void>>
    }

    fun queryAllAsync(connectionManager: ConnectionManager): Deferred<ApiInfoVo> {
        // The path for the API info entry fills {path}, and the default ApiInfo body is sent.
        return connectionManager.createApiService(ApiInfoServices::class.java).queryAsync(connectionManager.getPath(WebApiDefine.SYNO_API_INFO))
    }

    fun pingAsync(connectionManager: ConnectionManager): Deferred<BaseVo<Void>> {
        return connectionManager.createApiService(ApiInfoServices::class.java).pingAsync()
    }
}
