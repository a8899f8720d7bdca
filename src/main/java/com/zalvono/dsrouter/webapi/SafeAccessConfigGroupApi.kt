/*
 * Requests the Safe Access configuration groups with "interface" as the additional field. getAsync
 * creates the Retrofit service and resolves the path for API_NAME. It posts a
 * SafeAccessConfigGroupGet as the request body, not as form fields, and the Deferred resolves to a
 * BaseVo wrapping SafeAccessConfigGroupListVo.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.Gson
import com.zalvono.dsrouter.legacy.vos.SafeAccessConfigGroupListVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuoteParam
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

object SafeAccessConfigGroupApi {
    private const val API_NAME = "SYNO.SafeAccess.AccessControl.ConfigGroup"
    private const val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<SafeAccessConfigGroupListVo>>
    {
        return connectionManager.createApiService(Services::class.java).getAsync(
            connectionManager.getPath(API_NAME), SafeAccessConfigGroupGet(listOf("interface")))
    }

    /**
     * Request body whose api, method and version are fixed on every instance and carry converter
     * annotations; only additional varies, held as a JSON string.
     */
    class SafeAccessConfigGroupGet private constructor(
        @field:NoDoubleQuoteParam val additional: String) {
        @field:ApiName val api: String = API_NAME
        @field:Method val method: String = API_METHOD_GET
        @field:Version val version: Int = 1

        /**
         * Serialises the list with Gson, so listOf("interface") becomes the string ["interface"]
         * handed to the private constructor.
         */
        constructor(additional: List<String>):this(Gson().toJson(additional))
    }

    private interface Services {
        @POST("webapi/{path}")
        fun getAsync(@Path("path") path: String,
                     @Body additional: SafeAccessConfigGroupGet): Deferred<BaseVo<SafeAccessConfigGroupListVo>>
    }
}
