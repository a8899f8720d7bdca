/*
 * Fetches the router's IPv4 and IPv6 connection status and turns each into a state the UI can
 * show. getAsync builds the Retrofit service from the given ConnectionManager and resolves the
 * endpoint path for API_NAME. It then posts a form with api, method "get" and version 1, and the
 * Deferred yields a BaseVo wrapping ConnectionStatusVo. getConnectionStatus maps each IPStatus to
 * a ConnectionStatus, whose title, description and icon drive the display.
 */
package com.zalvono.dsrouter.webapi

import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object RouterConnectionStatusApi {
    private const val API_NAME = "SYNO.Core.Network.Router.ConnectionStatus"
    private const val API_METHOD_GET = "get"

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<ConnectionStatusVo>>
    {
        return connectionManager.createApiService(Services::class.java).getRouterConnectionStatusAsync(
            connectionManager.getPath(API_NAME)
        )
    }

    data class ConnectionStatusVo(
        val ipv4: IPStatus,
        val ipv6: IPStatus
    ) {
        /**
         * Each constant pairs a title string, a description string and a status icon; CONNECTED
         * uses the good icon, while RESTRICT and DISCONNECTED share the error icon.
         */
        enum class ConnectionStatus (@StringRes private val titleRes: Int, @StringRes private val descRes: Int, @DrawableRes private val iconRes: Int){
            CONNECTED(R.string.status_connected, R.string.overview_connected_desc, R.drawable.icon_overview_status_good),
            RESTRICT(R.string.net_status_limit_connection, R.string.overview_abnormal_desc, R.drawable.icon_overview_status_error),
            DISCONNECTED(R.string.status_disconnected, R.string.overview_disconnected_desc, R.drawable.icon_overview_status_error);

            /**
             * Looked up through CoreModule.applicationContext on every read rather than cached, so
             * the text comes from the context's resources at the time of access.
             */
            val title: String
                get() = CoreModule.applicationContext.getString(titleRes)

            val desc: String
                get() = CoreModule.applicationContext.getString(descRes)

            @get:DrawableRes
            val icon: Int
            get() = iconRes
        }

        data class IPStatus(
            @field:SerializedName("conn_status") var connStatus: String,
            var ifname: String,
            var ip: String,
            var pppoe: Boolean) {

            fun getConnectionStatus(): ConnectionStatus {
                return when {
                    "normal" == connStatus -> ConnectionStatus.CONNECTED
                    !TextUtils.isEmpty(ip) -> ConnectionStatus.RESTRICT
                    else -> ConnectionStatus.DISCONNECTED
                }
            }
        }

    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getRouterConnectionStatusAsync(@Path("path") path: String,
                                           @Field("api") api: String = API_NAME,
                                           @Field("method") method: String = API_METHOD_GET,
                                           @Field("version") version: Int = 1): Deferred<BaseVo<ConnectionStatusVo>>
    }
}
