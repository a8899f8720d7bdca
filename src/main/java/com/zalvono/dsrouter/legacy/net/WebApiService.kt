/*
 * Declares the router's web API as Retrofit calls. Each path segment is sent as given, with
 * encoded = true, so slashes in it are not escaped. Most calls are form posts carrying api, method
 * and version. authAsync and doCompoundAsync instead send a body object written by the converter,
 * and authPinCodeAsync posts to a fixed CGI path without the common fields. Every call returns a
 * Deferred from the coroutine call adapter, and every reply except the PIN login is wrapped in
 * BaseVo. Creator builds an implementation on a given client and base URL.
 */
package com.zalvono.dsrouter.legacy.net

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.zalvono.dsrouter.legacy.net.api.ApiAuth
import com.zalvono.dsrouter.legacy.net.api.ApiCompound
import com.zalvono.dsrouter.legacy.vos.CipherData
import com.zalvono.dsrouter.legacy.vos.FirewallForwardConfVo
import com.zalvono.dsrouter.legacy.vos.LoginVo
import com.zalvono.dsrouter.legacy.vos.PinCodeAuthVo
import com.zalvono.dsrouter.legacy.vos.RegisterTokenVo
import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequestListVo
import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequestSettingVo
import com.zalvono.dsrouter.legacy.vos.UpgradeServerDownloadVo
import com.zalvono.dsrouter.legacy.vos.UpgradeStatusVo
import com.zalvono.dsrouter.legacy.vos.UpnpVo
import com.zalvono.dsrouter.legacy.vos.UserGetVo
import com.zalvono.dsrouter.legacy.vos.WanDetectionVo
import com.zalvono.dsrouter.legacy.vos.WelcomeInstaller
import com.zalvono.dsrouter.legacy.vos.WifiInfoListVo
import com.zalvono.sylib.syapi.webapi.net.Api
import com.zalvono.sylibx.webapi.retrofitConverter.DsmApiConverterFactory
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuote
import kotlinx.coroutines.Deferred
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The router's web API as ConnectionManager calls it: POST webapi/<path from SYNO.API.Info> with
 * api, method, version and the call's own form fields.
 */
interface WebApiService {
    /**
     * The reply maps API names to Api entries; query selects which APIs to describe.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun queryAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                   @Field("version") version: Int, @Field("query") query: String): Deferred<BaseVo<Map<String, Api>>>

    /**
     * Sends only the common fields and returns CipherData.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun getEncryptionDataAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                               @Field("version") version: Int): Deferred<BaseVo<CipherData>>

    /**
     * Not form-encoded: the ApiAuth body is written by the converter factory that Creator
     * installs.
     */
    @POST("webapi/{path}")
    fun authAsync(@Path("path", encoded = true) path: String, @Body apiAuth: ApiAuth): Deferred<BaseVo<LoginVo>>

    /**
     * PIN login of routers that don't list SYNO.API.Auth.Type: the encrypted PIN to the login CGI.
     */
    @FormUrlEncoded
    @POST("webman/login.cgi")
    fun authPinCodeAsync(@NoDoubleQuote @FieldMap params: Map<String, String>): Deferred<PinCodeAuthVo>

    /**
     * Used for calls whose reply carries no data, so only the BaseVo wrapper is of use.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun genericRequestAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                            @Field("version") version: Int): Deferred<BaseVo<Void>>

    /**
     * Each map entry becomes an extra form field next to the four common ones.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun genericRequestWithParamsAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                                      @Field("version") version: Int, @NoDoubleQuote @FieldMap params: Map<String, String?>): Deferred<BaseVo<Void>>

    @FormUrlEncoded
    @POST("webapi/{path}")
    fun listWiFiInfoAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                          @Field("version") version: Int): Deferred<BaseVo<WifiInfoListVo>>

    @FormUrlEncoded
    @POST("webapi/{path}")
    fun getWelcomeInstallerStatusAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                                       @Field("version") version: Int): Deferred<BaseVo<WelcomeInstaller>>

    /**
     * Reads the UPnP settings of the interface named by ifname.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun getUpnpAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                     @Field("version") version: Int, @Field("ifname") ifname: String): Deferred<BaseVo<UpnpVo>>

    /**
     * Writes the UPnP switch with its interface, server interface and lease file flag in one
     * request.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun setUpnpAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                     @Field("version") version: Int, @Field("enabled") enabled: Boolean, @Field("ifname") ifname: String,
                     @Field("server_interface") serverInterface: String, @Field("lease_file") leaseFile: Boolean): Deferred<BaseVo<Void>>

    /**
     * Reads the flags that control automatic firewall rules for port forwarding and UPnP.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun getFirewallForwardConfAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                                    @Field("version") version: Int): Deferred<BaseVo<FirewallForwardConfVo>>

    /**
     * Sets both automatic firewall rule flags together, so each call must pass both values.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun setFirewallForwardConfAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                                    @Field("version") version: Int, @Field("pf_auto_fw_rules") pfAutoFwRules: Boolean,
                                    @Field("upnp_auto_fw_rules") upnpAutoFwRules: Boolean): Deferred<BaseVo<Void>>

    /**
     * Runs WAN detection on ifname, with conflict sent as a plain string field.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun wanDetectionGetAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                             @Field("version") version: Int, @Field("ifname") ifname: String,
                             @Field("conflict") conflict: String): Deferred<BaseVo<WanDetectionVo>>

    /**
     * Looks up one entry by its type and name.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun userGetAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                     @Field("version") version: Int, @Field("type") type: String, @Field("name") name: String): Deferred<BaseVo<UserGetVo>>

    /**
     * Sends several requests in one call as the ApiCompound body; their results come back together
     * in CompoundResultVo.
     */
    @POST("webapi/{path}")
    fun doCompoundAsync(@Path("path", encoded = true) path: String, @Body compound: ApiCompound): Deferred<BaseVo<CompoundResultVo>>

    /**
     * force is nullable, and Retrofit leaves out a form field whose value is null, so passing null
     * sends no force field at all.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun rebootAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                    @Field("version") version: Int, @Field("force") force: Boolean?): Deferred<BaseVo<Void>>

    /**
     * Sends only the common fields; the token comes back in RegisterTokenVo.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun getRegisterTokenAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                              @Field("version") version: Int): Deferred<BaseVo<RegisterTokenVo>>

    /**
     * Polls the download progress of an upgrade; there are no fields beyond the common ones.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun upgradeServerDownloadProgressGetAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                                              @Field("version") version: Int): Deferred<BaseVo<UpgradeServerDownloadVo>>

    /**
     * Reads the upgrade status with only the common fields.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun updateStatusGetAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                             @Field("version") version: Int): Deferred<BaseVo<UpgradeStatusVo>>

    /**
     * Pages through the unblock request list by offset and limit.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun getUnblockRequestListAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                                   @Field("version") version: Int, @Field("offset") offset: Int,
                                   @Field("limit") limit: Int): Deferred<BaseVo<SafeAccessUnblockRequestListVo>>

    /**
     * ids carries all the chosen requests in one string field, and action is applied to all of
     * them.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun setUnblockRequestAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                               @Field("version") version: Int, @Field("ids") ids: String,
                               @Field("action") action: String): Deferred<BaseVo<Void>>

    @FormUrlEncoded
    @POST("webapi/{path}")
    fun getUnblockRequestSettingAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                                      @Field("version") version: Int): Deferred<BaseVo<SafeAccessUnblockRequestSettingVo>>

    /**
     * Turns unblock requests on or off with a single flag.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun setUnblockRequestSettingAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                                      @Field("version") version: Int,
                                      @Field("unblock_request_enabled") enabled: Boolean): Deferred<BaseVo<Void>>

    /**
     * Connects the VPN profile identified by id.
     */
    @FormUrlEncoded
    @POST("webapi/{path}")
    fun connectVPNAsync(@Path("path", encoded = true) path: String, @Field("api") api: String, @Field("method") method: String,
                        @Field("version") version: Int, @Field("id") id: String): Deferred<BaseVo<Void>>

    /**
     * Every call made through the returned service runs on the OkHttpClient given here, with its
     * settings.
     */
    object Creator {
        // Retrofit rejects a base URL whose path does not end in "/", and relative paths such as
        // webapi/... resolve against it.
        fun newService(client: OkHttpClient, baseUrl: HttpUrl): WebApiService {
            return Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(DsmApiConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(WebApiService::class.java)
        }
    }
}
