/*
 * Reads and writes the mesh LED status through the SYNO.Mesh.Led.Status web API. Each call builds
 * a Retrofit service from the ConnectionManager, resolves the API's path, and returns a Deferred
 * that the caller awaits. The read call sends its parameters as a LedGet body object, while the
 * write call sends form-encoded fields.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.Gson
import com.zalvono.dsrouter.legacy.vos.MeshLedStatusVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuoteParam
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object MeshLedStatusApi {
    private const val API_NAME = "SYNO.Mesh.Led.Status"
    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET_ALL = "set_all"

    /**
     * Asks for domain 0 only; LedGet turns listOf(0) into the JSON text "[0]" before the request
     * is built.
     */
    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<MeshLedStatusVo>> {
        val services = connectionManager.createApiService(Services::class.java)
        return services.getLedAsync(connectionManager.getPath(API_NAME), LedGet(listOf(0)))
    }

    /**
     * Only ledMode and schedule come from the caller; api, method "set_all" and version 1 use the
     * Services defaults, and the Void payload means only the BaseVo wrapper carries a result.
     */
    fun setAsync(connectionManager: ConnectionManager, ledMode: String, schedule: String): Deferred<BaseVo<Void>> {
        val services = connectionManager.createApiService(Services::class.java)
        return services.setLedAsync(connectionManager.getPath(API_NAME), ledMode = ledMode, schedule = schedule)
    }

    private interface Services {
        @POST("webapi/{path}")
        fun getLedAsync(@Path("path") path: String, @Body domain: LedGet): Deferred<BaseVo<MeshLedStatusVo>>

        @POST("webapi/{path}")
        @FormUrlEncoded
        fun setLedAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_SET_ALL,
            @Field("version") version: Int = 1,
            @Field("led_mode") ledMode: String,
            @Field("schedule") schedule: String
        ): Deferred<BaseVo<Void>>
    }

    /**
     * The constructor is private, so callers must go through the List<Int> constructor, and domain
     * is therefore always Gson-produced JSON array text.
     */
    class LedGet private constructor(@NoDoubleQuoteParam val domain: String) {
        /**
         * api, method and version are never read in Kotlin and are tagged with ApiName, Method and
         * Version for the body converter, hence the suppressions.
         */
        @Suppress("UNUSED")
        @ApiName
        val api = API_NAME
        @Suppress("UNUSED")
        @Method
        val method = API_METHOD_GET
        @Suppress("UNUSED")
        @Version
        val version = 1

        /**
         * Gson serializes the list as an array, for example listOf(0, 2) becomes "[0,2]".
         */
        constructor(domain: List<Int>) : this(Gson().toJson(domain))
    }
}
