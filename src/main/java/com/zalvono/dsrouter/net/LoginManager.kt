/*
 * Logs in to a router in the background and reports the result to a listener on the main thread. A
 * caller sets the shared fields (loginData, otp, listener, needTestSession, isFirstTimeInstall)
 * and then starts a coroutine on the IO dispatcher. That coroutine validates the device,
 * authenticates unless the current session can be reused, and fetches router info. Each new
 * request cancels the previous job. A separate check path succeeds only when the router says
 * first-time installation is needed. The companion records router details in default shared
 * preferences and in the history list.
 */
package com.zalvono.dsrouter.net

import android.content.Context
import android.preference.PreferenceManager
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.data.RouterInfo
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.dsrouter.legacy.net.LoginData
import com.zalvono.dsrouter.legacy.net.WebApiException
import com.zalvono.dsrouter.profile.HistoryItemVo
import com.zalvono.dsrouter.profile.HistoryManager
import com.zalvono.dsrouter.util.AppUtil
import com.zalvono.lib.util.SynoURL
import com.zalvono.sylib.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginManager(_context: Context) {
    interface LoginListener {
        fun onLoginSuccess()
        fun onLoginFail(e: Exception)
    }

    /**
     * Replaced as a whole by the four-argument login. Every later step reads address, account and
     * session from whichever object is current.
     */
    private var loginData = LoginData()
    private val context = _context.applicationContext
    private var otp: String? = null
    var onLoginListener: LoginListener? = null
        set(loginListener) {
            field = loginListener
        }

    private var needTestSession = false
    /**
     * Setting true overwrites the account and password of the current loginData. A later
     * four-argument login replaces that object and discards those values. The flag also skips the
     * welcome-installer check, cookie removal, session reuse and profile saving.
     */
    var isFirstTimeInstall = false
        set(b) {
            field = b
            if (b) {
                loginData.account = "admin"
                loginData.password = ""
            }
        }

    /**
     * Holds the running check or login coroutine, so that starting another request or calling
     * cancel can stop it.
     */
    private var job: Job? = null

    /**
     * Rebuilt on every read from loginData.address and isHttps, using the default HTTP and HTTPS
     * ports from Constant.
     */
    val url: URL
        get() = SynoURL.composeValidURL(loginData.address, loginData.isHttps,
            Constant.SRM_HTTP_PORT, Constant.SRM_HTTPS_PORT).url

    fun checkRouterUninstalled(address: String, onSuccess: () -> Unit, onFail: (Exception) -> Unit) {
        loginData.address = address
        // Must follow the address assignment, because the url getter reads loginData.address.
        loginData.url = url
        job?.cancel()
        job = asyncCheckUninstalled(onSuccess, onFail)
    }

    fun login(address: String) {
        AppUtil.clearData(false)

        loginData.address = address
        loginData.url = url

        job?.cancel()
        job = asyncLogin()
    }

    @JvmOverloads
    fun login(loginData: LoginData, otp: String?, onLoginListener: LoginListener, needTestSession: Boolean = false) {
        this.loginData = loginData
        this.otp = otp
        this.onLoginListener = onLoginListener
        this.needTestSession = needTestSession

        login(loginData.address)
    }

    /**
     * Uses a two-second timeout. Only a NEED_FIRST_TIME_INSTALL error from loginCheck counts as
     * success. If loginCheck returns normally, the router needs no install and onFail gets a
     * privilege error; this includes the case where isFirstTimeInstall makes loginCheck return
     * early.
     */
    private fun asyncCheckUninstalled(onSuccess: () -> Unit, onFail: (Exception)-> Unit) = CoroutineScope(Dispatchers.IO).launch {
        try {
            val cm = ConnectionManager(loginData)
            cm.setTimeoutSecs(2)
            loginCheck(cm)

            // should not get here.
            withContext(Dispatchers.Main) {
                onFail(WebApiException(WebApiErrorCode.ErrorCode.WEBAPI_AUTH_ERR_PRIVILEGE.code))
            }
        } catch (e: WebApiException) {
            withContext(Dispatchers.Main) {
                if (e.error == WebApiErrorCode.ErrorCode.NEED_FIRST_TIME_INSTALL.code) {
                    onSuccess.invoke()
                } else {
                    e.printStackTrace()
                    onFail.invoke(e)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                onFail(e)
            }
        }
    }

    @Throws(IOException::class)
    private suspend fun sendLoginRequest(): RouterInfo {
        val cm = ConnectionManager(loginData)
        cm.setTimeoutSecs(10)

        val rv: RouterInfo
        try {
            loginCheck(cm)

            var needAuth = true

            if (cm.testLogin()) {
                needAuth = !(isFirstTimeInstall || needTestSession)
            }

            if (needAuth) {
                // Stores the new session id in loginData, replacing any earlier one.
                loginData.sessionId = cm.auth(otp).sid ?: ""
            }

            rv = cm.getRouterInfoCompoundRequest() as RouterInfo
        } finally {
            cm.resetTimeoutSecs()
            ConnectionManager.updateInstance(cm)
        }
        cm.save()

        return rv
    }

    @Throws(IOException::class)
    private suspend fun loginCheck(cm: ConnectionManager) {
        // Query all the prerequisites here to validate the device.
        cm.queryAll()

        // Check if device is legal
        cm.validateRouter()

        if (isFirstTimeInstall) {
            return
        }

        // Check whether no need first time installation
        val vo = cm.getWelcomeInstallerStatus()
        if (!vo.data.isHideWelcomeInstaller) {
            throw WebApiException(WebApiErrorCode.ErrorCode.NEED_FIRST_TIME_INSTALL.code)
        }
    }

    private fun asyncLogin() = CoroutineScope(Dispatchers.IO).launch {
        try {
            // Stored cookies are removed only for a normal login, so a session test or first-time
            // install keeps them for testLogin.
            if (!needTestSession && !isFirstTimeInstall) {
                CipherPersistentCookieStore(context).removeAll()
            }
            val routerInfo = sendLoginRequest()
            if (!isFirstTimeInstall) {
                addProfile(routerInfo)
            }
            RouterInfoManager.routerInfo = routerInfo

            // Order on the main thread: mark the shared instance as running, flag the certificate,
            // notify the listener, then pass the connection details to CoreModule.
            withContext(Dispatchers.Main) {
                ConnectionManager.instance.isLoginAndRunning = true

                CertificateStorageManager.setIsLegalCertificate(true)
                onLoginListener?.onLoginSuccess()

                val cm = ConnectionManager.instance
                CoreModule.setCurrentConnectionInfo(
                    cm.address!!,
                    cm.account!!,
                    cm.isHttps,
                    cm.httpClient.cookieHandler,
                    cm.webApiInfo.getAllMap()
                )
            }
        } catch (e: Exception) {
            // Any exception, including one thrown inside the main-thread block, ends here and
            // reaches onLoginFail.
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                onLoginListener?.onLoginFail(e)
            }
        }
    }

    /**
     * Does nothing for null. Otherwise writes the preference keys and adds or updates a history
     * record built from the whole current loginData.
     */
    fun addProfile(routerInfo: RouterInfo?) {
        routerInfo?.let {
            addRouterInfoToSharedPreferences(context, it, loginData.address, loginData.account)
            HistoryManager.getInstance().addOrUpdateRecord(
                HistoryItemVo.HistoryItem(it.serverName, it.serial, loginData)
            )
        }
    }

    fun cancel() {
        job?.cancel()
    }

    companion object {
        @JvmStatic
        fun clearRouterInfoInSharedPreferences(context: Context) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.remove("login_ds_serial")
            editor.remove("topology")
            editor.remove("address")
            editor.remove("user")
            editor.remove("firmware_version")
            editor.remove("model")
            editor.apply()
        }

        private fun addRouterInfoToSharedPreferences(context: Context, routerInfo: RouterInfo, address: String?, account: String?) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putString("login_ds_serial", routerInfo.serial)
                .putString("topology", routerInfo.topology)
                .putString("address", address)
                .putString("user", account)
                .putBoolean("need_auto_login", true)
                .putString("firmware_version", routerInfo.firmwareVersion)
                .putString("model", routerInfo.model)
                .apply()
        }

        /**
         * Returns without saving when context is null. The history record takes the explicit
         * address, account and password instead of a LoginData object.
         */
        fun addProfileWithoutLogin(context: Context?, routerInfo: RouterInfo, address: String, account: String, password: String) {
            if (context == null) return

            addRouterInfoToSharedPreferences(context, routerInfo, address, account)
            HistoryManager.getInstance().addOrUpdateRecord(
                HistoryItemVo.HistoryItem(routerInfo.serverName, routerInfo.serial, address, account, password, true, true, true)
            )
        }
    }
}
