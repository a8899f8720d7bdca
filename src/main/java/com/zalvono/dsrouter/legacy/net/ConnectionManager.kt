/*
 * Keeps one router session: login data that is loaded from storage or passed in, one shared HTTP
 * client built on demand over a persistent cookie store, and a web API service bound to the login
 * URL that every remote call goes through. Each remote method looks up an API's path in webApiInfo
 * by name, sends the request, awaits the deferred reply and usually passes it to validate.
 * validate turns an empty reply, a reported error or a false success flag into a WebApiException.
 * queryAll refreshes webApiInfo from the server's API list, and login encrypts credentials with
 * key data fetched just before each request. Callback-style methods do their work on
 * Dispatchers.IO and deliver results on the Main dispatcher, while a companion holds the
 * process-wide instance and points Glide's image loading at that instance's client.
 */
package com.zalvono.dsrouter.legacy.net

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.GlideApp
import com.zalvono.dsrouter.core.data.RouterInfo
import com.zalvono.dsrouter.core.webapi.SystemApi
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode
import com.zalvono.dsrouter.core.webapi.WelcomeInstallerModeVo
import com.zalvono.dsrouter.legacy.data.IspSettingData
import com.zalvono.dsrouter.legacy.data.UpdateStatus
import com.zalvono.dsrouter.legacy.net.api.ApiAuth
import com.zalvono.dsrouter.legacy.net.api.ApiCompound
import com.zalvono.dsrouter.legacy.request.AdditionalRequestVo
import com.zalvono.dsrouter.legacy.request.ModelCapabilityRequestVo
import com.zalvono.dsrouter.legacy.vos.AppCapabilityVo
import com.zalvono.dsrouter.legacy.vos.CipherData
import com.zalvono.dsrouter.legacy.vos.FirewallForwardConfVo
import com.zalvono.dsrouter.legacy.vos.LoginVo
import com.zalvono.dsrouter.legacy.vos.NetworkInfoVo
import com.zalvono.dsrouter.legacy.vos.NetworkTopologyVo
import com.zalvono.dsrouter.legacy.vos.PinCodeAuthVo
import com.zalvono.dsrouter.legacy.vos.RegisterTokenVo
import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequest
import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequestListVo
import com.zalvono.dsrouter.legacy.vos.UpgradeServerDownloadVo
import com.zalvono.dsrouter.legacy.vos.UpnpVo
import com.zalvono.dsrouter.legacy.vos.UserGetVo
import com.zalvono.dsrouter.legacy.vos.VPNStatusVo
import com.zalvono.dsrouter.legacy.vos.WanDetectionVo
import com.zalvono.dsrouter.legacy.vos.WelcomeInstaller
import com.zalvono.dsrouter.legacy.vos.WifiInfoListVo
import com.zalvono.sylib.syapi.webapi.net.Api
import com.zalvono.sylib.sycertificatemanager.interceptor.SynoCertificateInterceptor
import com.zalvono.sylib.syhttp3.SyHttpClient
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore
import com.zalvono.sylib.syhttp3.cookieStore.CookieMigrator
import com.zalvono.sylib.syhttp3.cookieStore.PersistentCookieStore
import com.zalvono.sylib.syhttp3.interceptors.UserAgentInterceptor
import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair
import com.zalvono.sylib.syhttp3.util.CgiEncryption
import java.io.IOException
import java.io.InputStream
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class ConnectionManager {
    /**
     * logout resets this to false, and nothing else in this class writes it.
     */
    var isLoginAndRunning: Boolean = false

    /**
     * Built on the first read of httpClient. clearData drops it, so the next read builds a new
     * client with the current timeout and address.
     */
    private var syHttpClient: SyHttpClient? = null

    /**
     * Assigned only when the login URL converts to an okhttp URL. Until then, any read throws
     * because a lateinit property is still uninitialized.
     */
    internal lateinit var webApiService: WebApiService

    /**
     * Used for both the connect and the read timeout. It is read when a client is built and
     * rewritten by setTimeoutSecs.
     */
    private var timeOutSec: Long = TIMEOUT_SEC

    /**
     * Created from the application context on first use. Every client's cookie handler and the
     * session-clearing methods share this one store.
     */
    private val cookieStore: PersistentCookieStore by lazy {
        CipherPersistentCookieStore(context)
    }

    /**
     * Looked up by API name to get each request's path. queryAll fills it, save persists it and
     * load restores it.
     */
    val webApiInfo = WebApiInfo()

    /**
     * Built lazily over the same webApiInfo object. It decides API versions and which sub-requests
     * go into a compound request.
     */
    val webApiCapability: WebApiCapability by lazy {
        WebApiCapability(webApiInfo)
    }

    /**
     * Every constructor assigns this, either directly or through load, before anything reads it.
     */
    private var loginData: LoginData? = null

    /**
     * Restores the saved session, exactly as load does.
     */
    constructor() {
        load()
    }

    /**
     * Uses the given data as is and binds the service to its URL without reading stored state.
     */
    constructor(loginData: LoginData) {
        this.loginData = loginData
        // loginData must be assigned before this call, because building the client reads the login
        // address.
        createWebApiService(loginData.url)
    }

    /**
     * Wraps the bare URL in fresh login data and goes through the login-data constructor.
     */
    constructor(url: URL) : this(LoginData(url = url))

    val url: URL?
        get() = loginData?.url

    val address: String?
        get() = loginData?.address

    val account: String?
        get() = loginData?.account

    /**
     * With no login data this reports HTTPS.
     */
    val isHttps: Boolean
        get() = loginData?.isHttps ?: true

    /**
     * True as soon as a URL is known. Whether the session is still valid on the router is only
     * checked by testLogin.
     */
    val isLogin: Boolean
        get() = loginData?.url != null

    /**
     * If the URL is null or cannot be converted, webApiService keeps its previous value. Reading
     * httpClient here builds the shared client if none exists yet.
     */
    private fun createWebApiService(loginUrl: URL?) {
        loginUrl?.toHttpUrlOrNull()?.let {
            webApiService = WebApiService.Creator.newService(httpClient.client, it)
        }
    }

    /**
     * Persists both login data and the API table so that load can restore a session without asking
     * the router first.
     */
    fun save() {
        loginData?.save()
        webApiInfo.save(context)
    }

    fun load() {
        val data = LoginData().apply { load() }
        // Set before createWebApiService, since the client it may build reads loginData's address.
        loginData = data
        createWebApiService(data.url)
        // The API table is restored after the service is bound, so the path lookups made by later
        // calls can resolve.
        webApiInfo.load(context)
    }

    /**
     * Unlike reading httpClient, this never builds a client.
     */
    fun hasHttpClient(): Boolean {
        return syHttpClient != null
    }

    /**
     * Double-checked creation under a class-wide lock builds the client once per cleared state. In
     * the same step, Glide's URL loader is re-registered so that images use the same okhttp
     * client, cookies and timeouts.
     */
    val httpClient: SyHttpClient
        get() {
            // Fast path that skips the lock once a client exists.
            if (syHttpClient != null) {
                return syHttpClient!!
            }
            synchronized(ConnectionManager::class.java) {
                if (syHttpClient == null) {
                    syHttpClient = createSyHttpClient()
                    // Done inside the lock together with the creation, so Glide is only pointed at
                    // a freshly built client.
                    GlideApp.get(context).registry.replace(
                        GlideUrl::class.java, InputStream::class.java,
                        OkHttpUrlLoader.Factory(syHttpClient!!.client)
                    )
                }
            }
            return syHttpClient!!
        }

    /**
     * Each call returns a new, independent client. The shared one is created only through
     * httpClient.
     */
    private fun createSyHttpClient(): SyHttpClient {
        val httpClient = SyHttpClient()
        httpClient.apply {
            setConnectTimeout(timeOutSec, TimeUnit.SECONDS)
            setReadTimeout(timeOutSec, TimeUnit.SECONDS)
            // ACCEPT_ALL stores every cookie the router sends in the shared persistent store.
            setCookieHandler(CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL))
            // Index 0 places MyRelayInterceptor ahead of every interceptor that is already
            // registered.
            addInterceptor(0, MyRelayInterceptor())
            setVerifyCertificateFingerprint(false)
            // The certificate interceptor receives this client, the context and the login address,
            // so loginData must be set.
            addInterceptor(SynoCertificateInterceptor(this, context, loginData!!.address))
        }
        return httpClient
    }

    /**
     * Builds a separate client with the same settings instead of the shared one. Only the legacy
     * pin-code branch uses it.
     */
    private fun createHttpClientWithoutAgentInterceptor(): OkHttpClient {
        val okHttpClient = createSyHttpClient().client
        return removeUserAgentInterceptor(okHttpClient)
    }

    /**
     * Works on newBuilder, so the passed client keeps its interceptors. Only network interceptors
     * of the UserAgentInterceptor type are removed, and application interceptors are left in
     * place.
     */
    private fun removeUserAgentInterceptor(client: OkHttpClient): OkHttpClient {
        val builder: OkHttpClient.Builder = client.newBuilder()
        val iterator: MutableIterator<Interceptor> = builder.networkInterceptors().iterator()
        while (iterator.hasNext()) {
            val interceptor = iterator.next()
            if (interceptor is UserAgentInterceptor) {
                iterator.remove()
            }
        }
        return builder.build()
    }

    fun resetTimeoutSecs() {
        setTimeoutSecs(TIMEOUT_SEC)
    }

    /**
     * Stores the value for clients built later and applies it to the current client, building that
     * client first if needed.
     */
    fun setTimeoutSecs(secs: Long) {
        timeOutSec = secs
        val httpClient = this.httpClient
        httpClient.setConnectTimeout(timeOutSec, TimeUnit.SECONDS)
        httpClient.setReadTimeout(timeOutSec, TimeUnit.SECONDS)
    }

    /**
     * The checks run in order. A null reply gives WEBAPI_EMPTY_VO. A reported error throws with
     * its own code, even when success is set. Otherwise a false success flag gives
     * WEBAPI_ERR_UNKNOWN.
     */
    private fun <T> validate(vo: BaseVo<T>?) {
        if (vo == null) {
            throw WebApiException(WebApiErrorCode.ErrorCode.WEBAPI_EMPTY_VO.code)
        }
        vo.error?.let {
            throw WebApiException(it.code)
        }
        if (!vo.success) {
            throw WebApiException(WebApiErrorCode.ErrorCode.WEBAPI_ERR_UNKNOWN.code)
        }
    }

    /**
     * Only the has_fail flag of the compound data is examined. The outer success and error fields
     * are not checked, and vo.data is cast directly to CompoundResultVo.
     */
    fun validateCompound(vo: BaseVo<out Any?>?) {
        if (vo == null) {
            throw WebApiException(WebApiErrorCode.ErrorCode.WEBAPI_EMPTY_VO.code)
        }else {
            val compoundResultVo = vo.data as CompoundResultVo
            if (compoundResultVo.has_fail) {
                throw WebApiException(WebApiErrorCode.ErrorCode.WEBAPI_ERR_UNKNOWN.code)
            }
        }
    }

    /**
     * The router check runs first, so a device that fails both checks is reported as NOT_A_ROUTER.
     * The second capability check alone yields APP_VERSION_TOO_OLD.
     */
    @Throws(WebApiException::class)
    fun validateRouter() {
        if (!webApiCapability.checkIsRouter()) {
            throw WebApiException(WebApiErrorCode.ErrorCode.NOT_A_ROUTER.code)
        }
        if (!webApiCapability.checkIsSRM1_X()) {
            throw WebApiException(WebApiErrorCode.ErrorCode.APP_VERSION_TOO_OLD.code)
        }
    }


    /**
     * listWifiInfo catches its own errors and returns an empty BaseVo. A listing failure therefore
     * goes to routerWifiInfoSuccess, which also gets onFail, and mostly failures of queryAll reach
     * the catch here. onFail receives no exception.
     */
    fun getRouterWifiInfo(onSuccess: (WifiInfoListVo) -> Void?, onFail: () -> Void?){
        CoroutineScope(Dispatchers.IO).launch {
            try {
                queryAll()
                val wifiInfoListVo = listWifiInfo()
                withContext(Dispatchers.Main){
                    routerWifiInfoSuccess(wifiInfoListVo, onSuccess, onFail)
                }
            }catch (e: Exception){
                withContext(Dispatchers.Main){
                    routerWifiInfoFailure(onFail)
                }
            }
        }
    }

    /**
     * Asks the info API for every API and merges the reply into webApiInfo. The info API's own
     * path has to resolve from what webApiInfo already holds.
     */
    @Throws(WebApiException::class)
    suspend fun queryAll() {
        val queryApi = webApiInfo["SYNO.API.Info"]
        val listVoResp = webApiService.queryAsync(queryApi.path,"SYNO.API.Info", "query", 1, "all").await()

        validate(listVoResp)
        webApiInfo.putAll(listVoResp.data!!)
    }

    /**
     * Supplies the public key, cipher key, token and server time that encryptWithCipherData needs.
     * It is fetched again for every encrypted request.
     */
    @Throws(WebApiException::class)
    private suspend fun getCipherData(): CipherData {
        val encryptionApi = webApiInfo["SYNO.API.Encryption"]
        val encryptionData = webApiService.getEncryptionDataAsync(encryptionApi.path, "SYNO.API.Encryption", "getinfo", 1)
            .await()
        validate(encryptionData)
        return encryptionData.data
    }

    /**
     * Unlike getRouterWifiInfo, this onFail receives the exception that was thrown.
     */
    fun asyncAuthPinCode(pinCode: String, onSuccess: (PinCodeAuthVo) -> Void?, onFail: (Exception) -> Void?) {
        CoroutineScope(context = Dispatchers.IO).launch {
            try {
                val pinCodeAuthVo = authPinCode(pinCode)
                withContext(Dispatchers.Main) {
                    asyncAuthPinCodeSuccess(onSuccess, pinCodeAuthVo)
                }
            } catch (error: java.lang.Exception) {
                withContext(Dispatchers.Main) {
                    asyncAuthPinCodeFailure(error, onFail)
                }
            }
        }
    }

    /**
     * The branch depends on whether the router lists the auth-type API. If it does, the pin goes
     * through auth login. If not, the encrypted pin goes to a dedicated endpoint through a one-off
     * service on a client without the user-agent interceptor, and that reply is returned as
     * received.
     */
    @Throws(WebApiException::class)
    private suspend fun authPinCode(pinCode: String): PinCodeAuthVo {
        if (webApiInfo.has("SYNO.API.Auth.Type")) {
            return authPinCodeWithApiAuth(pinCode)
        } else {
            val params: MutableList<BasicKeyValuePair> = arrayListOf(BasicKeyValuePair("pin", pinCode))
            val cipher = getCipherData()
            // Seconds since the epoch, used for both the time bias and the encryption timestamp.
            val currentTime = System.currentTimeMillis() / 1000
            val encrypt = encryptWithCipherData(params, cipher, currentTime)
            // A single form entry whose key and value come from the one encrypted pair.
            val encryptionMap = hashMapOf(encrypt.first to encrypt.second)
            val authService = WebApiService.Creator.newService(
                createHttpClientWithoutAgentInterceptor(),
                loginData!!.url!!.toHttpUrlOrNull()!!
            )
            return authService.authPinCodeAsync(encryptionMap).await()
        }
    }

    @Throws(WebApiException::class)
    private suspend fun authPinCodeWithApiAuth(pinCode: String): PinCodeAuthVo {
        val params: MutableList<BasicKeyValuePair> = arrayListOf(BasicKeyValuePair("pin", pinCode))
        val cipher = getCipherData()
        val currentTime = System.currentTimeMillis() / 1000
        val encrypt = encryptWithCipherData(params, cipher, currentTime)
        val paramsMap: MutableMap<String, String?> = hashMapOf(encrypt.first to encrypt.second)
        paramsMap["session"] = "webui"
        paramsMap["client"] = "browser"
        paramsMap["type"] = "wps_ap_pin"
        // Sends the same seconds value that was used for encryption.
        paramsMap["client_time"] = currentTime.toString()
        val authApi: Api = webApiInfo["SYNO.API.Auth"]
        val authVo: BaseVo<Void> =
            webApiService.genericRequestWithParamsAsync(authApi.path, "SYNO.API.Auth", "login", 6, paramsMap).await()
        validate(authVo)

        return PinCodeAuthVo().apply {
            success = true
        }
    }

    /**
     * Encrypts account and password with freshly fetched cipher data and sends them as one
     * encrypted field inside ApiAuth. An empty or null otp becomes null. Missing login data throws
     * IllegalArgumentException from requireNotNull.
     */
    @Throws(WebApiException::class)
    suspend fun auth(otp: String? = null): LoginVo {
        val ld = loginData
        requireNotNull(ld) { "loginData is null" }
        val params: MutableList<BasicKeyValuePair> = arrayListOf(
            BasicKeyValuePair("account", ld.account),
            BasicKeyValuePair("passwd", ld.password)
        )
        val cipher = getCipherData()
        val currentTime = System.currentTimeMillis() / 1000
        val encrypt = encryptWithCipherData(params, cipher, currentTime)

        val encryptionMap = hashMapOf(
            encrypt.first to encrypt.second
        )
        val authApi = webApiInfo["SYNO.API.Auth"]

        val authVo = webApiService.authAsync(
            authApi.path,
            ApiAuth(
                encryptionMap,
                "dsm",
                currentTime.toString(),
                if (TextUtils.isEmpty(otp)) null else otp
            )
        ).await()

        validate(authVo)
        return authVo.data
    }

    /**
     * Callers get only element 0 of the list that encryptFromParamList returns.
     */
    private fun encryptWithCipherData(
        encryptedParams: List<BasicKeyValuePair>,
        cipherData: CipherData,
        currentTime: Long
    ): BasicKeyValuePair {
        val cgiEncryption = CgiEncryption().apply {
            setPublicKeyFromB64PKCS(cipherData.publicKey)
            setCipherText(cipherData.cipherKey)
            setCipherToken(cipherData.cipherToken)
            // The bias maps the client clock onto the router's clock. For example, with serverTime
            // 1000 and currentTime 990 the bias is 10, and the timestamp passed below is 990 + 10
            // = 1000.
            setTimeBias(cipherData.serverTime - currentTime.toInt())
        }
        return cgiEncryption
            .encryptFromParamList(encryptedParams, currentTime.toInt() + cgiEncryption.timeBias)[0]
    }


    /**
     * Returns at once and runs on IO. logout catches its own exceptions, so clearData runs whether
     * or not the router accepted the logout.
     */
    fun logoutAndClearData() {
        CoroutineScope(Dispatchers.IO).launch {
            logout()
            clearData()
        }
    }

    /**
     * Removes all cookies and blanks the session id but keeps the URL and account. clearData also
     * wipes the login data and the client.
     */
    fun clearAuthSession() {
        cookieStore.removeAll()
        loginData?.sessionId = ""
    }

    suspend fun logout() {
        try {
            val logoutApi = webApiInfo["SYNO.API.Auth"]
            val baseVoDeffered = webApiService.genericRequestAsync(logoutApi.path, "SYNO.API.Auth", "logout", 1)

            // not care logout result either success or fail
            val baseVo = baseVoDeffered.await()
            validate(baseVo)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }finally {
            // In finally, so the flag is cleared even when the request or validate throws.
            isLoginAndRunning = false
        }
    }

    /**
     * Errors are printed and turned into an empty BaseVo. Callers must therefore check the reply
     * instead of catching.
     */
    suspend fun listWifiInfo(): BaseVo<WifiInfoListVo> {
        try {
            val listWifiInfoApi = webApiInfo["SYNO.Core.Network.NSM.WiFiInfo"]
            return webApiService
                .listWiFiInfoAsync(listWifiInfoApi.path, "SYNO.Core.Network.NSM.WiFiInfo", "list", 1).await()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return BaseVo()
    }

    /**
     * Same contract as listWifiInfo: any failure comes back as an empty BaseVo.
     */
    suspend fun getWelcomeInstallerStatus(): BaseVo<WelcomeInstaller> {
        try {
            val getWCApi = webApiInfo["SYNO.Core.Network.NSM.WelcomeInstaller"]
            return webApiService.getWelcomeInstallerStatusAsync(
                getWCApi.path, "SYNO.Core.Network.NSM.WelcomeInstaller", "get", 1
            ).await()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return BaseVo()
    }

    /**
     * Checks the session with the desktop timeout API. A thrown error also removes every cookie. A
     * reply with success false returns false and leaves the cookies in place.
     */
    suspend fun testLogin(): Boolean {
        try {
            val reGenApi = webApiInfo["SYNO.Core.Desktop.Timeout"]
            val result = webApiService.genericRequestAsync(reGenApi.path, "SYNO.Core.Desktop.Timeout", "check", 1).await()
            return result.success
        } catch (e: java.lang.Exception) {
            cookieStore.removeAll()
            e.printStackTrace()
        }
        return false
    }

    /**
     * Both requests start before either is awaited, so they run concurrently. The UPnP reply is
     * validated first, so when both fail, onFail gets the UPnP error.
     */
    fun getPortForwardingSetting(onSuccess: (UpnpVo?, FirewallForwardConfVo?) -> Unit, onFail: (Exception) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val upnpGetApi = webApiInfo["SYNO.Core.Network.UPnPServer"]
                val upnpGetDeferred = webApiService.getUpnpAsync(upnpGetApi.path, "SYNO.Core.Network.UPnPServer", "get", 2, "lbr0")
                val portForwardingGetApi = webApiInfo["SYNO.Core.Security.Firewall.Forward.Conf"]
                val portForwardingGetDeferred = webApiService.getFirewallForwardConfAsync(portForwardingGetApi.path, "SYNO.Core.Security.Firewall.Forward.Conf", "get", 1)
                val upnpGetVo = upnpGetDeferred.await()
                validate(upnpGetVo)
                val upnpGetReturnVo = upnpGetVo.data
                val portForwardingGetVo = portForwardingGetDeferred.await()
                validate(portForwardingGetVo)
                val portForwardingGetReturnVo = portForwardingGetVo.data
                withContext(Dispatchers.Main) {
                    portForwardingSettingSuccess(onSuccess, upnpGetReturnVo, portForwardingGetReturnVo)
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    portForwardingSettingFailure(e, onFail)
                }
            }
        }
    }

    /**
     * Runs in sequence: the firewall config is sent only after the UPnP set passes validate. If
     * the firewall step fails, the UPnP change stays applied on the router.
     */
    fun setPortForwardingSetting(upnpGetVo: UpnpVo, firewallForwardConfVo: FirewallForwardConfVo, onSuccess: () -> Unit, onFail: (Exception) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {

            try {
                setUpnp(upnpGetVo)
                setFirewallForwardConf(firewallForwardConfVo)
                withContext(Dispatchers.Main) {
                    setPortForwardingSettingSuccess(onSuccess)
                }
            }catch (e: Exception){
                withContext(Dispatchers.Main) {
                    setPortForwardingSettingFailure(e, onFail)
                }
            }
        }
    }

    /**
     * Passes the two fixed detection arguments shown. The result or the exception reaches the
     * callbacks on Main.
     */
    fun getWanDetect(onSuccess: (WanDetectionVo?) -> Void?, onFail: (Exception) -> Void?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val vo = webApiService.wanDetectionGetAsync(
                    webApiInfo["SYNO.Core.Network.Wandetection"].path, "SYNO.Core.Network.Wandetection",
                    "detect", 1, "eth0", "ignore"
                )
                    .await()
                validate(vo)
                val returnVo = vo.data
                withContext(Dispatchers.Main) {
                    wanDetectSuccess(onSuccess, returnVo)
                }
            }catch (e: Exception){
                withContext(Dispatchers.Main) {
                    wanDetectFailure(e, onFail)
                }
            }
        }
    }

    /**
     * Returns the launched Job so the caller can cancel the lookup.
     */
    fun getUser(username:String, onSuccess: (UserGetVo?) -> Void?, onFail: (Exception) -> Void?) : Job{
        return CoroutineScope(Dispatchers.IO).launch {
            try {
                val userGetApi = webApiInfo["SYNO.Core.User"]
                val vo = webApiService.userGetAsync(
                    userGetApi.path, "SYNO.Core.User",
                    "get", 1, "get", username)
                    .await()
                validate(vo)
                val returnVo = vo.data
                withContext(Dispatchers.Main) {
                    userSuccess(onSuccess, returnVo)

                }
            }catch (e: Exception){
                withContext(Dispatchers.Main) {
                    userFailure(e, onFail)
                }
            }
        }
    }

    @Throws(IOException::class)
    private suspend fun setUpnp(upnpGetVo: UpnpVo): Boolean{
        // An empty server interface is replaced by a string of two quotation-mark characters. The
        // passed UpnpVo itself is modified.
        upnpGetVo.serverInterface = if (upnpGetVo.serverInterface.isEmpty()) "\"\""
        else upnpGetVo.serverInterface
        val upnpGetApi = webApiInfo["SYNO.Core.Network.UPnPServer"]
        val upnpGetVoResp = webApiService.setUpnpAsync(
            upnpGetApi.path, "SYNO.Core.Network.UPnPServer", "set", 2, upnpGetVo.enabled, "lbr0",
            upnpGetVo.serverInterface, upnpGetVo.leaseFile
        )
            .await()
        validate(upnpGetVoResp)
        return upnpGetVoResp.success
    }

    @Throws(IOException::class)
    private suspend fun setFirewallForwardConf(firewallForwardConfVo: FirewallForwardConfVo): Boolean{
        val portForwardingApi = webApiInfo["SYNO.Core.Security.Firewall.Forward.Conf"]
        val portForwardingVoResp = webApiService.setFirewallForwardConfAsync(
            portForwardingApi.path,
            "SYNO.Core.Security.Firewall.Forward.Conf",
            "set",
            1,
            firewallForwardConfVo.pfAutoFwRules,
            firewallForwardConfVo.upnpAutoFwRules
        )
            .await()
        validate(portForwardingVoResp)
        return portForwardingVoResp.success
    }

    /**
     * Sub-requests are added in a fixed order, and results are read back by the same running
     * index. The capability checks that build the list and the ones that read it must therefore
     * agree. For example, without router capability but with the app-version check, the results
     * are system 0, network 1, topology 2 and app capability 3.
     */
    @Throws(IOException::class)
    suspend fun getRouterInfoCompoundRequest(): RouterInfo? {

        val requestApiList: MutableList<CompoundRequestVo> = ArrayList()
        requestApiList.add(CompoundRequestVo("SYNO.Core.System", "info", 1))
        requestApiList.add(CompoundRequestVo("SYNO.Core.Network", "get", 1))

        val supportTopologyV3 = webApiCapability.supportTopologyV3()
        // Topology version 3 when supported, otherwise version 1. The field read below depends on
        // this choice.
        val topologyVersion = if (supportTopologyV3) 3 else 1
        requestApiList.add(CompoundRequestVo("SYNO.Core.Network.Router.Topology", "get", topologyVersion))

        if (webApiCapability.supportRouterCapability()) {
            requestApiList.add(CompoundRequestVo("SYNO.Core.Network.NSM.WelcomeInstaller.Mode", "get", 1))
            requestApiList.add(CompoundRequestVo("SYNO.Core.Model.Capability", "get", 1))
        }
        if (webApiCapability.supportAppVersionCheck()) {
            requestApiList.add(CompoundRequestVo("SYNO.Core.Model.App.Capability", "get", 1))
        }

        val compound = ApiCompound(requestApiList)
        val compoundApi = webApiInfo["SYNO.Entry.Request"]
        val vo = webApiService.doCompoundAsync(compoundApi.path, compound).await()
        // This reply is not passed to validate. Each result is decoded straight into its expected
        // type.
        val compoundVo = vo.data as CompoundResultVo
        val result = compoundVo.result

        val routerInfo = RouterInfo()
        var apiIndex = 0

        // api 0: SYNO.Core.System, 1: info
        val sysInfoData: SystemApi.SystemInfoVo = result[apiIndex].getDataByClassType(SystemApi.SystemInfoVo::class.java)
        routerInfo.serial = sysInfoData.serial
        routerInfo.model = sysInfoData.model
        routerInfo.firmwareVersion = sysInfoData.firmwareVer
        apiIndex++

        // api 1: SYNO.Core.Network, 1: get
        val networkGetData = result[apiIndex].getDataByClassType(NetworkInfoVo::class.java)
        routerInfo.serverName = networkGetData.serverName
        apiIndex++

        // api 2: SYNO.Core.Network.Router.Topology, [1, 3]: get
        val topologyGetData = result[apiIndex].getDataByClassType(NetworkTopologyVo::class.java)
        routerInfo.topology = topologyGetData.topology
        // Only version 3 topology data carries the repeating flag.
        if(webApiCapability.supportTopologyV3()){
            routerInfo.isWDSMode = topologyGetData.isWirelessRepeating
        }
        apiIndex++

        if (webApiCapability.supportRouterCapability()) {
            val welcomeInstallerModeData = result[apiIndex].getDataByClassType(WelcomeInstallerModeVo::class.java)
            routerInfo.installerMode = welcomeInstallerModeData.mode
            apiIndex++
            val modelCapabilityData = result[apiIndex].getDataByClassType(ModelCapabilityRequestVo::class.java)
            routerInfo.isSupportMeshInBridgeMode = modelCapabilityData.isSupportMeshInBridgeMode
            routerInfo.isSupportMesh = modelCapabilityData.isSupportMesh
            routerInfo.isSupportWifi = modelCapabilityData.isSupportWireless
            routerInfo.supportWifiNumber = modelCapabilityData.supportWirelessNumber
            routerInfo.setLanPortNumber(modelCapabilityData.lanPort)
            routerInfo.isSupportWpa3 = modelCapabilityData.isSupportWpa3
            apiIndex++
        }

        if (webApiCapability.supportAppVersionCheck()) {
            val appCapabilityData = result[apiIndex].getDataByClassType(AppCapabilityVo::class.java)
            routerInfo.compatibleVersion = appCapabilityData.androidCompatibleVersion
            routerInfo.setSupportVersion(appCapabilityData.androidSupportVersion)
        }

        return routerInfo
    }

    /**
     * With syHttpClient null, the next httpClient read builds a new client. webApiService keeps
     * the client it was created with until createWebApiService runs again.
     */
    private fun clearData() {
        cookieStore.removeAll()
        syHttpClient = null

        // Clears through the held login data, or through the static clear when none is held.
        loginData?.clear() ?: LoginData.clear()
    }

    /**
     * Data is cleared only when reboot reports success. Because validate throws otherwise, that
     * means whenever no exception occurred. The result goes to handleRebootResult either way.
     */
    fun rebootAndClearData(onSuccess: () -> Unit, onFail: (Exception) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val rebootResult = reboot()
                if(rebootResult){
                    clearData()
                }
                withContext(Dispatchers.Main) {
                    handleRebootResult(rebootResult, onSuccess, onFail)
                }
            }catch (e: Exception){
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    rebootAndClearDataFailure(onFail, e)
                }
            }
        }
    }

    @Throws(IOException::class)
    private suspend fun reboot(force: Boolean? = null): Boolean{
        val rebootApi = webApiInfo["SYNO.Core.System"]
        val result = webApiService.rebootAsync(rebootApi.path, "SYNO.Core.System", "reboot", 1, force).await()
        validate(result)
        return result.success
    }

    @Throws(WebApiException::class)
    suspend fun getRegisterToken(): RegisterTokenVo {
        val registerTokenApi = webApiInfo["SYNO.DSM.PushNotification"]
        val registerTokenVo = webApiService.getRegisterTokenAsync(
            registerTokenApi.path, "SYNO.DSM.PushNotification", "requesttoken", 1
        ).await()
        validate(registerTokenVo)
        return registerTokenVo.data
    }

    /**
     * Uses the mesh download API when the capability allows it, otherwise the core server download
     * API. The progress, status and start methods repeat the same choice.
     */
    @Throws(WebApiException::class)
    suspend fun upgradeServerDownloadStart() {
        val api = if (webApiCapability.supportMeshUpgrade()) "SYNO.Mesh.Upgrade.Download" else "SYNO.Core.Upgrade.Server.Download"
        val webApi = webApiInfo[api]
        val baseVo = webApiService.genericRequestAsync(webApi.path, api, "start", 1).await()
        validate(baseVo)
    }

    @Throws(WebApiException::class)
    suspend fun upgradeServerDownloadProgressGet(): UpgradeServerDownloadVo {
        val api = if (webApiCapability.supportMeshUpgrade()) "SYNO.Mesh.Upgrade.Download" else "SYNO.Core.Upgrade.Server.Download"
        val webApi = webApiInfo[api]
        val vo = webApiService.upgradeServerDownloadProgressGetAsync(webApi.path, api, "progress", 1).await()
        validate(vo)
        return vo.data
    }

    /**
     * The status string must exactly match a constant name of UpdateStatus.Status. A failed reply
     * still throws from validate before the fallback is reached.
     */
    @Throws(WebApiException::class)
    suspend fun upgradeStatus(): UpdateStatus.Status {
        val api = if (webApiCapability.supportMeshUpgrade()) "SYNO.Mesh.Upgrade" else "SYNO.Core.Upgrade"
        val webApi = webApiInfo[api]
        val upgradeStatusVoResp = webApiService.updateStatusGetAsync(webApi.path,api, "status", 1).await()
        validate(upgradeStatusVoResp)
        try {
            return UpdateStatus.Status.valueOf(upgradeStatusVoResp.data!!.status)
        } catch (e: java.lang.Exception) {
            // missing or unknown status falls back to none
        }
        return UpdateStatus.Status.none
    }

    @Throws(WebApiException::class)
    suspend fun upgradeStart() {
        val api = if (webApiCapability.supportMeshUpgrade()) "SYNO.Mesh.Upgrade" else "SYNO.Core.Upgrade"
        val webApi = webApiInfo[api]
        // Always requests a start of type server.
        val paramsMap: MutableMap<String, String?> = hashMapOf("type" to "server")
        val baseVo: BaseVo<Void> = webApiService.genericRequestWithParamsAsync(webApi.path, api, "start", 1, paramsMap).await()
        validate(baseVo)
    }


    @Throws(WebApiException::class)
    suspend fun getSafeAccessUnblockRequestList(offset: Int, limit: Int): SafeAccessUnblockRequestListVo {
        val getUnblockRequestListApi = webApiInfo["SYNO.SafeAccess.UnblockRequest.Request"]
        val baseVo = webApiService.getUnblockRequestListAsync(
            getUnblockRequestListApi.path, "SYNO.SafeAccess.UnblockRequest.Request", "get", 1, offset, limit
        ).await()
        validate(baseVo)
        return baseVo.data
    }

    @Throws(WebApiException::class)
    suspend fun setSafeAccessUnblockRequest(ids: List<Int>, isAccept: Boolean) {
        // The chosen action applies to every id in the list. Gson sends the ids as a JSON array
        // string, so [3, 7] becomes "[3,7]".
        val actionStr = if (isAccept) "accept" else "ignore"
        val setUnblockRequestApi = webApiInfo["SYNO.SafeAccess.UnblockRequest.Request"]
        val baseVo = webApiService.setUnblockRequestAsync(
            setUnblockRequestApi.path,
            "SYNO.SafeAccess.UnblockRequest.Request",
            "set",
            1,
            Gson().toJson(ids),
            actionStr
        ).await()
        validate(baseVo)
    }

    /**
     * Blocks the calling thread until both replies arrive. Both requests start before either is
     * awaited, and the list reply is validated first.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun getSafeAccessUnblockRequestCompound(offset: Int, limit: Int): SafeAccessUnblockRequest {
        return runBlocking {
            val getUnblockRequestListApi = webApiInfo["SYNO.SafeAccess.UnblockRequest.Request"]
            val listVoDeferred = webApiService.getUnblockRequestListAsync(
                getUnblockRequestListApi.path, "SYNO.SafeAccess.UnblockRequest.Request", "get", 1, offset, limit
            )
            val getSettingApi = webApiInfo["SYNO.SafeAccess.UnblockRequest.Setting"]
            val settingVoDeferred = webApiService.getUnblockRequestSettingAsync(
                getSettingApi.path, "SYNO.SafeAccess.UnblockRequest.Setting", "get", 1
            )

            val listVo = listVoDeferred.await()
            validate(listVo)

            val listVoReturn = listVo.data

            val settingVo = settingVoDeferred.await()
            validate(settingVo)

            val settingVoReturn = settingVo.data
            return@runBlocking SafeAccessUnblockRequest(
                listVoReturn!!, settingVoReturn!!
            )
        }

    }

    @Throws(IOException::class)
    suspend fun setSafeAccessUnblockRequestSetting(isEnabled: Boolean) {
        val api = webApiInfo["SYNO.SafeAccess.UnblockRequest.Setting"]
        val baseVo = webApiService.setUnblockRequestSettingAsync(
            api.path, "SYNO.SafeAccess.UnblockRequest.Setting", "set", 1, isEnabled
        ).await()
        validate(baseVo)
    }

    /**
     * Launches on IO and hands this manager, the interface name, the DHCP flag and both callbacks
     * to setIspSettingCompoundRequest.
     */
    fun setISPSettingCompoundRequest(ispSettingData: IspSettingData,ifName: String, isDhcp: Boolean,  onSuccess: (CompoundResultVo) -> Void?, onFail: (Exception) -> Void?){
        CoroutineScope(Dispatchers.IO).launch {
            setIspSettingCompoundRequest(ifName, ispSettingData, this@ConnectionManager, isDhcp, onSuccess, onFail)
        }
    }

    /**
     * Blocks the calling thread. All four VPN types are queried in one compound request, and
     * validateCompound rejects the whole call if any of them failed.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun getVPNStatus():List<VPNStatusVo>{
       return runBlocking {
           val requestApiList: MutableList<AdditionalRequestVo> = ArrayList()
           requestApiList.add(AdditionalRequestVo("SYNO.Core.Network.VPN.L2TP", "list", 1, arrayOf("status")))
           requestApiList.add(AdditionalRequestVo("SYNO.Core.Network.VPN.OpenVPN", "list", 1, arrayOf("status")))
           requestApiList.add(AdditionalRequestVo("SYNO.Core.Network.VPN.OpenVPNWithConf", "list", 1, arrayOf("status")))
           requestApiList.add(AdditionalRequestVo("SYNO.Core.Network.VPN.PPTP", "list", 1, arrayOf("status")))

           val compound = ApiCompound(requestApiList)

           val compoundApi = webApiInfo["SYNO.Entry.Request"]
           val vo = webApiService.doCompoundAsync(compoundApi.path, compound).await()

           validateCompound(vo)

           val compoundVo = vo.data as CompoundResultVo
           val result = compoundVo.result
           val listReturn = arrayListOf<VPNStatusVo>()

           // Each result's data is read as a JSON array. Empty arrays are skipped, and the others
           // are parsed and appended in request order. For example, results of 0, 2, 1 and 0
           // entries give a list of 3.
           for (apiIndex in result) {
               if(apiIndex.getData().asJsonArray.size() == 0){
                   continue
               }
               val vpnStatusList : List<VPNStatusVo> = Gson().fromJson(apiIndex.getData(), object : TypeToken<List<VPNStatusVo>>() {}.type)
               listReturn.addAll(vpnStatusList)
           }

           listReturn
       }
    }

    /**
     * The same API and id are used for both directions. The flag chooses connect when true and
     * disconnect when false.
     */
    @Throws(WebApiException::class)
    suspend fun connectVPN(id:String, isEnabled: Boolean) {
        val api = webApiInfo["SYNO.Core.Network.VPN"]
        if(isEnabled){
            val baseVo = webApiService.connectVPNAsync(
                api.path, "SYNO.Core.Network.VPN", "connect", 1, id
            ).await()
            validate(baseVo)
            return
        }

        val baseVo = webApiService.connectVPNAsync(
            api.path, "SYNO.Core.Network.VPN", "disconnect", 1, id
        ).await()
        validate(baseVo)
    }

    companion object {
        /**
         * Key and target version used by cookieMigrate to record the cookie preference format.
         */
        private const val KEY_MIGRATE_COOKIE = "common_cookie"
        private const val COOKIE_PREF_VERSION = 1

        /**
         * Default used by resetTimeoutSecs and for new clients until setTimeoutSecs changes it.
         */
        const val TIMEOUT_SEC: Long = 60
        const val LONG_TIMEOUT_SEC: Long = 120
        /**
         * Filled on the first read of instance or replaced by updateInstance.
         */
        private var instanceHolder: ConnectionManager? = null

        @JvmStatic
        fun hasInstance(): Boolean {
            return instanceHolder != null
        }

        /**
         * On first access, the instance is created from stored login data through the no-argument
         * constructor.
         */
        @JvmStatic
        val instance: ConnectionManager
            get() {
                if (instanceHolder != null) {
                    return instanceHolder!!
                }
                synchronized(ConnectionManager::class) {
                    if (instanceHolder == null) {
                        instanceHolder = ConnectionManager()
                    }
                    return instanceHolder!!
                }
            }

        /**
         * Replaces the shared instance without taking the lock. It also reroutes Glide to the new
         * instance's client, building that client if it does not exist yet.
         */
        fun updateInstance(cm: ConnectionManager) {
            instanceHolder = cm
            GlideApp.get(context).registry.replace(
                GlideUrl::class.java, InputStream::class.java,
                OkHttpUrlLoader.Factory(cm.httpClient.client)
            )
        }

        /**
         * Migrates only from version 0. It moves the old cookie preferences into cipher
         * preferences and records version 1. Any other stored version leaves everything unchanged,
         * even when migration is reported as needed.
         */
        @JvmStatic
        fun cookieMigrate(context: Context) {
            if(CookieMigrator.isNeedMigrate(context, KEY_MIGRATE_COOKIE, COOKIE_PREF_VERSION)) {
                val currentVersion = CookieMigrator.getCookiePrefVersion(context, KEY_MIGRATE_COOKIE, 0)
                if (currentVersion == 0) {
                    CookieMigrator.migrateToCipherPrefs(context, "cookieStore", "synoCookieStore", true)
                    CookieMigrator.updateCookieVersion(context, KEY_MIGRATE_COOKIE, COOKIE_PREF_VERSION)
                }
            }
        }

        /**
         * The application context from CoreModule, used by both the instance and the companion.
         */
        private val context: Context
            get() = CoreModule.applicationContext
    }
}
