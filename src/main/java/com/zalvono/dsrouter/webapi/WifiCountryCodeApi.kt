/*
 * Fetches the Wi-Fi country code setting as a Deferred result by posting a form-encoded request to
 * the path that the ConnectionManager gives for the API name.
 */
package com.zalvono.dsrouter.webapi

import androidx.annotation.CheckResult
import com.zalvono.dsrouter.legacy.vos.CountryCodeSettingVo
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object WifiCountryCodeApi {
    private const val API_NAME = "SYNO.Wifi.CountryCode.Setting"
    private const val API_METHOD_GET = "get"

    @CheckResult
    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<CountryCodeSettingVo>> {
        return connectionManager.createApiService(Services::class.java).getAsync(
                connectionManager.getPath(API_NAME)
        )
    }

    private interface Services {

        /**
         * getAsync above passes only the path, so the Kotlin default values fill in the form
         * fields: api, method "get" and version 1.
         */
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getAsync(
                @Path(value = "path") path: String,
                @Field(value = "api") api: String = API_NAME,
                @Field(value = "method") method: String = API_METHOD_GET,
                @Field(value = "version") version: Int = 1
        ): Deferred<BaseVo<CountryCodeSettingVo>>
    }
}
