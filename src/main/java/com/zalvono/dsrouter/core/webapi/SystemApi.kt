/*
 * Fetches system information from the router's web API and turns the clock it reports into a
 * Calendar. infoAsync builds a Retrofit service from the given ConnectionManager and posts a form
 * to webapi/{path}, where the path is looked up for the API name. The api, method and version
 * fields have fixed defaults, so callers pass only the path. The reply is parsed into
 * SystemInfoVo, whose routerTime property reads the time string in the zone the router reports.
 */
package com.zalvono.dsrouter.core.webapi

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.core.util.TimeZoneResolver
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.extension.require
import com.zalvono.sylibx.webapi.vo.BaseVo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.parcelize.Parcelize
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object SystemApi {
    private const val API_NAME = "SYNO.Core.System"
    private const val API_METHOD_INFO = "info"

    fun infoAsync(connectionManager: ConnectionManager): Deferred<BaseVo<SystemInfoVo>> {
        return connectionManager.createApiService(Services::class.java)
            .getInfoAsync(path = connectionManager.getPath(API_NAME))
    }

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        fun getInfoAsync(@Path("path") path: String,
                         @Field("api") api: String = API_NAME,
                         @Field("method") m: String = API_METHOD_INFO,
                         @Field("version") v: Int = 1): Deferred<BaseVo<SystemInfoVo>>
    }

    @Parcelize
    data class SystemInfoVo(
        @SerializedName("firmware_ver") val firmwareVer: String,
        @SerializedName("model") val model: String,
        @SerializedName("ram_size") val ramSize: Int,
        @SerializedName("serial") val serial: String,
        @SerializedName("time_zone") val timeZone: String,
        @SerializedName("time") val time: String,
        @SerializedName("up_time") val upTime: String
    ) : Parcelable {
        /**
         * Computed on each read and has no backing field, so only the constructor properties are
         * parcelled.
         */
        val routerTime: Calendar
            @SuppressLint("SimpleDateFormat")
            get() {
                val timeZone = TimeZoneResolver.resolve(timeZone)
                // Starts at the current moment in the router's zone, so a time string that fails
                // to parse yields "now" instead of an exception.
                var calendar = Calendar.getInstance(timeZone)
                try {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    // The zone must be set before parsing, or the wall-clock string would be read
                    // in the device's zone and shifted.
                    sdf.timeZone = timeZone
                    calendar.time = sdf.parse(time).require()
                } catch (e: ParseException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return calendar
            }

    }
}
