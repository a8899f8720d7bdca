/*
 * Wraps one router's web API session: it holds the saved login data, the list of known API paths
 * and a lazily built HTTP client, and turns each router operation into one or more requests
 * through a service built on that client. Most operations look up an API's path in webApiInfo,
 * send the request and pass the response through validate, which turns any failure into a
 * WebApiException. Capability checks in webApiCapability decide which API name or version is used.
 * Callback variants run the request on the IO dispatcher and post the result or the exception to
 * the main thread. A companion object keeps one shared instance, which Glide image loading is also
 * tied to.
 */
package com.zalvono.dsrouter.net

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.google.gson.Gson
import com.zalvono.dsrouter.App
import com.zalvono.dsrouter.GlideApp
import com.zalvono.dsrouter.RouterPreference
import com.zalvono.dsrouter.data.UpdateStatus
import com.zalvono.dsrouter.net.WebApiErrorCode.ErrorCode
import com.zalvono.dsrouter.net.api.ApiAuth
import com.zalvono.dsrouter.net.api.ApiCompound
import com.zalvono.dsrouter.request.ModelCapabilityRequestVo
import com.zalvono.dsrouter.vos.AppCapabilityVo
import com.zalvono.dsrouter.vos.BaseVo
import com.zalvono.dsrouter.vos.CipherData
import com.zalvono.dsrouter.vos.CompoundRequestVo
import com.zalvono.dsrouter.vos.FirewallForwardConfVo
import com.zalvono.dsrouter.vos.LoginVo
import com.zalvono.dsrouter.vos.NetworkInfoVo
import com.zalvono.dsrouter.vos.NetworkTopologyVo
import com.zalvono.dsrouter.vos.PinCodeAuthVo
import com.zalvono.dsrouter.vos.RegisterTokenVo
import com.zalvono.dsrouter.vos.SafeAccessUnblockRequest
import com.zalvono.dsrouter.vos.SafeAccessUnblockRequestListVo
import com.zalvono.dsrouter.vos.SystemInfoVo
import com.zalvono.dsrouter.vos.UpgradeServerDownloadVo
import com.zalvono.dsrouter.vos.UpnpVo
import com.zalvono.dsrouter.vos.UserGetVo
import com.zalvono.dsrouter.vos.WanDetectionVo
import com.zalvono.dsrouter.vos.WelcomeInstaller
import com.zalvono.dsrouter.vos.WelcomeInstallerModeVo
import com.zalvono.dsrouter.vos.WifiInfoListVo
import com.zalvono.sylib.syhttp3.SyHttpClient
import com.zalvono.sylib.syhttp3.cookieStore.CookieMigrator
import com.zalvono.sylib.syhttp3.cookieStore.PersistentCookieStore
import com.zalvono.sylib.syhttp3.interceptors.UserAgentInterceptor
import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair
import com.zalvono.sylib.syhttp3.util.CgiEncryption
import java.io.InputStream
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class ConnectionManager {

    /**
     * Null until login data with a URL has been loaded or passed to a constructor.
     */
    fun getUrl(): URL? = loginData?.url

    /**
     * Created on first use and shared by every client this instance builds, so cookies survive
     * when the client is rebuilt; clearData and testLogin empty it.
     */
    private val cookieStore: PersistentCookieStore by lazy { PersistentCookieStore(App.getContext(), "cm_cookie_store") }
    /**
     * Supplies the base URL, credentials and the certificate flag; createSyHttpClient needs it set
     * before the first client is built.
     */
    private var loginData: LoginData? = null
    val webApiInfo: WebApiInfo = WebApiInfo()
    /**
     * Assigned only by createWebApiService, so any request made before a usable URL was given
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var webApiService: WebApiService
    /**
     * Built on demand by getHttpClient; clearData sets it back to null so the next request builds
     * a fresh one.
     */
    private var syHttpClient: SyHttpClient? = null
    /**
     * Kept so that a client rebuilt after clearData uses the last value passed to setTimeoutSecs,
     * not the default.
     */
    private var timeOutSec = TIMEOUT_SEC

    val webApiCapability: WebApiCapability by lazy { WebApiCapability(this) }

    /**
     * Does nothing when the URL is null or HttpUrl.get returns null, leaving any earlier service
     * in place.
     */
    private fun createWebApiService(url: URL?) {
        url?.let { conn_url ->
            HttpUrl.get(conn_url)?.let { httpUrl ->
                webApiService = WebApiService.Creator.newService(getHttpClient().client, httpUrl)
            }
        }
    }

    /**
     * Restores the saved login data and API list; getInstance uses this constructor.
     */
    constructor() {
        load()
    }

    constructor(url: URL) : this(LoginData(url = url))

    /**
     * The login data is assigned before the service is created because building the client reads
     * its certificate flag; webApiInfo is not loaded here and starts empty.
     */
    constructor(loginData: LoginData) {
        this.loginData = loginData
        createWebApiService(loginData.url)
    }

    /**
     * Saves both parts of the session so that the no-argument constructor can restore them later.
     */
    fun save() {
        loginData?.save()
        webApiInfo.save(App.getContext())
    }

    /**
     * Replaces the current login data with the saved one and rebuilds the service for its URL
     * before reloading the API list.
     */
    fun load() {
        loginData = LoginData().apply { load() }
        createWebApiService(loginData?.url)
        webApiInfo.load(App.getContext())
    }

    fun hasHttpClient(): Boolean {
        return syHttpClient != null
    }

    /**
     * Returns the existing client without locking; otherwise builds it inside a lock on the class,
     * checking again in case another thread built it first.
     */
    fun getHttpClient(): SyHttpClient {
        syHttpClient?.let {
            return it
        }
        synchronized(ConnectionManager::class.java) {
            syHttpClient ?: run {
                syHttpClient = createSyHttpClient()
                // Points Glide's URL loading at this client, so images are fetched with the same
                // cookies, timeouts and certificate settings as API calls.
                GlideApp.get(App.getContext()).registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(syHttpClient!!.client))
            }
        }
        return syHttpClient!!
    }

    /**
     * Builds a new client from the current settings; the relay interceptor is put at index 0 so it
     * runs before any other application interceptor.
     */
    private fun createSyHttpClient(): SyHttpClient {
        return SyHttpClient().also {
            it.setConnectTimeout(timeOutSec, TimeUnit.SECONDS)
            it.setReadTimeout(timeOutSec, TimeUnit.SECONDS)
            it.setVerifyCertificate(needVerifyCertificate())
            it.setCookieHandler(CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL))
            it.addInterceptor(0, MyRelayInterceptor())
            it.setVerifyCertificateFingerprint(RouterPreference.isVerifyCertFingerprint())
        }
    }

    /**
     * Builds a separate client with the same settings as createSyHttpClient but not cached in
     * syHttpClient; authPinCode uses it.
     */
    private fun createHttpClientWithoutAgentInterceptor(): OkHttpClient {
        var httpClient = createSyHttpClient().client
        return removeUserAgentInterceptor(httpClient)
    }

    /**
     * Copies the client's builder and removes every UserAgentInterceptor from its network
     * interceptors; other interceptors and settings are kept.
     */
    private fun removeUserAgentInterceptor(httpClient: OkHttpClient): OkHttpClient {
        val newClientBuilder = httpClient.newBuilder()
        val iterator = newClientBuilder.networkInterceptors().iterator()
        while (iterator.hasNext()) {
            val interceptor = iterator.next()
            if (interceptor is UserAgentInterceptor) {
                iterator.remove()
            }
        }
        return newClientBuilder.build()
    }

    /**
     * Throws NullPointerException when no login data is set.
     */
    fun needVerifyCertificate(): Boolean {
        return loginData!!.isVerifyCertificate
    }

    fun resetTimeoutSecs() {
        setTimeoutSecs(TIMEOUT_SEC)
    }

    /**
     * Updates the running client and also stores the value for any client built later; if no
     * client exists yet, one is built here.
     */
    fun setTimeoutSecs(timeoutSec: Long) {
        timeOutSec = timeoutSec
        getHttpClient().apply {
            setConnectTimeout(timeoutSec, TimeUnit.SECONDS)
            setReadTimeout(timeoutSec, TimeUnit.SECONDS)
        }
    }

    /**
     * Checks run in this order: a null response gives WEBAPI_EMPTY_VO, a present error gives the
     * router's own code, and success false with no error gives WEBAPI_ERR_UNKNOWN.
     */
    internal fun validate(baseVo: BaseVo<*>?) {
        if (baseVo == null)
            throw WebApiException(ErrorCode.WEBAPI_EMPTY_VO.getCode())
        baseVo.error?.let {
            throw WebApiException(it.code)
        }

        if (!baseVo.success)
            throw WebApiException(ErrorCode.WEBAPI_ERR_UNKNOWN.getCode())
    }

    /**
     * The router check comes first, so a device that is not a router reports NOT_A_ROUTER rather
     * than APP_VERSION_TOO_OLD.
     */
    fun validateRouter() {
        if (!webApiCapability.checkIsRouter()) {
            throw WebApiException(ErrorCode.NOT_A_ROUTER.getCode())
        }

        if (!webApiCapability.checkIsSRM1_X()) {
            throw WebApiException(ErrorCode.APP_VERSION_TOO_OLD.getCode())
        }

    }

    /**
     * listWifiInfo never throws, so the response's success flag alone picks which callback is
     * posted to the main thread.
     */
    fun getRouterWifiInfo(onSuccess: (data: WifiInfoListVo) -> Void?, onFail: () -> Void?) {
        CoroutineScope(Dispatchers.IO).launch {
            val listWifiInfoVo = listWifiInfo()
            GlobalScope.launch(Dispatchers.Main) {
                if (listWifiInfoVo.success) {
                    onSuccess.invoke(listWifiInfoVo.data)
                } else {
                    onFail.invoke()
                }
            }
        }
    }

    /**
     * Needs the SYNO.API.Info entry already known in webApiInfo; the "all" query then adds the
     * path and versions of every API the router reports.
     */
    suspend fun queryAll() {
        val info = webApiInfo.get("SYNO.API.Info")
        val queryAllAsync = webApiService.queryAsync(info.getPath(), "SYNO.API.Info", "query", 1, "all").await()
        validate(queryAllAsync)
        webApiInfo.putAll(queryAllAsync.data)
    }

    /**
     * Fetches the router's public key, cipher key, token and server time that
     * encryptWithCipherData needs for each login request.
     */
    internal suspend fun getCipherData(): CipherData {
        val api = webApiInfo.get("SYNO.API.Encryption")
        val baseVo = webApiService.getEncryptionDataAsync(api.getPath(), "SYNO.API.Encryption", "getinfo", 1).await()
        validate(baseVo)
        return baseVo.data
    }

    /**
     * Three outcomes reach the main thread: the response on success, a WebApiException with the
     * router's error code when success is false, or any exception thrown along the way.
     */
    fun asyncAuthPinCode(pinCode: String, onSuccess: (baseVo: PinCodeAuthVo) -> Void?, onFail: (e: java.lang.Exception) -> Void?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val pinCodeAuthVo = authPinCode(pinCode)
                if (pinCodeAuthVo.success) {
                    GlobalScope.launch(Dispatchers.Main) {
                        onSuccess.invoke(pinCodeAuthVo)
                    }
                } else {
                    GlobalScope.launch(Dispatchers.Main) {
                        // Relies on the router sending an error object whenever success is false;
                        // a null error throws here and reaches onFail through the catch below.
                        onFail.invoke(WebApiException(pinCodeAuthVo.error!!.code))
                    }
                }
            } catch (e: Exception) {
                GlobalScope.launch(Dispatchers.Main) {
                    onFail.invoke(e)
                }
            }
        }
    }

    /**
     * Encrypts the pin with fresh cipher data and posts it through a service built on a client
     * without the user agent interceptor; the response is returned without validate, so callers
     * check success themselves.
     */
    internal suspend fun authPinCode(pinCode: String): PinCodeAuthVo {
        val encryptedParams = ArrayList<BasicKeyValuePair>()
        encryptedParams.add(BasicKeyValuePair("pin", pinCode))
        val cipherData = getCipherData()
        val currentTime = System.currentTimeMillis() / 1000
        val encryptedData = encryptWithCipherData(encryptedParams, cipherData, currentTime)
        val paramHashMap = HashMap<Any, Any>()
        paramHashMap.put(encryptedData.first, encryptedData.second)
        // Uses loginData's URL directly, so both must be non-null or this throws
        // NullPointerException.
        val webApiService = WebApiService.Creator.newService(createHttpClientWithoutAgentInterceptor(), HttpUrl.get(loginData!!.url!!)!!)
        return webApiService.authPinCodeAsync(paramHashMap).await()
    }

    /**
     * Throws IllegalArgumentException when no login data is set; account and password are sent
     * only in encrypted form.
     */
    suspend fun auth(otp: String? = null): LoginVo {
        val loginData = loginData?: throw IllegalArgumentException("loginData is null")

        val encryptedParams = ArrayList<BasicKeyValuePair>()
        encryptedParams.add(BasicKeyValuePair("account", loginData.account))
        encryptedParams.add(BasicKeyValuePair("passwd", loginData.password))
        val cipherData = getCipherData()
        val currentTime = System.currentTimeMillis() / 1000
        val encryptedData = encryptWithCipherData(encryptedParams, cipherData, currentTime)
        val paramHashMap = HashMap<Any, Any>()
        paramHashMap.put(encryptedData.first, encryptedData.second)

        val api = webApiInfo.get("SYNO.API.Auth")
        // The same timestamp used for encryption is sent as a string, and an empty one-time
        // password is sent as null so the request carries no OTP.
        val authRequest = ApiAuth(paramHashMap, "dsm", currentTime.toString(), if (TextUtils.isEmpty(otp)) null else otp)
        val baseVo = webApiService.authAsync(api.getPath(), authRequest).await()
        validate(baseVo)
        return baseVo.data
    }

    /**
     * Sets up CgiEncryption with the router's key material and returns only the first encrypted
     * key/value pair.
     */
    private fun encryptWithCipherData(encryptedParams: List<BasicKeyValuePair>, cipherData: CipherData, currentTime: Long): BasicKeyValuePair {
        val encryption = CgiEncryption()
        encryption.setPublicKeyFromB64PKCS(cipherData.publicKey)
        encryption.setCipherText(cipherData.cipherKey)
        encryption.setCipherToken(cipherData.cipherToken)
        // The bias corrects the device clock to the router's: for serverTime 1000 and currentTime
        // 990 the bias is 10, and the timestamp passed below is 10 + 990 = 1000.
        encryption.timeBias = cipherData.serverTime - currentTime.toInt()
        return encryption.encryptFromParamList(encryptedParams, (encryption.timeBias + currentTime).toInt())[0]
    }

    /**
     * logout catches its own errors, so clearData runs even when the logout request fails.
     */
    fun logoutAndClearData() {
        CoroutineScope(Dispatchers.IO).launch {
            logout()
            clearData()
        }
    }

    /**
     * Any failure, including a rejected logout, is only printed and never reaches the caller.
     */
    suspend fun logout() {
        try {
            val api = webApiInfo.get("SYNO.API.Auth")
            validate(webApiService.genericRequestAsync(api.getPath(), "SYNO.API.Auth", "logout", 1).await())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a default BaseVo instead of throwing when the request or the path lookup fails.
     */
    suspend fun listWifiInfo(): BaseVo<WifiInfoListVo> {
        try {
            val api = webApiInfo.get("SYNO.Core.Network.NSM.WiFiInfo")
            return webApiService.listWiFiInfoAsync(api.getPath(), "SYNO.Core.Network.NSM.WiFiInfo", "list", 1).await()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return BaseVo()
    }

    /**
     * Same fallback as listWifiInfo: any exception is printed and a default BaseVo is returned.
     */
    suspend fun getWelcomeInstallerStatus(): BaseVo<WelcomeInstaller> {
        try {
            val api = webApiInfo.get("SYNO.Core.Network.NSM.WelcomeInstaller")
            return webApiService.getWelcomeInstallerStatusAsync(api.getPath(), "SYNO.Core.Network.NSM.WelcomeInstaller", "get", 1).await()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return BaseVo()
    }

    /**
     * True only when the check request succeeds; any exception also clears all cookies, while a
     * response with success false returns false and keeps them.
     */
    suspend fun testLogin(): Boolean {
        try {
            val api = webApiInfo.get("SYNO.Core.Desktop.Timeout")
            return webApiService.genericRequestAsync(api.getPath(), "SYNO.Core.Desktop.Timeout", "check", 1).await().success
        } catch (e: Exception) {
            cookieStore.removeAll()
            e.printStackTrace()
        }
        return false
    }

    /**
     * Both requests are issued before either is awaited, and the UPnP result is validated first,
     * so an error in it is reported even if the forward request also fails.
     */
    fun getPortForwardingSetting(onSuccess: (upnpGetVo: UpnpVo, firewallForwardConfVo: FirewallForwardConfVo) -> Unit, onFail: (e: java.lang.Exception) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val upnpGetVo = webApiService.getUpnpAsync(webApiInfo.get("SYNO.Core.Network.UPnPServer").getPath(), "SYNO.Core.Network.UPnPServer", "get", 1)
                val forwardConf = webApiService.getFirewallForwardConfAsync(webApiInfo.get("SYNO.Core.Security.Firewall.Forward.Conf").getPath(), "SYNO.Core.Security.Firewall.Forward.Conf", "get", 1)

                val upnpGetVoResult = upnpGetVo.await()
                validate(upnpGetVoResult)
                val upnpResult = upnpGetVoResult.data

                val forwardConfResult = forwardConf.await()
                validate(forwardConfResult)
                val forwardConfVoResult = forwardConfResult.data

                GlobalScope.launch(Dispatchers.Main) {
                    onSuccess.invoke(upnpResult, forwardConfVoResult)
                }
            }catch (e: Exception){
                GlobalScope.launch(Dispatchers.Main) {
                    onFail.invoke(e)
                }
            }
        }
    }

    /**
     * UPnP is set before forwarding rules; setUpnp and setFirewallForwardConf validate and throw
     * on failure, so any error from either reaches onFail and the second call is skipped when the
     * first throws.
     */
    fun setPortForwardingSetting(upnpGetVo: UpnpVo, firewallForwardConfVo: FirewallForwardConfVo, onSuccess: () -> Unit, onFail: (e: java.lang.Exception) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val setUpnpResult = setUpnp(upnpGetVo)
                val setForward = setFirewallForwardConf(firewallForwardConfVo)

                if (setUpnpResult && setForward) {
                    GlobalScope.launch(Dispatchers.Main) {
                        onSuccess.invoke()
                    }
                }
            }catch (e: java.lang.Exception){
                GlobalScope.launch(Dispatchers.Main) {
                    onFail.invoke(e)
                }
            }
        }
    }

    /**
     * Uses version 2 of the WAN detection API; a validate failure is reported through onFail.
     */
    fun getWanDetect(onSuccess: (detectionVo: WanDetectionVo) -> Void?, onFail: (e: java.lang.Exception) -> Void?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val api = webApiInfo.get("SYNO.Core.Network.Router.WANDetection").getPath()
                val serviceCall = webApiService.getWanDetectAsync(api, "SYNO.Core.Network.Router.WANDetection", "getstatus", 2)
                val wanDetection = serviceCall.await()
                validate(wanDetection)
                val wanDetectionResult = wanDetection.data
                GlobalScope.launch(Dispatchers.Main) {
                    onSuccess.invoke(wanDetectionResult)
                }
            }catch (e: java.lang.Exception){
                GlobalScope.launch(Dispatchers.Main) {
                    onFail.invoke(e)
                }
            }
        }
    }

    /**
     * Returns the Job so the caller can cancel the lookup; the API name is chosen by the same
     * capability check that later picks the result.
     */
    fun getUser(username: String, onSuccess: (userGetVo: UserGetVo) -> Void?, onFail: (e: java.lang.Exception) -> Void?): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            try {
                val api = if (webApiCapability.supportNewGetUser()) "SYNO.SDS.Session.User" else "SYNO.Core.User"
                val serviceCall = webApiService.getUserAsync(webApiInfo.get(api).getPath(), api, "get", 1, "login", username)
                val userResult = serviceCall.await()
                val result = userResult.data
                val user = result.user
                // The newer session API nests the user inside its result, while the older one
                // returns the user directly.
                val userGetVo = if (webApiCapability.supportNewGetUser()) user else result
                GlobalScope.launch(Dispatchers.Main) {
                    onSuccess.invoke(userGetVo)
                }
            }catch (e: java.lang.Exception){
                GlobalScope.launch(Dispatchers.Main) {
                    onFail.invoke(e)
                }
            }
        }
    }

    /**
     * Changes the passed object in place before sending it, and always sends "lbr0" as the fixed
     * interface argument with API version 2.
     */
    internal suspend fun setUpnp(upnpGetVo: UpnpVo): Boolean {
        // an empty server interface is sent as a quoted empty string
        upnpGetVo.serverInterface = if (upnpGetVo.serverInterface.isEmpty()) "\"\"" else upnpGetVo.serverInterface
        webApiInfo.get("SYNO.Core.Network.UPnPServer").getPath().let {
            val basicApiResponseVo = webApiService.setUpnpAsync(it, "SYNO.Core.Network.UPnPServer", "set", 2, upnpGetVo.enabled, "lbr0", upnpGetVo.serverInterface, upnpGetVo.leaseFile).await()
            validate(basicApiResponseVo)
            return basicApiResponseVo.success
        }
    }

    /**
     * Sends only the two auto-rule flags; validate throws on failure, so a normal return is true.
     */
    internal suspend fun setFirewallForwardConf(firewallForwardConfVo: FirewallForwardConfVo): Boolean {
        webApiInfo.get("SYNO.Core.Security.Firewall.Forward.Conf").getPath().let {
            val basicApiResponseVo = webApiService.setFirewallForwardConfAsync(it, "SYNO.Core.Security.Firewall.Forward.Conf", "set", 1, firewallForwardConfVo.pfAutoFwRules, firewallForwardConfVo.upnpAutoFwRules).await()
            validate(basicApiResponseVo)
            return basicApiResponseVo.success
        }
    }

    /**
     * Sends one compound request and reads the answers by position, so the order of adds here must
     * match the indexes read below.
     */
    suspend fun getRouterInfoCompoundRequest(): RouterInfo {
        val compoundRequestVoList = ArrayList<CompoundRequestVo>()
        compoundRequestVoList.add(CompoundRequestVo("SYNO.Core.System", "info", 1))
        compoundRequestVoList.add(CompoundRequestVo("SYNO.Core.Network", "get", 1))
        // The topology API version depends on the capability; only version 3 results are read for
        // wireless repeating mode below.
        compoundRequestVoList.add(CompoundRequestVo("SYNO.Core.Network.Router.Topology", "get", if(webApiCapability.supportTopologyV3()) 3 else 1))

        if (webApiCapability.supportRouterCapability()) {
            compoundRequestVoList.add(CompoundRequestVo("SYNO.Core.Network.NSM.WelcomeInstaller.Mode", "get", 1))
            compoundRequestVoList.add(CompoundRequestVo("SYNO.Core.Model.Capability", "get", 1))
        }

        if (webApiCapability.supportAppVersionCheck()) {
            compoundRequestVoList.add(CompoundRequestVo("SYNO.Core.Model.App.Capability", "get", 1))
        }

        val apiCompound = ApiCompound(compoundRequestVoList)
        val serviceCall = webApiService.doCompoundAsync(webApiInfo.get("SYNO.Entry.Request").getPath(), apiCompound)
        val compoundResultVoRouterBaseVo = serviceCall.await()
        // The compound response is not passed to validate; a missing entry shows up as an index
        // error when reading the list.
        val compoundResultVoList = compoundResultVoRouterBaseVo.data.result
        // Positions with both optional groups: 0 system, 1 network, 2 topology, 3 installer mode,
        // 4 model capability, 5 app capability.
        val index = 0
        val routerInfo = RouterInfo()
        val systemInfoVo = compoundResultVoList[index].getDataByClassType(SystemInfoVo::class.java)
        routerInfo.setSerial(systemInfoVo.serial)
        routerInfo.setModel(systemInfoVo.model)
        routerInfo.setFirmwareVersion(systemInfoVo.firmwareVersion)

        val networkInfoVo = compoundResultVoList[index + 1].getDataByClassType(NetworkInfoVo::class.java)
        routerInfo.setServerName(networkInfoVo.serverName)

        val networkTopologyVo = compoundResultVoList[index + 2].getDataByClassType(NetworkTopologyVo::class.java)
        routerInfo.setTopology(networkTopologyVo.topology)

        if (webApiCapability.supportTopologyV3()) {
            routerInfo.setWDSMode(networkTopologyVo.isWirelessRepeating)
        }

        if (webApiCapability.supportRouterCapability()) {
            val welcomeInstallerModeVo = compoundResultVoList[index + 3].getDataByClassType(WelcomeInstallerModeVo::class.java)
            routerInfo.setInstallerMode(welcomeInstallerModeVo.mode)

            val modelCapability = compoundResultVoList[index + 4].getDataByClassType(ModelCapabilityRequestVo::class.java)
            routerInfo.setSupportMeshInBridgeMode(modelCapability.isSupportMeshInBridgeMode)
            routerInfo.setSupportMesh(modelCapability.isSupportMesh)
            routerInfo.setSupportWifi(modelCapability.isSupportWireless)
            routerInfo.setSupportWifiNumber(modelCapability.supportWirelessNumber)
            routerInfo.setLanPortNumber(modelCapability.lanPort)
            routerInfo.setSupportWpa3(modelCapability.isSupportWpa3)
        }

        if (webApiCapability.supportAppVersionCheck()) {
            // The app capability entry is at 5 when the router capability group was added and at 3
            // otherwise, since it is always added last.
            val appCapabilityVo = compoundResultVoList[index + (if (webApiCapability.supportRouterCapability()) 5 else 3)].getDataByClassType(AppCapabilityVo::class.java)
            routerInfo.setCompatibleVersion(appCapabilityVo.androidCompatibleVersion)
            routerInfo.setSupportVersion(appCapabilityVo.androidSupportVersion)
        }
        return routerInfo
    }

    /**
     * Empties cookies, drops the client so the next request builds a new one, and clears the login
     * data, falling back to the static clear when none is loaded.
     */
    internal fun clearData() {
        cookieStore.removeAll()
        syHttpClient = null
        loginData?.clear() ?: LoginData.clear()
    }

    /**
     * onSuccess is posted before clearData runs; a failed reboot reaches onFail and leaves the
     * session data in place.
     */
    fun rebootAndClearData(onSuccess: () -> Unit, onFail: (e: Exception) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                reboot()
                GlobalScope.launch(Dispatchers.Main) {
                    onSuccess.invoke()
                }
                clearData()
            }catch (e: Exception){
                GlobalScope.launch(Dispatchers.Main) {
                    onFail.invoke(e)
                }
            }
        }
    }

    /**
     * A null force value is passed through to the request as it is.
     */
    internal suspend fun reboot(force: Boolean? = null): Boolean {
        val basicApiResponseVo = webApiService.rebootAsync(webApiInfo.get("SYNO.Core.System").getPath(), "SYNO.Core.System", "reboot", 1, force).await()
        validate(basicApiResponseVo)
        return basicApiResponseVo.success
    }

    /**
     * Fails through validate when the router returns an error.
     */
    suspend fun getRegisterToken(): RegisterTokenVo {
        val api = webApiInfo.get("SYNO.DSM.PushNotification")
        val serviceCall = webApiService.getRegisterTokenAsync(api.getPath(), "SYNO.DSM.PushNotification", "requesttoken", 1)
        val baseVo = serviceCall.await()
        validate(baseVo)
        return baseVo.data
    }

    /**
     * Uses the mesh download API when supported, otherwise the core server download API; progress
     * reads are chosen the same way.
     */
    suspend fun upgradeServerDownloadStart() {
        val upgradeServerDownloadAPI = if (webApiCapability.supportMeshUpgrade()) "SYNO.Mesh.Upgrade.Download" else "SYNO.Core.Upgrade.Server.Download"
        val api = webApiInfo.get(upgradeServerDownloadAPI)
        validate(webApiService.genericRequestAsync(api.getPath(), upgradeServerDownloadAPI, "start", 1).await())
    }

    suspend fun upgradeServerDownloadProgressGet(): UpgradeServerDownloadVo {
        val upgradeServerDownloadAPI = if (webApiCapability.supportMeshUpgrade()) "SYNO.Mesh.Upgrade.Download" else "SYNO.Core.Upgrade.Server.Download"
        val api = webApiInfo.get(upgradeServerDownloadAPI)
        val serviceCall = webApiService.upgradeServerDownloadProgressGetAsync(api.getPath(), upgradeServerDownloadAPI, "progress", 1)
        val baseVo = serviceCall.await()
        validate(baseVo)
        return baseVo.data
    }

    /**
     * A status string that matches no UpdateStatus.Status name makes valueOf throw, and that case,
     * like any error reading the data, returns none.
     */
    suspend fun upgradeStatus(): UpdateStatus.Status {
        val upgradeStatusAPI = if (webApiCapability.supportMeshUpgrade()) "SYNO.Mesh.Upgrade" else "SYNO.Core.Upgrade"
        val api = webApiInfo.get(upgradeStatusAPI)
        val serviceCall = webApiService.updateStatusGetAsync(api.getPath(), upgradeStatusAPI, "status", 1)
        val baseVo = serviceCall.await()
        validate(baseVo)
        return try {
            val upgradeStatusVo = baseVo.data
            UpdateStatus.Status.valueOf(upgradeStatusVo.status)
        } catch (e: Exception) {
            UpdateStatus.Status.none
        }
    }

    /**
     * Always starts a server type upgrade with the same mesh or core choice as upgradeStatus.
     */
    suspend fun upgradeStart() {
        val upgradeStartAPI = if (webApiCapability.supportMeshUpgrade()) "SYNO.Mesh.Upgrade" else "SYNO.Core.Upgrade"
        val api = webApiInfo.get(upgradeStartAPI)
        val basicParamMap = HashMap<String, String>()
        basicParamMap["type"] = "server"
        val baseVo = webApiService.genericRequestWithParamsAsync(api.getPath(), upgradeStartAPI, "start", 1, basicParamMap).await()
        validate(baseVo)
    }

    /**
     * Offset and limit are passed through to the router for paging.
     */
    suspend fun getSafeAccessUnblockRequestList(offset: Int, limit: Int): SafeAccessUnblockRequestListVo {
        val api = webApiInfo.get("SYNO.SafeAccess.UnblockRequest.Request")
        val serviceCall = webApiService.getUnblockRequestListAsync(api.getPath(),  "SYNO.SafeAccess.UnblockRequest.Request", "get", 1, offset, limit)
        val safeAccessUnblockRequestListVoBaseVo = serviceCall.await()
        validate(safeAccessUnblockRequestListVoBaseVo)
        return safeAccessUnblockRequestListVoBaseVo.data
    }

    /**
     * The ids are sent as a JSON array string, e.g. listOf(3, 7) is sent as "[3,7]"; isAccept
     * picks between the accept and ignore actions.
     */
    suspend fun setSafeAccessUnblockRequest(ids: List<Int>, isAccept: Boolean) {
        val action = if (isAccept) "accept" else "ignore"
        val api = webApiInfo.get("SYNO.SafeAccess.UnblockRequest.Request")
        val serviceCall = webApiService.setUnblockRequestAsync(api.getPath(),  "SYNO.SafeAccess.UnblockRequest.Request", "set", 1, Gson().toJson(ids), action)
        validate(serviceCall.await())
    }

    /**
     * Blocks the calling thread until both requests finish; both are issued before either is
     * awaited, and the list is validated before the setting.
     */
    fun getSafeAccessUnblockRequestCompound(offset: Int, limit: Int): SafeAccessUnblockRequest {
        return runBlocking {
            val api = webApiInfo.get("SYNO.SafeAccess.UnblockRequest.Request")
            val unblockListServiceCall = webApiService.getUnblockRequestListAsync(api.getPath(),  "SYNO.SafeAccess.UnblockRequest.Request", "get", 1, offset, limit)
            val settingApi = webApiInfo.get("SYNO.SafeAccess.UnblockRequest.Setting")
            val settingServiceCall = webApiService.getUnblockRequestSettingAsync(settingApi.getPath(),  "SYNO.SafeAccess.UnblockRequest.Setting", "get", 1)
            val unblockListLockBaseVo = unblockListServiceCall.await()
            validate(unblockListLockBaseVo)
            val safeAccessUnblockRequestListVo = unblockListLockBaseVo.data
            val settingVoBaseVo = settingServiceCall.await()
            validate(settingVoBaseVo)
            val safeAccessUnblockRequestSettingVo = settingVoBaseVo.data
            SafeAccessUnblockRequest(safeAccessUnblockRequestListVo, safeAccessUnblockRequestSettingVo)
        }
    }

    /**
     * Fails through validate when the router rejects the setting.
     */
    suspend fun setSafeAccessUnblockRequestSetting(isEnabled: Boolean) {
        val api = webApiInfo.get("SYNO.SafeAccess.UnblockRequest.Setting")
        val serviceCall = webApiService.setUnblockRequestSettingAsync(api.getPath(),  "SYNO.SafeAccess.UnblockRequest.Setting", "set", 1, isEnabled)
        validate(serviceCall.await())
    }

    companion object {

        /**
         * Default connect and read timeout in seconds, restored by resetTimeoutSecs.
         */
        const val TIMEOUT_SEC = 60L
        const val LONG_TIMEOUT_SEC = 120L

        /**
         * Set by getInstance on first use or replaced by updateInstance.
         */
        private var instanceHolder: ConnectionManager? = null

        @JvmStatic
        fun hasInstance(): Boolean {
            return instanceHolder != null
        }

        @JvmStatic
        fun getInstance(): ConnectionManager {
            instanceHolder ?: synchronized(ConnectionManager::class) {
                instanceHolder ?: {
                    instanceHolder = ConnectionManager()
                }()
            }

            return instanceHolder!!
        }

        /**
         * Swaps in a new shared instance and points Glide at its client, building that client if
         * needed, so images follow the new session.
         */
        fun updateInstance(cm: ConnectionManager) {
            instanceHolder = cm
            GlideApp.get(App.getContext()).registry.replace(
                GlideUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.Factory(cm.getHttpClient().getClient())
            )
        }

        private const val COOKIE_PREF_VERSION = 1
        private const val KEY_MIGRATE_COOKIE = "common_cookie"

        /**
         * Migrates only when CookieMigrator reports it is needed and the stored version is 0; the
         * version is then raised to COOKIE_PREF_VERSION so the migration does not run again.
         */
        @JvmStatic
        fun cookieMigrate(context: Context) {
            if (CookieMigrator.isNeedMigrate(context, KEY_MIGRATE_COOKIE, COOKIE_PREF_VERSION)) {
                val preferenceVersion = CookieMigrator.getCookiePrefVersion(context, KEY_MIGRATE_COOKIE, 0)
                if (preferenceVersion == 0) {
                    CookieMigrator.migrateToCipherPrefs(context, "cookieStore", "synoCookieStore", true)
                    CookieMigrator.updateCookieVersion(context, KEY_MIGRATE_COOKIE, COOKIE_PREF_VERSION)
                }
            }
        }
    }
}
