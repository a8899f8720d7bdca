/*
 * Holds process-wide state for the current router session and builds connection managers from it.
 * setCurrentConnectionInfo stores the address, account, protocol, cookie handler and web API
 * table. currentConnectionManager then lazily builds a DSRouterConn from those values and keeps it
 * only through a weak reference, so it is rebuilt after garbage collection or after the info is
 * replaced. clearCurrentConnectionInfo drops all of this state. The firmware checks parse a build
 * number out of RouterInfoManager's firmware version string and cache it until the state is
 * cleared.
 */
package com.zalvono.dsrouter.core

import android.content.Context
import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.zalvono.dsrouter.core.webapi.AppWebApiException
import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.SynoClearableCookieJar
import com.zalvono.sylibx.webapi.extension.require
import com.zalvono.sylibx.webapi.vo.BaseVo
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import java.lang.ref.WeakReference
import java.net.CookieHandler

/**
 * The entry point of DSRouter Core Module, and the bridge between DSRouter Core and other modules.
 *
 * Usage: Call [CoreModule.init] with the application context before any other function calls.
 */
object CoreModule {

    @JvmStatic
    fun init(context: Context) {
        // Stores the application context rather than the caller's context, so a passed Activity is
        // not retained by this singleton.
        applicationContext = context.applicationContext
    }

    /**
     * Lateinit, so reading it before init throws UninitializedPropertyAccessException;
     * currentConnectionManager reads it when it builds a connection.
     */
    lateinit var applicationContext: Context
    private var connectionInfo: ConnectionInfo? = null
    private var cookieHandler: CookieHandler? = null
    private var webApiInfo: Map<String, ApiVo>? = null

    /**
     * 0 means not yet parsed. A version string that cannot be parsed also leaves 0, so it is
     * parsed again on every later check.
     */
    private var firmwareVersionNumber = 0

    @JvmStatic
    fun setCurrentConnectionInfo(userInputAddress: String, account: String, isHttps: Boolean, cookieHandler: CookieHandler? = null, webApiInfo: Map<String, ApiVo>) {
        connectionInfo = ConnectionInfo(userInputAddress, account, isHttps)
        this@CoreModule.cookieHandler = cookieHandler
        this@CoreModule.webApiInfo = webApiInfo
        // Drops the cached manager so that the next currentConnectionManager read builds one from
        // the new values. The cached firmwareVersionNumber is not reset here; only
        // clearCurrentConnectionInfo resets it.
        connectionManager = WeakReference(null)
    }

    @JvmStatic
    fun clearCurrentConnectionInfo() {
        connectionInfo = null
        cookieHandler = null
        webApiInfo = null
        firmwareVersionNumber = 0
        connectionManager = WeakReference(null)
    }

    private fun unifyAddress(address: String?): String {
        if (address == null)
            return ""

        // Returns the parsed URL's authority followed by its path, without the scheme, query or
        // fragment. A null address returns an empty string.
        val synoURL = SynoURL(address.trim(), true)
        return synoURL.url.authority + synoURL.url.path
    }

    val isConnectedWithQuickConnectId: Boolean
        get() {
            val host = unifyAddress(currentConnectionManager.require().userInputAddress)
                    .split(*charArrayOf()).first()
                    .split(*charArrayOf()).first()
            return RelayUtil.isQuickConnectId(host)
        }

    @JvmStatic
    fun isSRM1Point3Later(): Boolean {
     fetchFirmwareVersionNumber()
        // Compares with a strict greater-than against the build threshold in Constant;
        // isSRM1Point3Point1Later and isSRM1Point4Later below follow the same pattern.
        return firmwareVersionNumber > Constant.SRM_BUILD_NUM_1_3_MIN
    }

    @JvmStatic
    fun isSRM1Point3Point1Later(): Boolean {
        fetchFirmwareVersionNumber()
        return firmwareVersionNumber > Constant.SRM_BUILD_NUM_1_3_1_MIN
    }
    @JvmStatic
    fun isSRM1Point4Later(): Boolean {
        fetchFirmwareVersionNumber()
        return firmwareVersionNumber > Constant.SRM_BUILD_NUM_1_4_MIN
    }
    private fun fetchFirmwareVersionNumber() {
        if(firmwareVersionNumber == 0){
            val version = RouterInfoManager.routerInfo.firmwareVersion
            // The build number is taken as the first word after the first dash. For example,
            // "1.3.1-9346 Update 4" splits into "1.3.1" and "9346 Update 4", which yields 9346. A
            // string with no dash, or with a non-numeric word after it, yields 0.
            firmwareVersionNumber = version.split("-").getOrNull(1)
                ?.split(" ")?.firstOrNull()?.toIntOrNull() ?: 0
        }
    }

    private class DSRouterConn(
        context: Context, baseUrl: HttpUrl, account: String, userInputAddress: String,
        clearableCookieJar: ClearableCookieJar, connectionTimeout: Long = 30, readTimeout: Long = 60
    ) : ConnectionManager(
        context, baseUrl, account, userInputAddress, clearableCookieJar, connectionTimeout, readTimeout
    ) {
        override fun validate(vo: BaseVo<*>?) {
            // Any error object in the response is turned into an AppWebApiException carrying its
            // code before the base validation runs.
            vo?.error?.let {
                throw AppWebApiException(it.code)
            }
            super.validate(vo)
        }

        override fun setupOkHttpBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
            // Returns the builder unchanged, so the client keeps the base class's settings.
            return builder
        }
    }

    data class ConnectionInfo(
        val userInputAddress: String, val account: String, val isHttps: Boolean
    ) {
        val baseUrl: HttpUrl
            get() = com.zalvono.lib.util.SynoURL.composeValidURL(userInputAddress, isHttps,
                Constant.SRM_HTTP_PORT, Constant.SRM_HTTPS_PORT)
                .url
                .toHttpUrlOrNull()!!
    }

    private var connectionManager: WeakReference<ConnectionManager> = WeakReference(null)

    val currentConnectionManager: ConnectionManager?
        get() = connectionManager.get() ?: run {
            val connectionInfo = connectionInfo
                ?: return null
            val webApiInfo = webApiInfo
                ?: return null
            val cookieHandler = cookieHandler
                ?: return null

            DSRouterConn(
                applicationContext,
                connectionInfo.baseUrl,
                connectionInfo.account,
                connectionInfo.userInputAddress,
                SynoClearableCookieJar(cookieHandler)
            ).apply {
                setWebApiInfo(webApiInfo)
            }.also {
                // Caches the new manager weakly, so it lives only as long as some caller keeps a
                // strong reference to it.
                this.connectionManager = WeakReference(it)
            }
        }
}
