/*
 * Builds one HTTP stack per server and account: a cookie jar, an OkHttp client wrapped in
 * SyHttpClient, and a Retrofit instance from which WebApiService and other service interfaces are
 * created and cached. The constructor must build these in that order, because the client needs the
 * jar and Retrofit needs the client. It then fills the API table from a preference cache stored
 * under the same cookie name the cookie store uses. checkAndQueryAllAsync queries the server's API
 * list only when that table lacks SYNO.Entry.Request, and validate turns failed response objects
 * into WebApiException.
 */
package com.zalvono.sylibx.webapi

import android.content.Context
import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylib.sycertificatemanager.interceptor.SynoCertificateInterceptor
import com.zalvono.sylib.syhttp3.SyHttpClient
import com.zalvono.sylib.syhttp3.relay.RelayRecordKey
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil
import com.zalvono.sylibx.webapi.api.ApiInfoWebApi
import com.zalvono.sylibx.webapi.api.WebApiInfo
import com.zalvono.sylibx.webapi.extension.copy
import com.zalvono.sylibx.webapi.interfaces.LogInterface
import com.zalvono.sylibx.webapi.retrofitConverter.DsmApiConverterFactory
import com.zalvono.sylibx.webapi.throwable.WebApiErrorCode
import com.zalvono.sylibx.webapi.throwable.WebApiException
import com.zalvono.sylibx.webapi.util.CookieUtil
import com.zalvono.sylibx.webapi.vo.BaseVo
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

@Suppress("ProtectedInFinal")
open class ConnectionManager : LogInterface {
    private var syHttpClient: SyHttpClient? = null

    /**
     * Caches one proxy per service interface so createApiService builds each only once;
     * addInterceptor empties it because cached proxies would keep calling through the old Retrofit
     * instance.
     */
    private val serviceMap = ConcurrentHashMap<Class<*>, Any>()

    // certificate
    val context: Context
    val baseUrl: HttpUrl
    /**
     * Derived from baseUrl, account and context, and used both as the cookie-store preference name
     * and as the key of the API-info cache, so the two stay paired per server and account.
     */
    private var cookieName: String
    val account: String
    val userInputAddress: String
    /**
     * Both timeouts are in seconds; createSyHttpClient passes them with TimeUnit.SECONDS.
     */
    private val connectionTimeout: Long
    private val readTimeout: Long

    // Web API Info
    private val webApiInfo: WebApiInfo = WebApiInfo()

    // Cookie Jar
    var clearableCookieJar: ClearableCookieJar
        private set

    // Retrofit
    private var retrofit: Retrofit

    var webApiService: WebApiService
        private set

    /**
     * Default timeouts in seconds, public so callers can pass or compare them explicitly.
     */
    companion object {
        // public access
        const val CONNECT_TIMEOUT_SEC = 20L
        const val READ_TIMEOUT_SEC = 30L
    }

    /**
     * constructor
     *
     * @param context [Context]
     * @param baseUrl      [HttpUrl]
     * @param account      [String]
     * @param userInputAddress     [String]
     * @param cookieJar    [ClearableCookieJar]
     */
    constructor(
        context: Context,
        baseUrl: HttpUrl,
        account: String,
        userInputAddress: String,
        cookieJar: ClearableCookieJar? = null,
        connectionTimeout: Long = CONNECT_TIMEOUT_SEC,
        readTimeout: Long = READ_TIMEOUT_SEC
    ) {
        this.context = context.applicationContext
        this.baseUrl = baseUrl
        this.account = account
        this.userInputAddress = userInputAddress
        this.connectionTimeout = connectionTimeout
        this.readTimeout = readTimeout
        // Must be set before the cookie jar and restoreWebApiInfo, since both read it.
        cookieName = CookieUtil.getCookieName(baseUrl, account, context)
        // cookie jar
        clearableCookieJar = cookieJar
            ?: PersistentCookieJar(
                SetCookieCache(),
                EncryptedSharedPrefsCookiePersistor(context, cookieName)
            )
        // Runs after clearableCookieJar is assigned because it installs that jar; it also sets
        // syHttpClient, which the next statement dereferences.
        createSyHttpClient()
        retrofit = Retrofit.Builder()
            .client(syHttpClient!!.client)
            .baseUrl(baseUrl)
            .addConverterFactory(DsmApiConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
        webApiService = retrofit.create(WebApiService::class.java)
        // Runs last so a valid cached table fills webApiInfo and checkAndQueryAllAsync can skip
        // the network query.
        restoreWebApiInfo()
    }

    /**
     * Only the given client's cookieHandler is taken, wrapped in SynoClearableCookieJar so this
     * manager shares that handler's cookies; the primary constructor still builds its own
     * SyHttpClient.
     */
    constructor(
        context: Context,
        baseUrl: HttpUrl,
        account: String,
        userInputAddress: String,
        syHttpClient: SyHttpClient,
        connectionTimeout: Long = CONNECT_TIMEOUT_SEC,
        readTimeout: Long = READ_TIMEOUT_SEC
    ) : this(
        context,
        baseUrl,
        account,
        userInputAddress,
        SynoClearableCookieJar(syHttpClient.cookieHandler),
        connectionTimeout,
        readTimeout
    )

    /**
     * check web api exist
     *
     * @param apiName [String]
     * @return Boolean
     */
    fun containApi(apiName: String): Boolean {
        return webApiInfo.has(apiName)
    }

    /**
     * Get ApiVo
     *
     * @param apiName [String]
     * @return ApiVo
     */
    fun getApi(apiName: String): ApiVo {
        // Call containApi first when the name may be absent; getPath and getApiMaxVersion also go
        // through this lookup.
        return webApiInfo[apiName]
    }

    /**
     * get api path
     *
     * @param apiName [String]
     * @return [String]
     */
    fun getPath(apiName: String): String {
        val path: String = webApiInfo[apiName].path
        return path
    }

    /**
     * Create SyHttpClient with the configured timeouts (seconds)
     */
    private fun createSyHttpClient(): SyHttpClient {
        // Builds a new client on every call and replaces syHttpClient; timeouts and the cookie jar
        // are set before setupOkHttpBuilder, so a subclass can still change them.
        val builder = OkHttpClient.Builder() // OkHttpClient.Builder
        builder.connectTimeout(connectionTimeout, TimeUnit.SECONDS)
        builder.readTimeout(readTimeout, TimeUnit.SECONDS)
        builder.cookieJar(clearableCookieJar) // cookie jar
        val client = setupOkHttpBuilder(
            builder
        ).build()
        syHttpClient = SyHttpClient(client)
        // set SSL property
        syHttpClient?.run {
            verifyCertificate = false
            verifyCertificateFingerprint = false
            setupSynoCertificateInterceptor(this)
        }
        return syHttpClient!!
    }

    /**
     * Subclass hook; the default adds a SynoCertificateInterceptor bound to the client, the
     * application context and userInputAddress.
     */
    protected open fun setupSynoCertificateInterceptor(syHttpClient: SyHttpClient) {
        val synoCertificateInterceptor = SynoCertificateInterceptor(
            syHttpClient,
            context,
            userInputAddress
        )
        syHttpClient.addInterceptor(synoCertificateInterceptor)
    }

    /**
     * Locked on this, like the reset in clearData. If clearData has dropped the client, a new one
     * is built first, carrying none of the interceptors added by earlier calls. Retrofit, the
     * service cache and webApiService are then rebuilt so later requests pass through the new
     * interceptor.
     */
    fun addInterceptor(interceptor: Interceptor) = synchronized(this) {
        val safeSyHttpClient = syHttpClient ?: createSyHttpClient()
        safeSyHttpClient.addInterceptor(interceptor)
        retrofit = retrofit.newBuilder().client(safeSyHttpClient.client).build()
        serviceMap.clear()
        webApiService = retrofit.create(WebApiService::class.java)
    }

    /**
     * check response vo http status code and is success
     *
     * @param vo [BaseVo]<*>
     * @throws WebApiException
     */
    open fun validate(vo: BaseVo<*>?) {

        // Checks run in the order null, error object, success flag, so a response with an error
        // object reports its own code even when success is also false.
        if (vo == null) {
            throw WebApiException(WebApiErrorCode.WEBAPI_EMPTY_VO)
        }

        vo.error?.let {
            throw WebApiException(it.code)
        }

        // Reached only without an error object, so a bare false success flag maps to
        // WEBAPI_ERR_UNKNOWN.
        if (!vo.success)
            throw WebApiException(WebApiErrorCode.WEBAPI_ERR_UNKNOWN)
    }

    /**
     * clean session's cookie and web api vo table
     */
    fun clearData() {
        // Cookies are cleared first; only the syHttpClient reference is dropped here, while
        // retrofit and webApiService keep the old client until addInterceptor rebuilds them.
        removeCookie()
        synchronized(this) {
            syHttpClient = null
        }
        // Removes only the stored copy, so a later ConnectionManager for this server and account
        // queries again; the in-memory webApiInfo keeps its entries.
        removeWebApiInfoCache()
        // clear the relay record of a QuickConnect ID
        if (RelayUtil.isQuickConnectId(baseUrl.host)) {
            RelayUtil.clearRelayRecord(RelayRecordKey.getInstanceWithCorrectHttps(baseUrl.host, true))
        }
    }

    /**
     * check and query all api info
     */
    suspend fun checkAndQueryAllAsync() {

        // SYNO.Entry.Request serves as the marker of a filled table, whether it came from
        // restoreWebApiInfo or from an earlier query.
        if (containApi("SYNO.Entry.Request")) {
            //Cached, do not need to query again
            return
        }

        // [API query list] query API info
        val vo = ApiInfoWebApi.queryAllAsync(this).await()
        // Throws on a null, error or unsuccessful response, so vo.data is read only from a
        // successful one.
        validate(vo) // check vo

        // valid, save data
        setWebApiInfo(vo.data)
        // Stored under cookieName so the next ConnectionManager for the same server and account
        // restores it in its constructor.
        saveWebApiInfoToCache() // Save Cached API List
    }

    /**
     * set [WebApiInfo]
     *
     * @param apiInfo [Map]
     */
    fun setWebApiInfo(apiInfo: Map<String, ApiVo>) {
        webApiInfo.putAll(apiInfo)
    }

    /**
     * set api version table to shared preference
     */
    fun saveWebApiInfoToCache() {
        val cacheWebApiInfo = webApiInfo.map
        WebApiInfoCache.set(context, cookieName, cacheWebApiInfo) // Save Cached API List
    }

    /**
     * restore api info table from cache
     */
    private fun restoreWebApiInfo() {
        try {
            val webApiInfoCache = WebApiInfoCache.get(context, cookieName)
            // Entries are merged only when the stored cache reports itself valid. Any read failure
            // is printed and ignored, leaving the table as it was, so checkAndQueryAllAsync will
            // query the server.
            if (webApiInfoCache != null && webApiInfoCache.isValid) {
                val webApiInfoMap = webApiInfoCache.webApiInfo
                webApiInfo.putAll(webApiInfoMap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * remove api version table form shared preference
     */
    private fun removeWebApiInfoCache() {
        WebApiInfoCache.remove(context, cookieName)
    }

    fun <T : Any> createApiService(
        serviceClass: Class<T>
    ): T {
        // Creates a proxy lazily from the current retrofit; after addInterceptor clears the map,
        // new proxies use the rebuilt instance.
        if (serviceMap[serviceClass] == null) {
            @Suppress("UNCHECKED_CAST")
            val apiService = retrofit.create(serviceClass) as T
            serviceMap[serviceClass] = apiService
        }
        @Suppress("UNCHECKED_CAST")
        return serviceMap[serviceClass] as T
    }

    fun removeCookieExcept(
        exceptURI: URI
    ) {
        // Keeps only the cookies that would be sent to exceptURI: it saves them, clears the whole
        // jar, then writes them back. A URI that OkHttp cannot parse as http or https returns
        // early and leaves every cookie in place.
        val exceptUrl = exceptURI.toHttpUrlOrNull() ?: return
        val cookiesToRestore = clearableCookieJar.loadForRequest(exceptUrl).toMutableList()
        removeCookie()
        clearableCookieJar.saveFromResponse(exceptUrl, cookiesToRestore)
    }

    fun cloneCookieByUri(
        oldURI: URI,
        newURI: URI
    ) {
        // Returns without change when either URI cannot be parsed as an HttpUrl.
        val fromUrl = oldURI.toHttpUrlOrNull() ?: return
        val toUrl = newURI.toHttpUrlOrNull() ?: return
        val copyCookies: ArrayList<Cookie> = ArrayList()
        clearableCookieJar.loadForRequest(fromUrl).forEach { cookie ->
            copyCookies.add(
                cookie.copy(newURI.host)
            )
        }
        // Nothing is written when no cookie matched oldURI.
        if (copyCookies.size > 0) {
            clearableCookieJar.saveFromResponse(toUrl, copyCookies)
        }
    }

    /**
     * Returns supportedMaxVersion when the server's max version reaches it, else defaultVersion;
     * e.g. server max 3 with supported 2 gives 2, while server max 1 with supported 2 gives the
     * default.
     */
    fun getApiMaxVersion(
        apiName: String,
        supportedMaxVersion: Int,
        defaultVersion: Int //Let caller decide
    ): Int = if (getApi(apiName).getMaxVersion() >= supportedMaxVersion) {
        supportedMaxVersion
    } else {
        defaultVersion
    }

    /**
     * remove auth cookie
     */
    private fun removeCookie() {
        // With PersistentCookieJar this also empties the persistor; with SynoClearableCookieJar
        // only a CookieManager store is emptied.
        clearableCookieJar.clear()
    }

    /**
     * Subclass hook called with timeouts and the cookie jar already set; whatever builder it
     * returns is built into the client.
     */
    protected open fun setupOkHttpBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder
    }
}
