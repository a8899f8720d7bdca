/*
 * Sends web API calls to the router over HTTP POST, either as single form-encoded queries or as
 * batches that doCompoundRequest turns into JSON and posts to the Entry.Request endpoint. Most
 * requests take the router's protocol, host and port from the shared ConnectionManager and add the
 * per-API path it lists. Capability flags from the same source choose API versions and which
 * sub-requests a batch holds, so where a result sits in a batch depends on those flags. Most calls
 * throw WebApiException with the router's error code when the response or any sub-result reports
 * failure. Passwords and other secrets are encrypted with a key fetched from the router just
 * before use, then spliced into the request; for batches they go into the serialized JSON at
 * recorded positions. One lazily created instance is reached through getInstance.
 */
package com.zalvono.dsrouter.legacy.net;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.data.RouterInfo;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.webapi.SystemApi;
import com.zalvono.dsrouter.core.webapi.WelcomeInstallerModeVo;
import com.zalvono.dsrouter.legacy.data.InstallApplyData;
import com.zalvono.dsrouter.legacy.data.IspSettingData;
import com.zalvono.dsrouter.legacy.request.AdditionalRequestVo;
import com.zalvono.dsrouter.legacy.request.CommonEnableRequestVo;
import com.zalvono.dsrouter.legacy.request.CommonEnabledRequestVo;
import com.zalvono.dsrouter.legacy.request.DHCPClientRequestVo;
import com.zalvono.dsrouter.legacy.request.DsLiteSetRequestVo;
import com.zalvono.dsrouter.legacy.request.EntityRequestVo;
import com.zalvono.dsrouter.legacy.request.EthernetSetRequestVo;
import com.zalvono.dsrouter.legacy.request.ExternalDevicePermissionRequestVo;
import com.zalvono.dsrouter.legacy.request.GroupMemberRequestVo;
import com.zalvono.dsrouter.legacy.request.IPv6RouterSetRequestVo;
import com.zalvono.dsrouter.legacy.request.IPv6SetRequestVo;
import com.zalvono.dsrouter.legacy.request.IptvGetRequestVo;
import com.zalvono.dsrouter.legacy.request.LocalBridgeRequestVo;
import com.zalvono.dsrouter.legacy.request.MacCloneRequestVo;
import com.zalvono.dsrouter.legacy.request.MapeSetRequestVo;
import com.zalvono.dsrouter.legacy.request.MeshInfoRequestVo;
import com.zalvono.dsrouter.legacy.request.MeshLedSetAllRequestVo;
import com.zalvono.dsrouter.legacy.request.MeshLedSetRequestVo;
import com.zalvono.dsrouter.legacy.request.MeshNsmDeviceRequestVo;
import com.zalvono.dsrouter.legacy.request.MeshRoleSetRequest;
import com.zalvono.dsrouter.legacy.request.MeshStationFlowRequestVo;
import com.zalvono.dsrouter.legacy.request.ModelCapabilityRequestVo;
import com.zalvono.dsrouter.legacy.request.PPPoEDisableRequestVo;
import com.zalvono.dsrouter.legacy.request.PPPoEQuickStartRequestVo;
import com.zalvono.dsrouter.legacy.request.QuickConnectSetRequest;
import com.zalvono.dsrouter.legacy.request.RegionLanguageSetRequestVo;
import com.zalvono.dsrouter.legacy.request.RegionNTPSetZoneRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessConfigGroupRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessConfigGroupTimeSpentRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessDeviceRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessDeviceSetRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessFilterConfigCreateRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessFilterConfigDomainCategorySetRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessFilterConfigDomainSetRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessFilterConfigRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessFilterConfigSetRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessLogListRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessOverviewTimeLineRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessPauseSetRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessProfileCreateRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessProfileRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessRewardSetRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessScheduleSetRequestVo;
import com.zalvono.dsrouter.legacy.request.SafeAccessTimeQuotaRequestVo;
import com.zalvono.dsrouter.legacy.request.SynologyAccountLoginRequestVo;
import com.zalvono.dsrouter.legacy.request.SynologyAccountRegisterRequestVo;
import com.zalvono.dsrouter.legacy.request.TopologySetRequestVo;
import com.zalvono.dsrouter.legacy.request.UserSetRequestVo;
import com.zalvono.dsrouter.legacy.request.WelcomeInstallerMeshSetRequestVo;
import com.zalvono.dsrouter.legacy.request.WelcomeInstallerRequestVo;
import com.zalvono.dsrouter.legacy.request.WiFiCountryCodeRequestVo;
import com.zalvono.dsrouter.legacy.request.WiFiHotspotSetRequestVo;
import com.zalvono.dsrouter.legacy.request.WiFiSettingRequestVo;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileAddType;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileApplyData;
import com.zalvono.dsrouter.legacy.safeAccess.SafeSearch;
import com.zalvono.dsrouter.legacy.vos.AllowBlockRuleRequestVo;
import com.zalvono.dsrouter.legacy.vos.AppCapabilityVo;
import com.zalvono.dsrouter.legacy.vos.AppInfoMapVo;
import com.zalvono.dsrouter.legacy.vos.AutoBlockSetting;
import com.zalvono.dsrouter.legacy.vos.BanDeviceRequestVo;
import com.zalvono.dsrouter.legacy.vos.CipherData;
import com.zalvono.dsrouter.legacy.vos.CountryListVo;
import com.zalvono.dsrouter.legacy.vos.DeviceTrafficRequestVo;
import com.zalvono.dsrouter.legacy.vos.DomainListV2Vo;
import com.zalvono.dsrouter.legacy.vos.DomainListVo;
import com.zalvono.dsrouter.legacy.vos.DsLiteVo;
import com.zalvono.dsrouter.legacy.vos.EthernetRequestVo;
import com.zalvono.dsrouter.legacy.vos.FirewallRuleRequestVo;
import com.zalvono.dsrouter.legacy.vos.FirewallRulesV2Vo;
import com.zalvono.dsrouter.legacy.vos.FirewallRulesVo;
import com.zalvono.dsrouter.legacy.vos.GatewayListRequestVo;
import com.zalvono.dsrouter.legacy.vos.GroupMemberListVo;
import com.zalvono.dsrouter.legacy.vos.GuestCountDownConfigVo;
import com.zalvono.dsrouter.legacy.vos.GuestCountDownRequestVo;
import com.zalvono.dsrouter.legacy.vos.GuestCountDownSaveRequestVo;
import com.zalvono.dsrouter.legacy.vos.GuestNetworkConfigVo;
import com.zalvono.dsrouter.legacy.vos.GuestNetworkSaveRequestVo;
import com.zalvono.dsrouter.legacy.vos.IptvRequestVo;
import com.zalvono.dsrouter.legacy.vos.LEDModeVo;
import com.zalvono.dsrouter.legacy.vos.LocalBridgeVo;
import com.zalvono.dsrouter.legacy.vos.MeshLedStatusVo;
import com.zalvono.dsrouter.legacy.vos.MeshNameVo;
import com.zalvono.dsrouter.legacy.vos.MeshSetupV2RequestVo;
import com.zalvono.dsrouter.legacy.vos.NSMCTFRequestVo;
import com.zalvono.dsrouter.legacy.vos.NSMDeviceRequestVo;
import com.zalvono.dsrouter.legacy.vos.NetworkInfoVo;
import com.zalvono.dsrouter.legacy.vos.NetworkTopologyVo;
import com.zalvono.dsrouter.legacy.vos.PCDefaultPolicySaveRequestVo;
import com.zalvono.dsrouter.legacy.vos.PCRulesSaveRequestVo;
import com.zalvono.dsrouter.legacy.vos.ParentalControlListVo;
import com.zalvono.dsrouter.legacy.vos.PingPongVo;
import com.zalvono.dsrouter.legacy.vos.PortForwardingListVo;
import com.zalvono.dsrouter.legacy.vos.PortForwardingRequestVo;
import com.zalvono.dsrouter.legacy.vos.QOSRequestVo;
import com.zalvono.dsrouter.legacy.vos.QosVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo;
import com.zalvono.dsrouter.legacy.vos.ServicePortsVo;
import com.zalvono.dsrouter.legacy.vos.SmartWanGatewayRequestVo;
import com.zalvono.dsrouter.legacy.vos.TaskStatusV2Vo;
import com.zalvono.dsrouter.legacy.vos.TaskStatusVo;
import com.zalvono.dsrouter.legacy.vos.TaskVo;
import com.zalvono.dsrouter.legacy.vos.URLBlockDefaultPolicySaveRequestVo;
import com.zalvono.dsrouter.legacy.vos.URLBlockEditRequestVo;
import com.zalvono.dsrouter.legacy.vos.URLBlockRemoveRequestVo;
import com.zalvono.dsrouter.legacy.vos.USBDeviceVo;
import com.zalvono.dsrouter.legacy.vos.UpgradeSettingVo;
import com.zalvono.dsrouter.legacy.vos.UrlBlockProfileVo;
import com.zalvono.dsrouter.legacy.vos.UsageRequestVo;
import com.zalvono.dsrouter.legacy.vos.VPNPptpRequestVo;
import com.zalvono.dsrouter.legacy.vos.VPNPptpVo;
import com.zalvono.dsrouter.legacy.vos.WPSConfig;
import com.zalvono.dsrouter.legacy.vos.WPSEnableRequestVo;
import com.zalvono.dsrouter.legacy.vos.WPSStatusRequestVo;
import com.zalvono.dsrouter.legacy.vos.WakeOnLanDeleteRequestVo;
import com.zalvono.dsrouter.legacy.vos.WakeOnLanRequestVo;
import com.zalvono.dsrouter.legacy.vos.WiFiSaveRequestVo;
import com.zalvono.dsrouter.legacy.vos.WifiConfigVo;
import com.zalvono.dsrouter.legacy.vos.WifiInfoListVo;
import com.zalvono.dsrouter.legacy.vos.WifiListRequestVo;
import com.zalvono.dsrouter.legacy.vos.WifiStatusRequestVo;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficSettingVo;
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo;
import com.zalvono.sylib.syapi.webapi.net.Api;
import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.syhttp3.requestBody.SyFormEncodingBuilder;
import com.zalvono.sylib.syhttp3.requestBody.SyMultipartBuilder;
import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair;
import com.zalvono.sylib.syhttp3.util.CgiEncryption;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Connection manager for using compound api
 * It supports multiple api calls in a single cgi
 */
public class WebApiConnectionManager {

    /**
     * Single shared instance, assigned under the class lock by createNewInstance when getInstance
     * first finds it null.
     */
    private static WebApiConnectionManager sInstance;

    /**
     * First path segment of every web API URL; getConnectURL puts the API's registered path after
     * it, giving a path of the form /webapi/ followed by that path.
     */
    private static final String BASE_URL = "webapi";
    /**
     * Form field names that doWebApiQuery appends to every query, and that
     * safeAccessAvatarSetRequest and getSafeAccessAvatarUrl add by hand for the avatar API.
     */
    private static final String VERSION = "version";
    private static final String API = "api";
    private static final String METHOD = "method";
    /**
     * Used as the method value when a compound batch is posted to the entry API.
     */
    private static final String REQUEST = "request";

    /**
     * Character classes for generateRandomAdminPassword; each of the four supplies one guaranteed
     * character, and the combined pool below supplies the rest.
     */
    private static final String ADMIN_RANDOM_PASSWORD_UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String ADMIN_RANDOM_PASSWORD_LOWER = "abcdefghijklmnopqrstuvwxyz";
    private static final String ADMIN_RANDOM_PASSWORD_DIGITS = "0123456789";
    private static final String ADMIN_RANDOM_PASSWORD_SYMBOLS = "@#%_-+=";
    /**
     * Combined pool of 10 digits, 26 lowercase, 26 uppercase and 7 symbols, 69 characters in all,
     * drawn from uniformly for every position after the first four.
     */
    private static final String ADMIN_RANDOM_PASSWORD_CHARS =
            ADMIN_RANDOM_PASSWORD_DIGITS
                    + ADMIN_RANDOM_PASSWORD_LOWER
                    + ADMIN_RANDOM_PASSWORD_UPPER
                    + ADMIN_RANDOM_PASSWORD_SYMBOLS;
    /**
     * Total length of a generated password; four positions go to one character per class, so 28
     * come from the combined pool before shuffling.
     */
    private static final int ADMIN_RANDOM_PASSWORD_LENGTH = 32;

    /**
     * One generator created with the class and shared by every character pick and every shuffle
     * swap in password generation.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * Capability flags are fetched from the shared ConnectionManager on every call rather than
     * cached here, so each builder sees whatever capability object that manager holds at the
     * moment it asks.
     */
    public WebApiCapability getWebApiCapability() {
        ConnectionManager connMgr = ConnectionManager.getInstance();
        return connMgr.getWebApiCapability();
    }

    /**
     * Sends the batch with stop_when_error set to false.
     */
    private BaseVo<CompoundResultVo> doCompoundRequest(List<CompoundRequestVo> compoundRequestVoArray) throws IOException {
        return doCompoundRequest(compoundRequestVoArray, false);
    }

    /**
     * Serializes the request objects to a JSON array with a new Gson and passes the text on.
     * Builders that must add encrypted fields serialize the list themselves and call the string
     * overload directly instead.
     */
    private BaseVo<CompoundResultVo> doCompoundRequest(List<CompoundRequestVo> compoundRequestVoArray, boolean stopWhenError) throws IOException {
        Gson gson = new Gson();
        return doCompoundRequest(gson.toJson(compoundRequestVoArray), stopWhenError);
    }

    /**
     * Sends an already serialized JSON batch with stop_when_error false.
     */
    private BaseVo<CompoundResultVo> doCompoundRequest(String compoundParam) throws IOException {
        return doCompoundRequest(compoundParam, false);
    }
    /**
     * Posts the batch as one Entry.Request query carrying two form fields, stop_when_error and
     * compound, and parses the whole body as BaseVo<CompoundResultVo>. A failed envelope throws
     * WebApiException with its error code. When the server marks the batch as having a failure,
     * the loop throws on the first failed entry in list order, logging its API and method and
     * attaching the parsed response. Otherwise the full response is returned with the per-request
     * results in the server's order.
     */
    private BaseVo<CompoundResultVo> doCompoundRequest(String compoundParam, boolean stopWhenError) throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyValuePair = new ArrayList<>();
        // The flag is sent as the literal text true or false; how the server acts on it is decided
        // on the router.
        listKeyValuePair.add(new BasicKeyValuePair("stop_when_error", Boolean.toString(stopWhenError)));
        listKeyValuePair.add(new BasicKeyValuePair("compound", compoundParam));

        // Version 1 of the entry API; doWebApiQuery appends api, method and version to this same
        // list before form-encoding it.
        final Response response = doWebApiQuery("SYNO.Entry.Request", REQUEST, 1, listKeyValuePair);
        Type baseVoType = new TypeToken<BaseVo<CompoundResultVo>>(){}.getType();
        // The body stream is read straight into Gson through a buffered reader; the response is
        // not checked for a JSON error beyond what Gson itself raises.
        BaseVo<CompoundResultVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);

        // Envelope-level failure: the whole request was rejected, so no per-request results are
        // examined.
        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            CompoundResultVo compoundResult = baseVo.getData();
            List<CompoundResultVo.CompoundResult> results = compoundResult.getResult();
            // hasFail gates the scan so successful batches skip it; if hasFail is true but no
            // single entry reports failure, the loop finds nothing and the response is still
            // returned.
            if (compoundResult.hasFail()) {
                for (CompoundResultVo.CompoundResult result : results) {
                    if (!result.getSuccess()) {
                        WebApiException webApiException = new WebApiException(result.getError().getCode());
                        // Attaching the full response lets a caller still read the results of the
                        // sub-requests that succeeded in the same batch.
                        webApiException.setBaseCompoundResultVo(baseVo);
                        // The log names the failing API and method, which is the only place the
                        // failing position is recorded, since the exception carries just the code
                        // and the whole response.
                        Log.w("DS router", String.format("Error code [%d] returned by API [%s] with method [%s]"
                                , result.getError().getCode(), result.getApi(), result.getMethod()));
                        throw webApiException;
                    }
                }
            }
            return baseVo;
        }
    }

    /**
     * Builds and posts one form-encoded web API call. A null list is replaced by a new one;
     * otherwise the caller's list is modified in place, gaining api, method and version entries at
     * its end, so passing the same list to a second query would send those fields twice. The URL
     * comes from getConnectURL and the POST from connect, which throws IOException on a non-2xx
     * status. The response body is left unread for the caller to parse.
     */
    private Response doWebApiQuery (String api, String method, int requestApiVersion, List<BasicKeyValuePair> listKeyValuePair) throws IOException {
        if (listKeyValuePair == null) {
            listKeyValuePair = new ArrayList<>();
        }
        // The three routing fields go last, after the caller's own parameters, so the caller's
        // fields keep their order in the form body.
        listKeyValuePair.add(new BasicKeyValuePair(API, api));
        listKeyValuePair.add(new BasicKeyValuePair(METHOD, method));
        // The version is sent as a decimal string, so 2 becomes version=2 in the form body.
        listKeyValuePair.add(new BasicKeyValuePair(VERSION, Integer.toString(requestApiVersion)));

        SyFormEncodingBuilder formBody = new SyFormEncodingBuilder();
        formBody.addAll(listKeyValuePair);
        // The URL is resolved after the form is built; a missing router URL therefore throws only
        // here, before anything is sent.
        final URL loginUrl = getConnectURL(api, requestApiVersion);
        return connect(loginUrl, formBody.build());
    }

    /**
     * Joins the shared connection's protocol, host and port with /webapi/ and the API's registered
     * path. Throws IllegalArgumentException when ConnectionManager has no router URL yet, before
     * any network I/O happens.
     */
    private URL getConnectURL(String api, int requestApiVersion) throws IOException {
        ConnectionManager connectionManager = ConnectionManager.getInstance();

        final URL url = connectionManager.getUrl();

        if (url == null) {
            throw new IllegalArgumentException("loginUrl == null");
        }

        String protocol = url.getProtocol();
        String host = url.getHost();
        int port = url.getPort();
        // A port of -1 from the stored URL is carried through unchanged, which java.net.URL treats
        // as the protocol's default port.
        return new URL(protocol, host, port, "/" + BASE_URL + "/" + getApiPath(api, requestApiVersion));
    }

    /**
     * Looks the API name up in the info map held by ConnectionManager and returns the path
     * registered for it. The name is expected to be present in that map. The returned path is the
     * same whichever version is requested.
     */
    private String getApiPath(String apiName, int requestApiVersion) throws IOException {
        ConnectionManager connectionManager = ConnectionManager.getInstance();

        Api api = connectionManager.getWebApiInfo().get(apiName);

        if (requestApiVersion > api.getMaxVersion() && requestApiVersion < api.getMinVersion()) {
            throw new IOException("Unsupported API version: " + Integer.toString(requestApiVersion));
        }
        String path = api.getPath();
        return path;
    }

    /**
     * Highest version the router reports for the API, read through the capability object; several
     * builders compare it with 2 to choose between version 1 and version 2 request shapes, and
     * some pass it through as is.
     */
    private int getMaxApiVersion(String apiName) {
        return getWebApiCapability().getMaxApiVersion(apiName);
    }

    /**
     * Returns true only when the model string saved in default SharedPreferences under the key
     * model equals one set model name; a missing preference reads as the empty string and yields
     * false.
     */
    public boolean supportBeamformingSetting(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("model", "")
                .equals("RT1900ac");
    }

    /**
     * Same comparison against the same model name as supportBeamformingSetting, so the two answers
     * always agree.
     */
    public boolean supportCTF(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("model", "")
                .equals("RT1900ac");
    }

    /**
     * Exact negation of supportBeamformingSetting's test: true for every other model and also when
     * no model string is stored.
     */
    public boolean needRestartWifiForWPS(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getString("model", "")
                .equals("RT1900ac");
    }

    /**
     * True only for a second set model name, the same one isSingleLanPortModel compares against;
     * an absent model reads as empty and gives false.
     */
    public boolean supportWPSin5G2(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("model", "")
                .equals("MR2200ac");
    }

    /**
     * Reads the mesh flag from the RouterInfo held by RouterInfoManager, so it reflects whatever
     * router info was last stored there. Several builders use it to decide whether to add mesh
     * sub-requests, and setFirstTimeInstallMeshFinish returns early when it is false.
     */
    public boolean supportMesh() {
        return RouterInfoManager.INSTANCE
                .getRouterInfo().isSupportMesh();
    }

    /**
     * Builds a 32-character random password: one digit, one lowercase letter, one uppercase letter
     * and one symbol first, so every class is present, then 28 characters from the 69-character
     * pool, then an in-place Fisher-Yates shuffle so the four guaranteed characters do not stay at
     * the front.
     */
    private String generateRandomAdminPassword() {
        StringBuilder builder = new StringBuilder(ADMIN_RANDOM_PASSWORD_LENGTH);
        builder.append(randomChar(ADMIN_RANDOM_PASSWORD_DIGITS));
        builder.append(randomChar(ADMIN_RANDOM_PASSWORD_LOWER));
        builder.append(randomChar(ADMIN_RANDOM_PASSWORD_UPPER));
        builder.append(randomChar(ADMIN_RANDOM_PASSWORD_SYMBOLS));
        // Fills from the combined pool until the length reaches 32; with four seeded characters
        // this loop runs 28 times.
        while (builder.length() < ADMIN_RANDOM_PASSWORD_LENGTH) {
            builder.append(randomChar(ADMIN_RANDOM_PASSWORD_CHARS));
        }
        // Fisher-Yates shuffle: for i from 31 down to 1, position i is swapped with a uniform j in
        // 0..i; at i = 31 j is drawn from all 32 positions, at i = 1 from two. Every permutation
        // is equally likely, so the seeded class characters can end up anywhere.
        for (int i = builder.length() - 1; i > 0; --i) {
            int j = SECURE_RANDOM.nextInt(i + 1);
            char temp = builder.charAt(i);
            builder.setCharAt(i, builder.charAt(j));
            builder.setCharAt(j, temp);
        }
        return builder.toString();
    }

    /**
     * Uniform pick of one character; the string must be non-empty because nextInt requires a
     * positive bound.
     */
    private char randomChar(String chars) {
        return chars.charAt(SECURE_RANDOM.nextInt(chars.length()));
    }

    public boolean isSingleLanPortModel(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("model", "")
                .equals("MR2200ac");
    }

    /**
     * Pings without a timeout override, leaving the shared client's current timeout in effect.
     */
    public PingPongVo pingPong() throws IOException {
        return pingPong(null);
    }

    /**
     * Sends a plain GET to the /webman/pingpong.cgi path on the router's host and port, outside
     * the web API path scheme, and parses the JSON body into PingPongVo. A non-null timeout is
     * applied to the shared ConnectionManager before the call and reset afterwards, so the shared
     * setting changes only for the duration of this call. A non-2xx status throws IOException; a
     * missing router URL throws IllegalArgumentException.
     */
    public PingPongVo pingPong(Long timeoutSecs) throws IOException {
        ConnectionManager connectionManager = ConnectionManager.getInstance();

        final URL url = connectionManager.getUrl();

        if (url == null) {
            throw new IllegalArgumentException("loginUrl == null");
        }

        Gson gson = new Gson();

        String protocol = url.getProtocol();
        String host = url.getHost();
        int port = url.getPort();
        // Only the path differs from the router URL; protocol, host and port are copied so the
        // ping reaches the same endpoint as the web API calls.
        final URL pingpongUrl = new URL(protocol, host, port, "/webman/pingpong.cgi");

        final Request request = new Request.Builder()
                .url(pingpongUrl)
                .get()
                .build();

        // The timeout is set only when given, so the finally block resets only what was changed
        // here.
        if (timeoutSecs != null) {
            setTimeoutSecs(timeoutSecs);
        }

        final Response response;
        try {
            response = getHttpClient().newCall(request).execute();
        } finally {
            // The reset runs even when execute throws, so a failed ping does not leave its timeout
            // on the shared connection.
            if (timeoutSecs != null) {
                resetTimeoutSecs();
            }
        }

        // Unlike connect, this path has no special handling for socket timeouts; the non-2xx check
        // is made after the timeout has already been restored.
        if (!response.isSuccessful()) {
            throw new IOException("Http response error, code:" + response.code());
        }

        // The whole body is read as a character stream into PingPongVo, without the BaseVo
        // envelope used by web API responses.
        Type pingPongVoType = new TypeToken<PingPongVo>(){}.getType();
        PingPongVo pingPongVo = gson.fromJson(response.body().charStream(), pingPongVoType);
        return pingPongVo;
    }

    /**
     * Asks the Encryption API (getinfo, version 1) for the router's public key, cipher key, token
     * and server time, and loads them into a new CgiEncryption. Every call makes a fresh request,
     * so each encryptParam call costs one extra round trip before the request it serves.
     */
    private CgiEncryption getEncryptionData() throws IOException {
        final Response response = doWebApiQuery("SYNO.API.Encryption", "getinfo", 1, null);
        InputStream body = response.body().byteStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(body));
        Type baseVoType = new TypeToken<BaseVo<CipherData>>() {
        }.getType();
        Gson gson = new Gson();
        BaseVo<CipherData> baseVo = gson.fromJson(reader, baseVoType);
        CipherData cipherData = baseVo.getData();
        CgiEncryption cgiEncryption = new CgiEncryption();
        // The public key arrives base64-encoded in PKCS form; the cipher key and token are passed
        // through to CgiEncryption as received.
        cgiEncryption.setPublicKeyFromB64PKCS(cipherData.getPublicKey());
        cgiEncryption.setCipherText(cipherData.getCipherKey());
        cgiEncryption.setCipherToken(cipherData.getCipherToken());
        // Time bias is server time minus local epoch seconds; for example a server time of 1000
        // with a local time of 990 gives a bias of 10.
        cgiEncryption.setTimeBias(cipherData.getServerTime() - (int) (System.currentTimeMillis() / 1000));
        return cgiEncryption;
    }

    /**
     * Calls System reboot at version 1. When force is true a force field with the JSON text true
     * is added; otherwise no extra field is sent. Throws WebApiException when the router reports
     * failure, else returns the parsed envelope.
     */
    public BaseVo reboot(boolean force) throws IOException {
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();
        if (force) {
            listKeyPair.add(new BasicKeyValuePair("force", new Gson().toJson(true)));
        }
        final Response response = doWebApiQuery("SYNO.Core.System", "reboot", 1, listKeyPair);
        Type baseVoType = new TypeToken<BaseVo>(){}.getType();
        InputStream body = response.body().byteStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(body));
        Gson gson = new Gson();
        BaseVo baseVo = gson.fromJson(reader, baseVoType);
        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        }
        return baseVo;
    }

    /**
     * Batches the reads the setup flow needs. The base list has eight entries at positions 0 to 7:
     * the administrators group, the hardware Wi-Fi switch, two country code reads, eth0, the local
     * network or lbr0 bridge, NTP zones and the users group. Reset-password-only support adds the
     * welcome installer mode, and network entities add the Wi-Fi network setting and password
     * policy, so with both flags there are 11 entries and the password policy is at 10.
     */
    public BaseVo<CompoundResultVo> getFirstTimeInstallCompoundRequest() throws IOException {
        ArrayList<CompoundRequestVo> compoundRequestArrayList = new ArrayList<>();
        compoundRequestArrayList.add(
                new GroupMemberRequestVo(
                        "SYNO.Core.Group.Member",
                        "list",
                        1,
                        "administrators"
                )
        );

        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Wifi.Hotspot",
                        "get_hw_wifi_onoff",
                        1
                )
        );

        // With network entities the country code comes from the Wifi CountryCode setting and
        // capability APIs; otherwise from the older router CountryCode API's get and list. Either
        // way two entries are added, so later positions do not depend on this branch.
        if (getWebApiCapability().supportNetworkEntity()) {
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Wifi.CountryCode.Setting",
                            "get",
                            1
                    )
            );

            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Wifi.CountryCode.Capability",
                            "get",
                            1
                    )
            );
        } else {
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.Network.Router.CountryCode",
                            "get",
                            1
                    )
            );

            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.Network.Router.CountryCode",
                            "list",
                            1
                    )
            );
        }

        compoundRequestArrayList.add(
                new EthernetRequestVo(
                        "SYNO.Core.Network.Ethernet",
                        "get",
                        1,
                        "eth0"
                )
        );

        // One entry either way: the LocalNetwork list with network entities, else the lbr0 local
        // bridge.
        if (getWebApiCapability().supportNetworkEntity()) {
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.Network.LocalNetwork",
                            "list",
                            1
                    )
            );
        } else {
            compoundRequestArrayList.add(
                    new LocalBridgeRequestVo(
                            "SYNO.Core.Network.LocalBridge",
                            "get",
                            1,
                            "lbr0"
                    )
            );
        }

        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Region.NTP",
                        "listzone",
                        1
                )
        );

        compoundRequestArrayList.add(
                new GroupMemberRequestVo(
                        "SYNO.Core.Group.Member",
                        "list",
                        1,
                        "users"
                )
        );

        // The installer mode read sits at position 8 when present, which pushes the two
        // network-entity reads below it from 8 and 9 to 9 and 10.
        if (getWebApiCapability().supportResetPasswordOnly()) {
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.Network.NSM.WelcomeInstaller.Mode",
                            "get",
                            1
                    )
            );
        }

        if (getWebApiCapability().supportNetworkEntity()) {
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Wifi.Network.Setting",
                            "get",
                            1
                    )
            );
            
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.User.PasswordPolicy",
                            "get",
                            1
                    )
            );
        }

        // Sent with stop_when_error false; a failure in any read still throws, via
        // doCompoundRequest's per-result scan.
        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Reads and then disables the ISP setting, and with WAN auto-detect support also sets DS-Lite
     * from a default DsLiteVo and sets MAP-E. The interface list is internet plus lan1 when
     * isOneLanModel is true, and internet, lan3 and lan4 otherwise.
     */
    public BaseVo<CompoundResultVo> resetFTIInternetCompoundRequest(boolean isOneLanModel) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        List<String> intfArray = new ArrayList<>();
        intfArray.add("internet");
        if (isOneLanModel) {
            intfArray.add("lan1");
        } else {
            intfArray.add("lan3");
            intfArray.add("lan4");
        }
        // The interface list is copied into an array sized to its length, two or three entries
        // depending on isOneLanModel.
        compoundRequestVoList.add(new IptvGetRequestVo("SYNO.Core.Network.Router.ISPSetting", "get", 1, intfArray.toArray(new String[intfArray.size()])));
        // The set request is built with false and setEnable(false) is then called as well; both
        // mark the setting as off.
        IptvRequestVo iptvSetRequestVo = new IptvRequestVo("SYNO.Core.Network.Router.ISPSetting", "set", 1, false);
        iptvSetRequestVo.setEnable(false);
        compoundRequestVoList.add(iptvSetRequestVo);

        // Without WAN auto-detect support the batch has only the two ISP setting entries.
        if (getWebApiCapability().supportWanAutoDetect()) {
            // A default-constructed DsLiteVo supplies the DS-Lite configuration sent here.
            DsLiteVo dsLiteVo = new DsLiteVo();
            compoundRequestVoList.add(new DsLiteSetRequestVo("SYNO.Core.Network.DsLite", "set", 1, dsLiteVo));
            compoundRequestVoList.add(new MapeSetRequestVo("SYNO.Core.Network.Mape", "set", 1, false, 1, true));
        }
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Fetches the current WAN configuration: eth0, the PPPoE list at version 2, the four DHCP
     * client settings and MAC clone for eth0, and the PPTP VPN list, eight entries at positions 0
     * to 7. WAN auto-detect support appends DS-Lite for eth0 and MAP-E at 8 and 9.
     */
    public BaseVo<CompoundResultVo> getFTIInternetCompoundRequest() throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(new EthernetRequestVo("SYNO.Core.Network.Ethernet", "get", 1, "eth0"));
        compoundRequestVoList.add(new CompoundRequestVo("SYNO.Core.Network.PPPoE", "list", 2));
        compoundRequestVoList.add(new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.Hostname", "get", 1, "eth0"));
        compoundRequestVoList.add(new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.ClientID", "get", 1, "eth0"));
        compoundRequestVoList.add(new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.ClassID", "get", 1, "eth0"));
        compoundRequestVoList.add(new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.Option", "get", 1, "eth0"));
        compoundRequestVoList.add(new DHCPClientRequestVo("SYNO.Core.Network.MACClone", "get", 1, "eth0"));
        compoundRequestVoList.add(new CompoundRequestVo("SYNO.Core.Network.VPN.PPTP", "list", 1));
        if (getWebApiCapability().supportWanAutoDetect()) {
            // DS-Lite is read with the Ethernet-style request object so the eth0 interface name is
            // sent with it.
            compoundRequestVoList.add(new EthernetRequestVo("SYNO.Core.Network.DsLite", "get", 1, "eth0"));
            compoundRequestVoList.add(new CompoundRequestVo("SYNO.Core.Network.Mape", "get", 1));
        }
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Calls the full version without user lists: no existing administrator is found, so the user
     * is always created, and no other account is updated or reset.
     */
    public BaseVo<CompoundResultVo> setFirstTimeInstallCompoundRequest(InstallApplyData applyData, WiFiSettingVo wifiSettingVo,
                                                                                InstallApplyData.FirstTimeSetType type) throws IOException {
        return setFirstTimeInstallCompoundRequest(applyData, wifiSettingVo, type, null, null);
    }

    /**
     * Builds the whole setup and sends it as one batch. type selects parts: all types except
     * PASSWORD_ONLY write WAN settings, all except INTERNET_ONLY write the account, and only ALL
     * writes Wi-Fi, region and firewall. Requests are added in a set order and the positions of
     * those needing a secret are recorded; after serializing, each secret is encrypted with a
     * freshly fetched key and added to the JSON object at its recorded position. The welcome
     * installer is marked done near the end, and an admin reset, when needed, goes last.
     */
    public BaseVo<CompoundResultVo> setFirstTimeInstallCompoundRequest(InstallApplyData applyData, WiFiSettingVo wifiSettingVo,
                                                                                InstallApplyData.FirstTimeSetType type, GroupMemberListVo userList, GroupMemberListVo adminList) throws IOException {
        // Becomes true when userList holds an account named admin in any case that is not the new
        // user and passes the reserved-name filter; it adds a final request giving admin a random
        // password.
        boolean doReset = false;
        final List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();

        IspSettingData setting = applyData.getIspSettingData();

        // Positions, in the request list, of the sub-requests whose encrypted secrets are added
        // after serializing; -1 means not added. Each is taken right after its add, and nothing is
        // inserted before those positions later, because the injection step addresses jsonArray by
        // these numbers.
        int indexOfPppoeStartRequest = -1;
        int indexOfPptpSetRequest = -1;
        int indexOfNewUser = -1;
        int indexOfAdminPassword = -1;
        // WAN part: four DHCP client settings for eth0 are written first, then MAC clone, then
        // exactly one of PPPoE, DS-Lite, MAP-E or plain Ethernet.
        if (type != InstallApplyData.FirstTimeSetType.PASSWORD_ONLY) {
            // Set DHCP Hostname
            DHCPClientRequestVo dhcpHostnameRequestVo = new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.Hostname", "set", 1, "eth0");
            // Each DHCP client value is taken from the ISP setting data as is; these four sets
            // always occupy positions 0 to 3 when this part runs.
            dhcpHostnameRequestVo.setHostname(setting.getDhcpHostname());
            compoundRequestVoList.add(dhcpHostnameRequestVo);
            // Set DHCP Client ID
            DHCPClientRequestVo dhcpClientIdRequestVo = new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.ClientID", "set", 1, "eth0");
            dhcpClientIdRequestVo.setClientID(setting.getDhcpClientID());
            compoundRequestVoList.add(dhcpClientIdRequestVo);
            // Set DHCP vendor class id
            DHCPClientRequestVo dhcpClassIdRequestVo = new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.ClassID", "set", 1, "eth0");
            dhcpClassIdRequestVo.setClassID(setting.getDhcpClassID());
            compoundRequestVoList.add(dhcpClassIdRequestVo);
            // Set DHCP vendor options
            DHCPClientRequestVo dhcpClientOptionRequestVo = new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.Option", "set", 1, "eth0");
            dhcpClientOptionRequestVo.setOption(setting.getDhcpOption());
            compoundRequestVoList.add(dhcpClientOptionRequestVo);
            // MAC Clone
            if (getWebApiCapability().supportNetworkEntity()) {
                // Version 2 MAC clone takes the MAC and an enabled flag that is true exactly when
                // the MAC string is non-empty, so an empty MAC sends enabled false. The 0 argument
                // is passed through unchanged.
                MacCloneRequestVo dhcpClientMacRequestVo = new MacCloneRequestVo(
                        "SYNO.Core.Network.MACClone",
                        "set",
                        2,
                        0,
                        setting.getDhcpMacAddress(),
                        !setting.getDhcpMacAddress().isEmpty());
                compoundRequestVoList.add(dhcpClientMacRequestVo);
            } else {
                // Older firmware uses version 1 on eth0 with the same rule: enabled only for a
                // non-empty MAC.
                DHCPClientRequestVo dhcpClientMacRequestVo = new DHCPClientRequestVo("SYNO.Core.Network.MACClone", "set", 1, "eth0");
                dhcpClientMacRequestVo.setMac(setting.getDhcpMacAddress());
                dhcpClientMacRequestVo.setEnabled(!setting.getDhcpMacAddress().isEmpty());
                compoundRequestVoList.add(dhcpClientMacRequestVo);
            }
            // PPPoE is tested before DS-Lite and MAP-E, so if applyData reports several modes only
            // PPPoE is configured.
            if(applyData.isUsePPPoE()) {
                // Disable old PPPoE first, then start a new one again
                if (applyData.getPppoeServiceId() != 0) {
                    // A service id of 0 means there is no previous connection to disable, so only
                    // the quickstart is sent.
                    compoundRequestVoList.add(new PPPoEDisableRequestVo("SYNO.Core.Network.PPPoE", "disable", 1, applyData.getPppoeServiceId()));
                }
                PPPoEQuickStartRequestVo pppoeQuickStartRequestVo = new PPPoEQuickStartRequestVo("SYNO.Core.Network.PPPoE", "quickstart", 1, applyData.getPppoeUserName());
                compoundRequestVoList.add(pppoeQuickStartRequestVo);
                // Position of the quickstart, where the encrypted PPPoE password is added later;
                // with a prior service id it is 6 (four DHCP entries, MAC clone, disable,
                // quickstart), and without one it is 5.
                indexOfPppoeStartRequest = compoundRequestVoList.size() - 1;
             } else if (applyData.isUseDsLite()) {
                // DS-Lite is preceded by IPv6 setup: the WAN interface gets auto IPv6 and the IPv6
                // router is set to relay on that interface, then DS-Lite is set at version 2 with
                // the configuration from applyData.
                IPv6SetRequestVo ipv6SetRequestVo = new IPv6SetRequestVo(
                        "SYNO.Core.Network.IPv6", "set", 1,
                        applyData.getEthConf().getIfname(),
                        "auto",
                        true, true);
                compoundRequestVoList.add(ipv6SetRequestVo);
                IPv6RouterSetRequestVo ipv6RouterSetRequestVo = new IPv6RouterSetRequestVo(
                        "SYNO.Core.Network.IPv6.Router", "set", 1,
                        "relay",
                        new IPv6RouterSetRequestVo.ConfigBean(applyData.getEthConf().getIfname()));
                compoundRequestVoList.add(ipv6RouterSetRequestVo);
                compoundRequestVoList.add(new DsLiteSetRequestVo("SYNO.Core.Network.DsLite", "set", 2, applyData.getDsLiteConf()));
             } else if (applyData.isUseMapE()) {
                // MAP-E uses the same IPv6 auto and relay preparation on the WAN interface,
                // followed by a MAP-E set.
                IPv6SetRequestVo ipv6SetRequestVo = new IPv6SetRequestVo(
                        "SYNO.Core.Network.IPv6", "set", 1,
                        applyData.getEthConf().getIfname(),
                        "auto",
                        true, true);
                compoundRequestVoList.add(ipv6SetRequestVo);
                IPv6RouterSetRequestVo ipv6RouterSetRequestVo = new IPv6RouterSetRequestVo(
                        "SYNO.Core.Network.IPv6.Router", "set", 1,
                        "relay",
                        new IPv6RouterSetRequestVo.ConfigBean(applyData.getEthConf().getIfname()));
                compoundRequestVoList.add(ipv6RouterSetRequestVo);
                compoundRequestVoList.add(new MapeSetRequestVo("SYNO.Core.Network.Mape", "set", 1, true, 1, true));
             } else {
                // Otherwise the Ethernet configuration from applyData is written as a one-element
                // list.
                EthernetSetRequestVo.ConfigsBean ethConfig = applyData.getEthConf();
                EthernetSetRequestVo ethernetSetRequestVo = new EthernetSetRequestVo(
                        "SYNO.Core.Network.Ethernet",
                        "set", 1, Collections.singletonList(ethConfig));
                compoundRequestVoList.add(ethernetSetRequestVo);
            }
        }
        // Account part for every type except INTERNET_ONLY; the user request's position is
        // recorded so its encrypted password can be added after serializing.
        if (type != InstallApplyData.FirstTimeSetType.INTERNET_ONLY) {
            // Set new user
            String userName = applyData.getUserName();
            // Update the user if it is already an administrator, otherwise create it
            boolean existedUser = false;
            // Matching is case-insensitive, so an administrator whose name differs only in case is
            // updated rather than created again; a null adminList means nobody matches.
            if (adminList != null) {
                for (GroupMemberListVo.UsersBean user : adminList.getUsers()) {
                    if (userName.equalsIgnoreCase(user.getName())) {
                        existedUser = true;
                        break;
                    }
                }
            }
            // set and create share one request shape; only the method name differs, and either
            // becomes the target of the password injection.
            if (existedUser) {
                UserSetRequestVo set = new UserSetRequestVo("SYNO.Core.User", "set", 1, applyData.getUserName());
                compoundRequestVoList.add(set);
            } else {
                UserSetRequestVo create = new UserSetRequestVo("SYNO.Core.User", "create", 1, applyData.getUserName());
                compoundRequestVoList.add(create);
            }
            // For PASSWORD_ONLY this is 0, since no WAN requests precede it; for other types it
            // follows the WAN requests, for example 6 after four DHCP entries, MAC clone and an
            // Ethernet set.
            indexOfNewUser = compoundRequestVoList.size() - 1;
            // Add new user to administrators
            compoundRequestVoList.add(new GroupMemberRequestVo("SYNO.Core.Group.Member", "add", 1, "administrators", new String[]{applyData.getUserName()}));
        }

        // The data collection choice is written only in a full setup.
        if (type == InstallApplyData.FirstTimeSetType.ALL) {
            // Data collect
            compoundRequestVoList.add(new CommonEnableRequestVo("SYNO.Core.DataCollect", "set", 1, applyData.isDataCollectEnabled()));
        }

        // Default external-device permissions: the new user gets a local_user entry added with
        // true, and the administrators group a local_group entry added with false.
        if (type != InstallApplyData.FirstTimeSetType.INTERNET_ONLY) {
            // Set external device default permissions
            ExternalDevicePermissionRequestVo externalDevicePermissionNewUser = new ExternalDevicePermissionRequestVo("SYNO.Core.ExternalDevice.DefaultPermission", "set", 1, "local_user");
            externalDevicePermissionNewUser.addPermissions(applyData.getUserName(), true);
            compoundRequestVoList.add(externalDevicePermissionNewUser);

            ExternalDevicePermissionRequestVo externalDevicePermissionAdmin = new ExternalDevicePermissionRequestVo("SYNO.Core.ExternalDevice.DefaultPermission", "set", 1, "local_group");
            externalDevicePermissionAdmin.addPermissions("administrators", false);
            compoundRequestVoList.add(externalDevicePermissionAdmin);
        }

        // Full setup only: country code, Wi-Fi, firewall or bridge topology, time zone and
        // language, in that order.
        if (type == InstallApplyData.FirstTimeSetType.ALL) {

            // Set wifi country code
            if (getWebApiCapability().supportNetworkEntity()) {
                // The newer country code API takes only the code; the older router API at 739
                // takes an extra false argument.
                compoundRequestVoList.add(new WiFiCountryCodeRequestVo(
                        "SYNO.Wifi.CountryCode.Setting",
                        "set",
                        1,
                        applyData.getWifiCountryCode()));
            } else {
                compoundRequestVoList.add(new WiFiCountryCodeRequestVo(
                        "SYNO.Core.Network.Router.CountryCode",
                        "set",
                        1,
                        applyData.getWifiCountryCode(),
                        false));
            }


            // Wifi hotspot (SC,2.4G,5G)
            if (getWebApiCapability().supportNetworkEntity()) {
                // With network entities all Wi-Fi profiles go in one setting request built from
                // wifiSettingVo, which is read only on this path.
                compoundRequestVoList.add(new WiFiSettingRequestVo(
                        "SYNO.Wifi.Network.Setting",
                        "set",
                        1,
                        wifiSettingVo.getProfiles()));
            } else {
                // Hotspot version 2: optional smartconnect, then wlan0, then wlan1 and, when a
                // second 5G configuration exists, wlan2. Only the last band request carries true
                // in its flag position; with three bands wlan0 and wlan1 get false and wlan2 gets
                // true, with two bands wlan1 gets true.
                if(getWebApiCapability().supportWifiHotspotV2()) {
                    if (getWebApiCapability().supportSmartConnect()) {
                        // smartconnect always gets false in the flag position, so it is never the
                        // request that carries true.
                        compoundRequestVoList.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 2, "smartconnect", false, applyData.getWifiSCConf()));
                    }
                    compoundRequestVoList.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 2, "wlan0", false, applyData.getWifi24GConf()));
                    // The wlan2 branch is chosen by the presence of the second 5G configuration,
                    // not by a capability flag.
                    if (applyData.getWifi5G2Conf() != null) {
                        compoundRequestVoList.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 2, "wlan1", false, applyData.getWifi5GConf()));
                        compoundRequestVoList.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 2, "wlan2", true, applyData.getWifi5G2Conf()));
                    } else {
                        compoundRequestVoList.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 2, "wlan1", true, applyData.getWifi5GConf()));
                    }
                } else {
                    // Version 1 has no flag argument: optional smartconnect, then wlan0 and wlan1,
                    // and no wlan2 request.
                    if (getWebApiCapability().supportSmartConnect()) {
                        compoundRequestVoList.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 1, "smartconnect", applyData.getWifiSCConf()));
                    }
                    compoundRequestVoList.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 1, "wlan0", applyData.getWifi24GConf()));
                    compoundRequestVoList.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 1, "wlan1", applyData.getWifi5GConf()));
                }
            }

            // Firewall
            if (!applyData.isBridgeMode()) {
                // Outside bridge mode the allow-management-from-WAN firewall switch is written
                // from applyData; in bridge mode the topology is set to bridge instead and the
                // firewall switch is not sent.
                compoundRequestVoList.add(new CommonEnableRequestVo("SYNO.Core.Security.Firewall.AllowSrmFromWan", "set", 1, applyData.isAllowWan()));
            } else {
                compoundRequestVoList.add(new TopologySetRequestVo("SYNO.Core.Network.Router.Topology", "set", 1, "bridge", true));
            }
            // Set time zone
            compoundRequestVoList.add(
                    new RegionNTPSetZoneRequestVo("SYNO.Core.Region.NTP", "setzone", 1,
                            applyData.getTimeZone())
            );
            // Set language
            String synoLanguage = Utils.getSynoLanguages();
            // Utils supplies one language value used for both language fields, with the first
            // field set to def.
            compoundRequestVoList.add(
                    new RegionLanguageSetRequestVo("SYNO.Core.Region.Language", "set", 1,
                            "def", synoLanguage, synoLanguage)
            );
        }
        // LAN conflict correction, for all types except PASSWORD_ONLY and only when applyData asks
        // for it.
        if ((type != InstallApplyData.FirstTimeSetType.PASSWORD_ONLY) &&
                applyData.isToFixLanConflict()) {
            if (getWebApiCapability().supportNetworkEntity()) {
                // Network-entity firmware turns on automatic subnet conflict correction instead of
                // receiving set addresses.
                compoundRequestVoList.add(
                        new CommonEnableRequestVo(
                                "SYNO.Core.Network.LocalNetwork.AutoCorrectSubnetConflict",
                                "set", 1, true)
                );
            } else {
                // Older firmware gets a preset LAN for lbr0: a /24 netmask, the gateway equal to
                // the access point address, and a DHCP range inside the same subnet, sent with
                // LocalBridge version 3.
                LocalBridgeVo localBridgeVo = new LocalBridgeVo();
                localBridgeVo.setApIpAddress("10.1.14.1");
                localBridgeVo.setApNetmask("255.255.255.0");
                localBridgeVo.setGateway("10.1.14.1");
                localBridgeVo.setDhcpRangeBegin("10.1.14.2");
                localBridgeVo.setDhcpRangeEnd("10.1.14.128");
                LocalBridgeRequestVo lanSetRequestVo = new LocalBridgeRequestVo(
                        "SYNO.Core.Network.LocalBridge",
                        "set",
                        3,
                        "lbr0",
                        localBridgeVo
                );
                // Among the setup requests, only this LAN change asks for a switch restart.
                lanSetRequestVo.setRestartSwitch(true);
                compoundRequestVoList.add(lanSetRequestVo);
            }
        }

        // WAN extras for all types except PASSWORD_ONLY: IPTV when enabled, then the PPTP VPN.
        if (type != InstallApplyData.FirstTimeSetType.PASSWORD_ONLY) {
            // A disabled IPTV configuration sends nothing, leaving the router's IPTV setting as it
            // is.
            if (setting.getIptvConf().isEnabled()) {
                // IPTV
                final IptvRequestVo iptvSetRequestVo = new IptvRequestVo("SYNO.Core.Network.Router.ISPSetting", "set", 1);
                iptvSetRequestVo.readFromIptvConfig(setting.getIptvConf());
                compoundRequestVoList.add(iptvSetRequestVo);
            }
            VPNPptpVo pptpVo = setting.getVpnPptpConf();
            // A non-null id means the router already has this PPTP entry; that selects set over
            // create, and delete when the VPN is disabled.
            final boolean vpnPptpExists = pptpVo.getId() != null;
            if (pptpVo.isEnabled()) {
                compoundRequestVoList.add(
                        vpnPptpExists ? new VPNPptpRequestVo("SYNO.Core.Network.VPN.PPTP", "set", 1, setting.getVpnPptpConf()) :
                                new VPNPptpRequestVo("SYNO.Core.Network.VPN.PPTP", "create", 1, setting.getVpnPptpConf()));
                // Recorded only for set or create, since only those receive the password injected
                // later under the name pass.
                indexOfPptpSetRequest = compoundRequestVoList.size() - 1;
            } else {
                // With PPTP disabled and no existing entry, nothing is sent.
                if (vpnPptpExists) {
                    compoundRequestVoList.add(new VPNPptpRequestVo("SYNO.Core.Network.VPN.PPTP", "delete", 1, pptpVo.getId()));
                }
            }
        }

        if (type != InstallApplyData.FirstTimeSetType.INTERNET_ONLY) {
            if (userList != null) {
                // Update other non-reserved users; admin is handled last
                String newUser = applyData.getUserName();
                // Skips the new user, matched case-insensitively, and every name Utils reports as
                // reserved. An account named admin in any case only sets doReset; each other
                // remaining user gets a set request with the extra argument now.
                for (GroupMemberListVo.UsersBean usersBean : userList.getUsers()) {
                    if(!newUser.equalsIgnoreCase(usersBean.getName()) && !Utils.isReservedAccountName(usersBean.getName())) {
                        if("admin".equalsIgnoreCase(usersBean.getName())) {
                            doReset = true;
                        } else {
                            compoundRequestVoList.add(new UserSetRequestVo("SYNO.Core.User", "set", 1, usersBean.getName(), "now"));
                        }
                    }
                }
            }
        }

        // quit welcome flow
        compoundRequestVoList.add(new WelcomeInstallerRequestVo("SYNO.Core.Network.NSM.WelcomeInstaller", "set", 1, true));

        // Only in a full setup on mesh-capable routers, and only when CoreModule's firmware
        // version check returns false, is the mesh role set to cap.
        if(type == InstallApplyData.FirstTimeSetType.ALL) {
            if (supportMesh()) {
                // Switch to CAP mode
                if (!CoreModule.isSRM1Point4Later()) {
                    compoundRequestVoList.add(new MeshRoleSetRequest(
                            "SYNO.Mesh.Setup.Role", "set", 1, "cap"));
                }
            }
        }

        if (doReset) {
            // Admin is reset in the last request
            UserSetRequestVo adminReset = new UserSetRequestVo("SYNO.Core.User", "set", 1, "admin", "now");
            compoundRequestVoList.add(adminReset);
            // The admin request is added after the welcome installer and mesh role requests, so
            // this position always equals the final list size minus one.
            indexOfAdminPassword = compoundRequestVoList.size() - 1;
        }

        // Append parameter encryption
        final Gson gson = new Gson();
        // Turning the list into a JsonArray rather than a string lets encrypted fields be added to
        // single request objects by position before the batch is posted.
        JsonArray jsonArray = gson.toJsonTree(compoundRequestVoList).getAsJsonArray();
        // The PPPoE password goes into the quickstart object; whenever this condition holds the
        // quickstart was added, so the recorded position is set.
        if ((type != InstallApplyData.FirstTimeSetType.PASSWORD_ONLY) &&
                applyData.isUsePPPoE()) {
            // Each encryptParam call fetches a new key from the router, so a full setup with
            // PPPoE, user, PPTP and admin reset makes four extra requests before the batch itself.
            BasicKeyValuePair pppoeUserPassword = encryptParam("password", applyData.getPppoePassword());
            JsonElement pppoeUserPasswordObject = gson.toJsonTree(pppoeUserPassword.second);
            // The encrypted value is added under the name returned by the encryption step, not
            // under the literal password.
            jsonArray.get(indexOfPppoeStartRequest).getAsJsonObject().add(pppoeUserPassword.first, pppoeUserPasswordObject);
        }
        if (type != InstallApplyData.FirstTimeSetType.INTERNET_ONLY) {
            // The user password is wrapped in double quotes before encryption; the PPPoE and PPTP
            // passwords are encrypted as given.
            BasicKeyValuePair newUserPassword = encryptParam("password", String.format("\"%s\"", applyData.getUserPassword()));
            JsonElement userPasswordObject = gson.toJsonTree(newUserPassword.second);
            jsonArray.get(indexOfNewUser).getAsJsonObject().add(newUserPassword.first, userPasswordObject);
        }
        // The PPTP password is added only when a set or create request was recorded, under the
        // name pass passed to encryption.
        if ((type != InstallApplyData.FirstTimeSetType.PASSWORD_ONLY) &&
                (indexOfPptpSetRequest != -1)) {
            BasicKeyValuePair pptpUserPassword = encryptParam("pass", setting.getVpnPptpConf().getPassword());
            JsonElement pptpUserPasswordObject = gson.toJsonTree(pptpUserPassword.second);
            jsonArray.get(indexOfPptpSetRequest).getAsJsonObject().add(pptpUserPassword.first, pptpUserPasswordObject);
        }
        // The random admin password is generated here, quoted like the user password, and is not
        // returned to the caller or stored.
        if (doReset) {
            BasicKeyValuePair adminPassword = encryptParam("password",
                    String.format("\"%s\"", generateRandomAdminPassword()));
            JsonElement adminPasswordObject = gson.toJsonTree(adminPassword.second);
            jsonArray.get(indexOfAdminPassword).getAsJsonObject().add(adminPassword.first, adminPasswordObject);
        }

        // The serialized batch goes through the string overload, with stop_when_error false.
        return WebApiConnectionManager.this.doCompoundRequest(jsonArray.toString());
    }

    /**
     * Marks the mesh part of setup as complete or not in a one-entry batch. Returns null without
     * any request when the router lacks mesh support, so callers must allow a null result.
     */
    public BaseVo<CompoundResultVo> setFirstTimeInstallMeshFinish(boolean isCompleted)
            throws IOException {

        if (!supportMesh()) {
            return null;
        }

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new WelcomeInstallerMeshSetRequestVo(
                        "SYNO.Core.Network.NSM.WelcomeInstaller.Mesh",
                        "set", 1, isCompleted)
        );

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Encrypts one name-value pair with a freshly fetched key and returns the first pair
     * CgiEncryption produces; callers take that pair's name as the field name rather than
     * paramName.
     */
    private BasicKeyValuePair encryptParam(String paramName, String data) throws IOException {
        final CgiEncryption encryptionData = getEncryptionData();
        final List<BasicKeyValuePair> list = new ArrayList<>();
        list.add(new BasicKeyValuePair(paramName, data));
        return encryptionData.encryptFromParamList(list).get(0);
    }

    /**
     * With mesh LED support, keeps node 0's current schedule and sets the given status on all
     * nodes. Otherwise sets the hardware LED status, then reads the LED mode and flips it, normal
     * to sleep and sleep to normal, keeping its schedule; any other mode is left as read.
     */
    public void setLEDStatus(String ledStatusToSet) throws IOException {
        if (getWebApiCapability().supportMeshLedStatus()) {
            // getCAPMeshLEDStatus makes its own compound request first, so this path costs two
            // round trips.
            setMeshLEDStatus(ledStatusToSet, getCAPMeshLEDStatus().getSchedule());
        } else {
            // The status set and the mode read are separate requests; if either throws, the mode
            // is not changed.
            setHardwareLEDStatus(ledStatusToSet);
            LEDModeVo modeVo = getLEDMode().getData();
            if ("normal".equals(modeVo.getLEDMode())) {
                setLEDMode("sleep", modeVo.getLEDSchedule());
            } else if ("sleep".equals(modeVo.getLEDMode())) {
                setLEDMode("normal", modeVo.getLEDSchedule());
            }
        }
    }

    /**
     * Single Hardware Led Status set call; throws WebApiException when the router reports failure.
     */
    private void setHardwareLEDStatus(String ledStatus) throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();
        listKeyPair.add(new BasicKeyValuePair("led_status", ledStatus));
        final Response response = doWebApiQuery("SYNO.Core.Hardware.Led.Status", "set", 1, listKeyPair);
        Type baseVoType = new TypeToken<BaseVo>(){}.getType();
        InputStream body = response.body().byteStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(body));
        BaseVo baseVo = gson.fromJson(reader, baseVoType);
        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        }
    }

    /**
     * Sets status and schedule for all mesh nodes in one compound request using set_all; the
     * result is discarded, but failures still throw.
     */
    private void setMeshLEDStatus(String airport, String schedule) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new MeshLedSetAllRequestVo("SYNO.Mesh.Led.Status",
                        "set_all", 1, airport, schedule)
        );
        doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Requests LED status for node 0 only and returns the first node entry of the single result.
     */
    private MeshLedStatusVo.ledStatus getCAPMeshLEDStatus() throws IOException {
        List<CompoundRequestVo> compoundRequests = new ArrayList<>();
        compoundRequests.add(
                new MeshInfoRequestVo("SYNO.Mesh.Led.Status",
                        "get", 1, Collections.singletonList(0))
        );

        CompoundResultVo result = doCompoundRequest(compoundRequests).getData();
        return (result.getResult().get(0)
                .getDataByClassType(MeshLedStatusVo.class)).getNodes().get(0);
    }

    /**
     * Reads the current LED mode and schedule; throws WebApiException when the router reports
     * failure.
     */
    private BaseVo<LEDModeVo> getLEDMode() throws IOException {
        final Response response = doWebApiQuery("SYNO.Core.Hardware.Led", "get", 1, null);
        Type baseVoType = new TypeToken<BaseVo<LEDModeVo>>(){}.getType();
        InputStream body = response.body().byteStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(body));
        Gson gson = new Gson();
        BaseVo<LEDModeVo> baseVo = gson.fromJson(reader, baseVoType);
        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        }
        return baseVo;
    }

    /**
     * The mode is sent as plain text while the schedule is JSON-encoded, so a string schedule
     * arrives quoted and a null one as null.
     */
    private void setLEDMode(String mode, String schedule) throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();
        listKeyPair.add(new BasicKeyValuePair("led_mode", mode));
        listKeyPair.add(new BasicKeyValuePair("schedule", gson.toJson(schedule)));
        final Response response = doWebApiQuery("SYNO.Core.Hardware.Led", "set", 1, listKeyPair);
        Type baseVoType = new TypeToken<BaseVo>(){}.getType();
        InputStream body = response.body().byteStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(body));
        BaseVo baseVo = gson.fromJson(reader, baseVoType);
        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        }
    }

    /**
     * One hotspot set per interface, all carrying the same WPS configuration; an empty list sends
     * an empty batch. The result is discarded, but failures still throw.
     */
    public void onOffWPS(List<String> interfaces, WPSConfig wpsOnOffConfig) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        for(String netIf : interfaces) {
            compoundRequestVoList.add(
                    new WPSEnableRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 1,
                            netIf, wpsOnOffConfig)
            );
        }
        doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Starts push-button WPS on each interface, one sub-request per interface in list order.
     */
    public BaseVo<CompoundResultVo> startWPS(List<String> interfaces) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        for (String netIf : interfaces) {
            compoundRequestVoList.add(
                    new WPSStatusRequestVo("SYNO.Core.Network.Wifi.WPS", "start_pbc", 1, netIf)
            );
        }
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Reads WPS status with one sub-request per interface in list order.
     */
    public BaseVo<CompoundResultVo> getWPSStatus(List<String> interfaces) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        for (String netIf : interfaces) {
            compoundRequestVoList.add(
                    new WPSStatusRequestVo("SYNO.Core.Network.Wifi.WPS", "get_wps_status", 1, netIf)
            );
        }
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Starts a version 1 rules save for one adapter with policy, ignore_check as true or false and
     * the rules as a JSON array, and returns the TaskVo envelope. getFirewallSaveStatus reads
     * save_status for a task id, and saveFirewallRulesDone sends save_stop on firmware without
     * firewall version 2.
     */
    public BaseVo<TaskVo> saveFirewallRules(String adapter, String policy, boolean ignoreCheck, List<FirewallRulesVo.Rule> rules) throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("adapter", adapter));
        listKeyPair.add(new BasicKeyValuePair("policy", policy));
        listKeyPair.add(new BasicKeyValuePair("ignore_check", String.valueOf(ignoreCheck)));
        // The rule list is serialized whole into one form field.
        listKeyPair.add(new BasicKeyValuePair("rules", gson.toJson(rules)));

        final Response response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "save_start", 1, listKeyPair);
        Type baseVoType = new TypeToken<BaseVo<TaskVo>>(){}.getType();
        BaseVo<TaskVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Writes version 2 default policies and rules directly with the set method, without the task
     * calls used for version 1.
     */
    public void saveFirewallRulesV2(FirewallRulesV2Vo.Policies policies, List<FirewallRulesV2Vo.Rule> rules) throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();
        listKeyPair.add(new BasicKeyValuePair("default_policy", gson.toJson(policies)));
        listKeyPair.add(new BasicKeyValuePair("rules", gson.toJson(rules)));
        final Response response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "set", 2, listKeyPair);
        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);
        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        }
    }

    /**
     * Starts a version 2 test_blocked task with candidate policies and rules and returns its
     * TaskVo; getFirewallSaveStatusV2 reads test_blocked_status, and saveFirewallRulesDone sends
     * test_blocked_stop on firewall version 2 firmware.
     */
    public BaseVo<TaskVo> testFirewallRules(FirewallRulesV2Vo.Policies policies, List<FirewallRulesV2Vo.Rule> rules) throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();
        listKeyPair.add(new BasicKeyValuePair("default_policy", gson.toJson(policies)));
        listKeyPair.add(new BasicKeyValuePair("rules", gson.toJson(rules)));
        final Response response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "test_blocked_start", 2, listKeyPair);
        Type baseVoType = new TypeToken<BaseVo<TaskVo>>() {
        }.getType();
        BaseVo<TaskVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);
        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Reads save_status for a version 1 task id; throws WebApiException when the router reports
     * failure.
     */
    public BaseVo<TaskStatusVo> getFirewallSaveStatus(String taskId) throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("task_id", taskId));

        final Response response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "save_status", 1, listKeyPair);
        Type baseVoType = new TypeToken<BaseVo<TaskStatusVo>>(){}.getType();
        BaseVo<TaskStatusVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Reads test_blocked_status for a version 2 task id; throws WebApiException when the router
     * reports failure.
     */
    public BaseVo<TaskStatusV2Vo> getFirewallSaveStatusV2(String taskId) throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();
        listKeyPair.add(new BasicKeyValuePair("task_id", taskId));
        final Response response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "test_blocked_status", 2, listKeyPair);
        Type baseVoType = new TypeToken<BaseVo<TaskStatusV2Vo>>() {
        }.getType();
        BaseVo<TaskStatusV2Vo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);
        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        }
        return baseVo;
    }

    /**
     * Chooses the stop call from the firewall version capability, save_stop at version 1 or
     * test_blocked_stop at version 2, and sends it with no extra fields.
     */
    public BaseVo saveFirewallRulesDone() throws IOException {
        Gson gson = new Gson();

        Response response;

        if (!getWebApiCapability().supportFirewallV2()) {
            response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "save_stop", 1, null);
        } else {
            response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "test_blocked_stop", 2, null);
        }

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Firmware without firewall version 2 lists countries from the rules API's countries_list at
     * version 2; newer firmware uses the Geoip list at version 1 instead.
     */
    public BaseVo<CountryListVo> getCountryList() throws IOException {
        Gson gson = new Gson();

        Response response;
        if (!getWebApiCapability().supportFirewallV2()) {
            response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "countries_list", 2, null);
        } else {
            response = doWebApiQuery("SYNO.Core.Security.Firewall.Geoip", "list", 1, null);
        }

        Type baseVoType = new TypeToken<BaseVo<CountryListVo>>(){}.getType();
        BaseVo<CountryListVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Reads auto-block settings; throws WebApiException when the router reports failure.
     */
    public BaseVo<AutoBlockSetting> getAutoBlockSetting() throws IOException {
        Gson gson = new Gson();

        Response response = doWebApiQuery("SYNO.Core.Security.AutoBlock", "get", 1, null);

        Type baseVoType = new TypeToken<BaseVo<AutoBlockSetting>>(){}.getType();
        BaseVo<AutoBlockSetting> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * enable, attempts and within_mins are always sent, the last two as given.
     */
    public BaseVo setAutoBlockSetting(
            boolean enable, String attempts, String withinMins, String expireDay) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("enable", String.valueOf(enable)));
        listKeyPair.add(new BasicKeyValuePair("attempts", attempts));
        listKeyPair.add(new BasicKeyValuePair("within_mins", withinMins));

        // expireDay null or 0 sends no expiry fields at all; any other value, for example 7, adds
        // enable_expire true and expire_day 7.
        if(expireDay != null && !expireDay.equals("0")) {
            listKeyPair.add(new BasicKeyValuePair("enable_expire", String.valueOf(true)));
            listKeyPair.add(new BasicKeyValuePair("expire_day", expireDay));
        }

        Response response = doWebApiQuery("SYNO.Core.Security.AutoBlock", "set", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Adds an allow rule for one address, sent as a one-element JSON array, with overwrite true
     * and block_days 0.
     */
    public BaseVo createAllowRule(String ip) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        String[] iplist = new String[1];
        iplist[0] = ip;
        listKeyPair.add(new BasicKeyValuePair("type", "allow"));
        listKeyPair.add(new BasicKeyValuePair("ip", gson.toJson(iplist)));
        listKeyPair.add(new BasicKeyValuePair("overwrite", String.valueOf(true)));
        listKeyPair.add(new BasicKeyValuePair("block_days", String.valueOf(0)));

        Response response = doWebApiQuery("SYNO.Core.Security.AutoBlock.Rules", "create", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Same shape as createAllowRule with type deny and the caller's block_days string.
     */
    public BaseVo createBlockRule(String ip, String days) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        String[] iplist = new String[1];
        iplist[0] = ip;
        listKeyPair.add(new BasicKeyValuePair("type", "deny"));
        listKeyPair.add(new BasicKeyValuePair("ip", gson.toJson(iplist)));
        listKeyPair.add(new BasicKeyValuePair("overwrite", String.valueOf(true)));
        listKeyPair.add(new BasicKeyValuePair("block_days", days));

        Response response = doWebApiQuery("SYNO.Core.Security.AutoBlock.Rules", "create", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Deletes the allow rule for one address, sent as a one-element JSON array.
     */
    public BaseVo deleteAllowRule(String ip) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        String[] iplist = new String[1];
        iplist[0] = ip;
        listKeyPair.add(new BasicKeyValuePair("type", "allow"));
        listKeyPair.add(new BasicKeyValuePair("ip", gson.toJson(iplist)));

        Response response = doWebApiQuery("SYNO.Core.Security.AutoBlock.Rules", "delete", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Deletes the deny rule for one address, sent as a one-element JSON array.
     */
    public BaseVo deleteBlockRule(String ip) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        String[] iplist = new String[1];
        iplist[0] = ip;
        listKeyPair.add(new BasicKeyValuePair("type", "deny"));
        listKeyPair.add(new BasicKeyValuePair("ip", gson.toJson(iplist)));

        Response response = doWebApiQuery("SYNO.Core.Security.AutoBlock.Rules", "delete", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Loads the service port list; a field action with the value load is sent besides the method
     * of the same name.
     */
    public BaseVo<ServicePortsVo> listServicePorts() throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("action", "load"));

        Response response = doWebApiQuery("SYNO.Core.Service.PortInfo", "load", 1, listKeyPair);

        Type baseVoType = new TypeToken<BaseVo<ServicePortsVo>>() {
        }.getType();
        BaseVo<ServicePortsVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Sets the URL blocker profile for one device; the MAC is JSON-encoded and the profile id sent
     * raw.
     */
    public BaseVo setUrlBlockDevice(String mac, String profileId, boolean safeSearchEnabled) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        // Version 2 when the router's maximum is 2 or more, else 1.
        int version = getMaxApiVersion("SYNO.Core.Network.UrlBlocker.Device") >= 2 ? 2 : 1;

        listKeyPair.add(new BasicKeyValuePair("mac", gson.toJson(mac)));
        listKeyPair.add(new BasicKeyValuePair("profile", profileId));

        // Only version 2 carries safe_search_enabled, so on version 1 safeSearchEnabled is not
        // sent.
        if(version == 2) {
            listKeyPair.add(new BasicKeyValuePair("safe_search_enabled", String.valueOf(safeSearchEnabled)));
        }

        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.Device", "set", version, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Sets the URL blocker default policy's profile and safe-search flag at version 1.
     */
    public BaseVo setUrlBlockDefaultPolicy(String profile, boolean enabled) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("profile", profile));
        listKeyPair.add(new BasicKeyValuePair("safe_search_enabled", String.valueOf(enabled)));

        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.DefaultPolicy", "set", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Version 2 when multiple custom web filters are supported, else 1; getWebFilters builds the
     * same request.
     */
    public BaseVo<UrlBlockProfileVo> getUrlBlockProfile() throws IOException {
        Gson gson = new Gson();
        int version = getWebApiCapability().supportMultiCustomWebFilter() ? 2 : 1;
        final Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.Profile", "get", version, null);

        Type baseVoType = new TypeToken<BaseVo<UrlBlockProfileVo>>(){}.getType();
        BaseVo<UrlBlockProfileVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Writes all profiles as one JSON array, with the same version choice as getUrlBlockProfile.
     */
    public BaseVo saveUrlBlockCustomProfile(List<UrlBlockProfileVo.Profile> profiles) throws IOException {
        Gson gson = new Gson();
        int version = getWebApiCapability().supportMultiCustomWebFilter() ? 2 : 1;

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();
        listKeyPair.add(new BasicKeyValuePair("profiles", gson.toJson(profiles)));

        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.Profile", "set", version, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Each domain string becomes its own DomainListVo.Domain entry, and the whole list is sent as
     * the whitelist field.
     */
    public BaseVo saveUrlBlockWhiteList(ArrayList<String> domainArray) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        List<DomainListVo.Domain> domains = new ArrayList<>();
        for (String domain : domainArray){
            domains.add(new DomainListVo.Domain(domain));
        }

        listKeyPair.add(new BasicKeyValuePair("whitelist", gson.toJson(domains)));

        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.WhiteList", "set", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Version 1 sends one entry per domain and does not send profile; version 2 sends a single
     * entry pairing profile with the whole list. For example a.com and b.com give two entries at
     * version 1 and one at version 2.
     */
    public BaseVo saveUrlBlockBlackList(String profile, ArrayList<String> domainArray) throws IOException {
        Gson gson = new Gson();
        // Version 1 only when the router's maximum is below 2.
        int version = getMaxApiVersion("SYNO.Core.Network.UrlBlocker.BlackList") < 2 ? 1 : 2;

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        if (version == 1) {
            List<DomainListVo.Domain> domains = new ArrayList<>();
            for (String domain : domainArray) {
                domains.add(new DomainListVo.Domain(domain));
            }
            listKeyPair.add(new BasicKeyValuePair("blacklist", gson.toJson(domains)));
        } else {
            List<DomainListV2Vo.Domain> domains = new ArrayList<>();
            domains.add(new DomainListV2Vo.Domain(profile, domainArray));
            listKeyPair.add(new BasicKeyValuePair("blacklist", gson.toJson(domains)));
        }

        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.BlackList", "set", version, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Sends all port forwarding rules as one JSON array in a single set.
     */
    public BaseVo savePortForwardingList(List<PortForwardingListVo.PortForwardingRule> rules) throws IOException {

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        Gson gson = new Gson();
        listKeyPair.add(new BasicKeyValuePair("rules", gson.toJson(rules)));

        final Response res = doWebApiQuery("SYNO.Core.Network.Router.PortForward", "set", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(res.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * The hostname argument is sent JSON-encoded as mac. Version 2 is used when long hostnames are
     * supported.
     */
    public BaseVo setNSMDevices(String hostname, String name, String dev_type) throws IOException {
        int version = getWebApiCapability().supportNSMDeviceLongHostname() ? 2 : 1;

        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("mac", gson.toJson(hostname)));
        // name and dev_type are added only when non-empty, so an empty string sends no field for
        // it.
        if(!name.isEmpty()) {
            listKeyPair.add(new BasicKeyValuePair("hostname", gson.toJson(name)));
        }
        if(!dev_type.isEmpty()) {
            listKeyPair.add(new BasicKeyValuePair("dev_type", gson.toJson(dev_type)));
        }

        final Response response = doWebApiQuery("SYNO.Core.Network.NSM.Device", "set", version, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * The first argument is JSON-encoded and sent as both deviceID and mac; the second argument
     * goes out as type, and priority as a decimal string.
     */
    public BaseVo setQosDevice(String hostname, String mac, int priority) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("deviceID", gson.toJson(hostname)));
        listKeyPair.add(new BasicKeyValuePair("mac", gson.toJson(hostname)));
        listKeyPair.add(new BasicKeyValuePair("priority", String.valueOf(priority)));
        listKeyPair.add(new BasicKeyValuePair("type", mac));

        final Response response = doWebApiQuery("SYNO.Core.NGFW.QoS.Priority", "set", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Removes a device's priority, sending the same JSON-encoded value as deviceID and mac.
     */
    public BaseVo removeQosDevice(String hostname) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("deviceID", gson.toJson(hostname)));
        listKeyPair.add(new BasicKeyValuePair("mac", gson.toJson(hostname)));

        final Response response = doWebApiQuery("SYNO.Core.NGFW.QoS.Priority", "remove", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Sets beamforming for one JSON-encoded device id.
     */
    public BaseVo setBFDevice(String deviceID) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("deviceID", gson.toJson(deviceID)));

        final Response response = doWebApiQuery("SYNO.Core.Network.NSM.Beamforming", "set", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Removes beamforming for one JSON-encoded device id.
     */
    public BaseVo removeBFDevice(String deviceID) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("deviceID", gson.toJson(deviceID)));

        final Response response = doWebApiQuery("SYNO.Core.Network.NSM.Beamforming", "remove", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }


    /**
     * Bans a device with recordtype perm, sending the JSON-encoded id as both deviceID and mac.
     */
    public BaseVo setBanDevice(String deviceID) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("deviceID", gson.toJson(deviceID)));
        listKeyPair.add(new BasicKeyValuePair("mac", gson.toJson(deviceID)));
        listKeyPair.add(new BasicKeyValuePair("recordtype", "perm"));

        final Response response = doWebApiQuery("SYNO.Core.Network.Router.BanDevice", "set", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Removes the ban for a device, again sending the id as both deviceID and mac.
     */
    public BaseVo removeBanDevice(String deviceID) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("deviceID", gson.toJson(deviceID)));
        listKeyPair.add(new BasicKeyValuePair("mac", gson.toJson(deviceID)));

        final Response response = doWebApiQuery("SYNO.Core.Network.Router.BanDevice", "remove", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Lists USB storage with additional set to a JSON array holding all.
     */
    public BaseVo<USBDeviceVo> listUSBDevices() throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        String[] additional = new String[1];
        additional[0] = "all";
        listKeyPair.add(new BasicKeyValuePair("additional", gson.toJson(additional)));

        final Response response = doWebApiQuery("SYNO.Core.ExternalDevice.Storage.USB", "list", 1, listKeyPair);

        Type baseVoType = new TypeToken<BaseVo<USBDeviceVo>>() {
        }.getType();
        BaseVo<USBDeviceVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Lists Wi-Fi information through the NSM WiFiInfo API in one call.
     */
    public BaseVo<WifiInfoListVo> listWifiInfo() throws IOException {
        Gson gson = new Gson();

        Response response = doWebApiQuery("SYNO.Core.Network.NSM.WiFiInfo", "list", 1, null);

        Type baseVoType = new TypeToken<BaseVo<WifiInfoListVo>>(){}.getType();
        BaseVo<WifiInfoListVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Ejects one USB device by its id, sent raw.
     */
    public BaseVo ejectUSBDevice(String devID) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();
        listKeyPair.add(new BasicKeyValuePair("dev_id", devID));

        final Response response = doWebApiQuery("SYNO.Core.ExternalDevice.Storage.USB", "eject", 1, listKeyPair);
        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Reads system info with a single System info call; getRouterInfoCompoundRequest reads the
     * same data as the first entry of its batch.
     */
    public BaseVo<SystemApi.SystemInfoVo> getRouterInfo() throws IOException {
        Gson gson = new Gson();

        Response response = doWebApiQuery("SYNO.Core.System", "info", 1, null);

        Type baseVoType = new TypeToken<BaseVo<SystemApi.SystemInfoVo>>() {
        }.getType();
        BaseVo<SystemApi.SystemInfoVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Same request as getUrlBlockProfile, with the same version choice.
     */
    public BaseVo<UrlBlockProfileVo> getWebFilters() throws IOException {
        Gson gson = new Gson();
        int version = getWebApiCapability().supportMultiCustomWebFilter() ? 2 : 1;
        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.Profile", "get", version, null);

        Type baseVoType = new TypeToken<BaseVo<UrlBlockProfileVo>>() {
        }.getType();
        BaseVo<UrlBlockProfileVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Collects router identity and capabilities in one batch and copies them into a new
     * RouterInfo. Results are read by position: 0 system info, 1 network, 2 topology; 3 installer
     * mode and 4 model capability when router capability is supported; 5 app capability when app
     * version checking is supported. The capability flags are asked again after the request, so
     * they must give the same answers as when the list was built.
     */
    public RouterInfo getRouterInfoCompoundRequest() throws IOException {
        final int VERSION_TOPOLOGY_V3 = 3;
        final List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(new CompoundRequestVo(
                "SYNO.Core.System",
                "info",
                1));
        compoundRequestVoList.add(new CompoundRequestVo(
                "SYNO.Core.Network",
                "get",
                1));
        // Topology version 3 also reports wireless repeating, which is copied into WDS mode below
        // only on that path.
        if (getWebApiCapability().supportTopologyV3()) {
            compoundRequestVoList.add(new CompoundRequestVo(
                    "SYNO.Core.Network.Router.Topology",
                    "get",
                    VERSION_TOPOLOGY_V3));
        } else {
            compoundRequestVoList.add(new CompoundRequestVo(
                    "SYNO.Core.Network.Router.Topology",
                    "get",
                    1));
        }

        if (getWebApiCapability().supportRouterCapability()) {
            compoundRequestVoList.add(new CompoundRequestVo(
                    "SYNO.Core.Network.NSM.WelcomeInstaller.Mode",
                    "get",
                    1));
            compoundRequestVoList.add(new CompoundRequestVo(
                    "SYNO.Core.Model.Capability",
                    "get",
                    1));
        }

        // App version check
        if (getWebApiCapability().supportAppVersionCheck()) {
            compoundRequestVoList.add(new CompoundRequestVo(
                    "SYNO.Core.Model.App.Capability",
                    "get",
                    1));
        }

        // The batch uses stop_when_error false, but any failed entry still throws before any
        // result is read.
        final BaseVo<CompoundResultVo> baseVo = doCompoundRequest(compoundRequestVoList);
        List<CompoundResultVo.CompoundResult> compoundResultList = baseVo.getData().getResult();
        RouterInfo routerInfo = new RouterInfo();
        // Each result is converted to its value class by position; the order here must match the
        // order the requests were added above.
        SystemApi.SystemInfoVo systemInfoVo = compoundResultList.get(0).getDataByClassType(SystemApi.SystemInfoVo.class);
        NetworkInfoVo networkInfoVo = compoundResultList.get(1).getDataByClassType(NetworkInfoVo.class);
        NetworkTopologyVo networkTopologyVo = compoundResultList.get(2).getDataByClassType(NetworkTopologyVo.class);
        routerInfo.setServerName(networkInfoVo.getServerName());
        routerInfo.setSerial(systemInfoVo.getSerial());
        routerInfo.setTopology(networkTopologyVo.getTopology());
        if (getWebApiCapability().supportTopologyV3()) {
            routerInfo.setWDSMode(networkTopologyVo.isWirelessRepeating());
        }
        routerInfo.setModel(systemInfoVo.getModel());
        routerInfo.setFirmwareVersion(systemInfoVo.getFirmwareVer());
        // RouterCapability
        if (getWebApiCapability().supportRouterCapability()) {
            // Installer mode and model capability come from positions 3 and 4, which exist only
            // when router capability was supported when the list was built.
            WelcomeInstallerModeVo welcomeInstallerModeVo = compoundResultList.get(3).getDataByClassType(WelcomeInstallerModeVo.class);
            ModelCapabilityRequestVo modelCapabilityRequestVo = compoundResultList.get(4).getDataByClassType(ModelCapabilityRequestVo.class);
            routerInfo.setInstallerMode(welcomeInstallerModeVo.getMode());
            routerInfo.setSupportMeshInBridgeMode(modelCapabilityRequestVo.isSupportMeshInBridgeMode());
            routerInfo.setSupportMesh(modelCapabilityRequestVo.isSupportMesh());
            routerInfo.setSupportWifi(modelCapabilityRequestVo.isSupportWireless());
            routerInfo.setSupportWifiNumber(modelCapabilityRequestVo.getSupportWirelessNumber());
            routerInfo.setLanPortNumber(modelCapabilityRequestVo.getLanPort());
            routerInfo.setSupportWpa3(modelCapabilityRequestVo.isSupportWpa3());
        }

        if (getWebApiCapability().supportAppVersionCheck()) {
            // Position 5 is read for the app capability, from which the Android compatible and
            // supported versions are copied.
            AppCapabilityVo appCapabilityVo = compoundResultList.get(5).getDataByClassType(AppCapabilityVo.class);
            routerInfo.setCompatibleVersion(appCapabilityVo.getAndroidCompatibleVersion());
            routerInfo.setSupportVersion(appCapabilityVo.getAndroidSupportVersion());
        }

        return routerInfo;
    }



    /**
     * Overview batch: network utilization, all devices (basic, at the highest NSM device version),
     * live net traffic, connection status, USB storage, the hotspot list and the hardware Wi-Fi
     * switch, always seven entries at 0 to 6. Mesh support adds mesh status at 7, and the LED part
     * adds either mesh LED status for node 0 plus system info, or the hardware LED status, so the
     * batch has 8 to 10 entries.
     */
    public BaseVo<CompoundResultVo> overviewCompoundRequest() throws IOException {

        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<>();
        compoundRequestArrayList.add(
                new UsageRequestVo(
                        "SYNO.Core.System.Utilization",
                        "get",
                        1,
                        new String[]{"network"}
                )
        );

        compoundRequestArrayList.add(
                new NSMDeviceRequestVo(
                        "SYNO.Core.Network.NSM.Device",
                        "get",
                        getMaxApiVersion("SYNO.Core.Network.NSM.Device"),
                        "all",
                        "basic"
                )
        );

        compoundRequestArrayList.add(
                new DeviceTrafficRequestVo(
                        "SYNO.Core.NGFW.Traffic",
                        "get",
                        1,
                        "net",
                        "live"
                )
        );

        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Router.ConnectionStatus",
                        "get",
                        1
                )
        );

        compoundRequestArrayList.add(
                new AdditionalRequestVo(
                        "SYNO.Core.ExternalDevice.Storage.USB",
                        "list",
                        1,
                        new String[]{"all"}
                )
        );

        compoundRequestArrayList.add(
                new WifiListRequestVo(
                        "SYNO.Core.Network.Wifi.Hotspot",
                        "list",
                        1
                )
        );

        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Wifi.Hotspot",
                        "get_hw_wifi_onoff",
                        1
                )
        );

        // The mesh status entry shifts the LED entries down by one when present.
        if(supportMesh()) {
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Mesh.Status",
                            "get",
                            1
                    )
            );
        }

        // Add different LED status api depends on router capability
        if(getWebApiCapability().supportMeshLedStatus()) {
            // Mesh LED status is read for node 0 only, and system info follows it in the same
            // branch.
            compoundRequestArrayList.add(
                    new MeshInfoRequestVo(
                            "SYNO.Mesh.Led.Status",
                            "get",
                            1,
                            Collections.singletonList(0)
                    )
            );
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.System",
                            "info",
                            1)
            );
        } else {
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.Hardware.Led.Status",
                            "get",
                            1
                    )
            );
        }

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Reads Wi-Fi and mesh state: the hardware Wi-Fi switch, the gbr0 guest bridge, the hotspot
     * list at version 2 or 1, a guest countdown per interface, then mesh system and network info
     * and, when supported, the swap backhaul band. With version 2 hotspots, mesh and swap support
     * the batch has seven entries.
     */
    public BaseVo<CompoundResultVo> getWifiMeshStatusCompoundRequest() throws IOException {

        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<>();
        String[] interfaces;
        // Version 2 firmware asks for the countdown of wlan0 only; older firmware asks for wlan1
        // then wlan0, in that order.
        if (getWebApiCapability().supportWifiHotspotV2()) {
            interfaces = new String[]{"wlan0"};
        } else {
            interfaces = new String[]{"wlan1", "wlan0"};
        }

        // get hardware wifi switch status
        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Wifi.Hotspot",
                        "get_hw_wifi_onoff",
                        1
                )
                );

        compoundRequestArrayList.add(
                new LocalBridgeRequestVo(
                        "SYNO.Core.Network.LocalBridge",
                        "get",
                        1,
                        "gbr0"
                )
        );

        // get list
        if (getWebApiCapability().supportWifiHotspotV2()) {
            compoundRequestArrayList.add(
                    new WifiStatusRequestVo(
                            "SYNO.Core.Network.Wifi.Hotspot",
                            "list",
                            2
                    )
            );
        } else {
            compoundRequestArrayList.add(
                    new WifiStatusRequestVo(
                            "SYNO.Core.Network.Wifi.Hotspot",
                            "list",
                            1
                    )
            );
        }

        // get count down
        for(String intf: interfaces) {
            // The countdown entries start at position 3, one per interface, so the mesh entries
            // begin at 4 or 5.
            compoundRequestArrayList.add(
                    new GuestCountDownRequestVo(
                            "SYNO.Core.Network.Wifi.Hotspot",
                            "get_count_down",
                            1,
                            intf
                    )
            );
        }

        // get mesh system info and mesh network info
        if(supportMesh()) {
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Mesh.System.Info",
                            "get",
                            1
                    )
            );
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Mesh.Network.Info",
                            "get",
                            1
                    )
            );

            // The swap backhaul read is added only inside the mesh branch, so it never appears
            // without the two mesh info entries.
            if(getWebApiCapability().supportMeshSwapBackhaul()) {
                compoundRequestArrayList.add(
                        new CompoundRequestVo(
                                "SYNO.Mesh.Network.SwapBackhaulBand",
                                "get",
                                1
                        )
                );
            }
        }

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Single hotspot list at version 2 when supported, else version 1.
     */
    public BaseVo<CompoundResultVo> getWifiStatusCompoundRequest() throws IOException {

        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<>();

        if (getWebApiCapability().supportWifiHotspotV2()) {
            compoundRequestArrayList.add(
                    new WifiStatusRequestVo(
                        "SYNO.Core.Network.Wifi.Hotspot",
                        "list",
                        2
                    )
            );
        } else {
            compoundRequestArrayList.add(
                    new WifiStatusRequestVo(
                            "SYNO.Core.Network.Wifi.Hotspot",
                            "list",
                            1
                    )
            );
        }

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * One countdown read per interface in array order; an empty array sends an empty batch.
     */
    public BaseVo<CompoundResultVo> guestNetworkCompoundRequest(String[] interfaceArray)
            throws IOException {

        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<>();

        for(String intf: interfaceArray) {
            compoundRequestArrayList.add(
                    new GuestCountDownRequestVo(
                            "SYNO.Core.Network.Wifi.Hotspot",
                            "get_count_down",
                            1,
                            intf
                    )
            );
        }

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Five entries in a set order: beamforming support, high and low priority lists, QoS settings,
     * and all banned devices.
     */
    public BaseVo<CompoundResultVo> qosCompoundRequest() throws IOException {
        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<>();
        // QoS is read at version 2 when the router's maximum is 2 or more, else 1.
        int qosVersion = getMaxApiVersion("SYNO.Core.NGFW.QoS") >= 2 ? 2 : 1;

        // get support status of beamforming
        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.NSM.Beamforming",
                        "get",
                        1)
        );

        // get High Priority list
        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.NGFW.QoS.Priority",
                        "list_high",
                        1)

        );

        // get Low Priority list
        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.NGFW.QoS.Priority",
                        "list_low",
                        1)
        );

        // get enabled or not
        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.NGFW.QoS",
                        "get",
                        qosVersion)
        );

        compoundRequestArrayList.add(
                new BanDeviceRequestVo(
                        "SYNO.Core.Network.Router.BanDevice",
                        "get",
                        1,
                        "all")
        );

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Lists allow rules, then deny rules, both with the same numeric arguments 0 and 10000.
     */
    public BaseVo<CompoundResultVo> ipListCompoundRequest() throws IOException {
        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<>();

        compoundRequestArrayList.add(
                new AllowBlockRuleRequestVo(
                        "SYNO.Core.Security.AutoBlock.Rules",
                        "list",
                        1,
                        "allow",
                        0,
                        10000)
        );

        compoundRequestArrayList.add(
                new AllowBlockRuleRequestVo(
                        "SYNO.Core.Security.AutoBlock.Rules",
                        "list",
                        1,
                        "deny",
                        0,
                        10000)
        );

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Parental control batch: rules at version 1, devices at the highest NSM version, the URL
     * blocker device list and profile at version 2 when available, banned devices and topology,
     * six entries. Default-policy support appends the parental control and URL blocker default
     * policies at 6 and 7.
     */
    public BaseVo<CompoundResultVo> parentalCompoundRequest() throws IOException {

        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<CompoundRequestVo>();
        int pcVersion = 1;
        // The NSM device version is the router's maximum as is, while the other versions below use
        // 2 only when the maximum is 2 or more.
        int pdVersion = getMaxApiVersion("SYNO.Core.Network.NSM.Device");
        int lsVersion = getMaxApiVersion("SYNO.Core.Network.UrlBlocker.DeviceList") >= 2 ? 2 : 1;
        int publishVersion = getMaxApiVersion("SYNO.Core.Network.UrlBlocker.Profile") < 2 ? 1 : 2;

        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Router.ParentalControl",
                        "get",
                        pcVersion
                )
        );

        compoundRequestArrayList.add(
                new NSMDeviceRequestVo(
                        "SYNO.Core.Network.NSM.Device",
                        "get",
                        pdVersion,
                        "all",
                        "basic")
        );

        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.UrlBlocker.DeviceList",
                        "get",
                        lsVersion
                )
        );

        compoundRequestArrayList.add(
                new BanDeviceRequestVo(
                        "SYNO.Core.Network.Router.BanDevice",
                        "get",
                        1,
                        "all")
        );

        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Router.Topology",
                        "get",
                        1
                )
        );

        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.UrlBlocker.Profile",
                        "get",
                        publishVersion
                )
        );

        if (getWebApiCapability().supportPCDefaultPolicy()) {
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.Network.Router.ParentalControl.DefaultPolicy",
                            "get",
                            1
                    )
            );
            compoundRequestArrayList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.Network.UrlBlocker.DefaultPolicy",
                            "get",
                            1
                    )
            );

        }

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Sets QoS with local and guest auto-enable flags from method, at version 2 when the router's
     * maximum is 2 or more.
     */
    public BaseVo<CompoundResultVo> enableQOSCompoundRequest(boolean enableQOS, QosVo method) throws IOException {

        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<CompoundRequestVo>();
        int qosVersion = getMaxApiVersion("SYNO.Core.NGFW.QoS") >= 2 ? 2 : 1;

        // On firmware without the newer-version capability, CTF is first set to the opposite of
        // enableQOS, so enabling QoS sends CTF false before the QoS set; newer firmware gets only
        // the QoS set.
        if (!getWebApiCapability().isVersionLargerThanSRM1_2()) {
            compoundRequestArrayList.add(
                    new NSMCTFRequestVo(
                            "SYNO.Core.Network.NSM.CTF",
                            "set",
                            1,
                            !enableQOS)
            );
        }

        compoundRequestArrayList.add(
                new QOSRequestVo(
                        "SYNO.Core.NGFW.QoS",
                        "set",
                        qosVersion,
                        enableQOS,
                        method.getLocalDeviceAutoEnable(),
                        method.getGuestDeviceAutoEnable())
        );

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Single MACClone call with the method getRemoteMACAddress.
     */
    public BaseVo<CompoundResultVo> getRemoteMACAddressRequest() throws IOException {

        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<>();

        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.MACClone",
                        "getRemoteMACAddress",
                        1)
        );

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Devices (all, without the basic argument), QoS settings at version 1 regardless of the
     * router's maximum, and topology, in that order.
     */
    public BaseVo<CompoundResultVo> TrafficControlCompoundRequest() throws IOException {

        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<CompoundRequestVo>();

        compoundRequestArrayList.add(
                new NSMDeviceRequestVo(
                        "SYNO.Core.Network.NSM.Device",
                        "get",
                        getMaxApiVersion("SYNO.Core.Network.NSM.Device"),
                        "all")
        );

        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.NGFW.QoS",
                        "get",
                        1)
        );

        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Router.Topology",
                        "get",
                        1)
        );

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Wireless devices at the highest NSM version, then topology.
     */
    public BaseVo<CompoundResultVo> signalCompoundRequest() throws IOException {

        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<CompoundRequestVo>();
        compoundRequestArrayList.add(
                new NSMDeviceRequestVo(
                        "SYNO.Core.Network.NSM.Device",
                        "get",
                        getMaxApiVersion("SYNO.Core.Network.NSM.Device"),
                        "wireless")
        );

        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Router.Topology",
                        "get",
                        1
                )
        );

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Single all-devices request with the basic argument, at the highest NSM version.
     */
    public BaseVo<CompoundResultVo> deviceListCompoundRequest() throws IOException {
        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<CompoundRequestVo>();

        compoundRequestArrayList.add(
                new NSMDeviceRequestVo(
                        "SYNO.Core.Network.NSM.Device",
                        "get",
                        getMaxApiVersion("SYNO.Core.Network.NSM.Device"),
                        "all",
                        "basic")
        );

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Reads traffic monitor settings; throws WebApiException when the router reports failure.
     */
    public BaseVo<TrafficSettingVo> monitorGetSetting() throws IOException {
        Gson gson = new Gson();
        final Response response = doWebApiQuery("SYNO.Core.NGFW.Traffic.Setting", "get", 1, null);
        Type baseVoType = new TypeToken<BaseVo<TrafficSettingVo>>() {
        }.getType();
        BaseVo<TrafficSettingVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), baseVoType);
        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * enable, interval and mode are always sent.
     */
    public BaseVo monitorSetSetting(TrafficSettingVo trafficSettingVo) throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();
        listKeyPair.add(new BasicKeyValuePair("enable", String.valueOf(trafficSettingVo.isEnable())));
        listKeyPair.add(new BasicKeyValuePair("interval", trafficSettingVo.getIntervalStr()));
        listKeyPair.add(new BasicKeyValuePair("mode", trafficSettingVo.getMode()));
        // The session and packet parsing statistics flags are sent only when the router supports
        // packet parsing statistics.
        if(getWebApiCapability().supportPacketParsingStatistics()){
            listKeyPair.add(new BasicKeyValuePair("session_statistics_enable", String.valueOf(trafficSettingVo.getSessionStatisticsEnable())));
            listKeyPair.add(new BasicKeyValuePair("packet_parsing_statistics_enable", String.valueOf(trafficSettingVo.getPacketParsingStatisticsEnable())));
        }
        final Response response = doWebApiQuery("SYNO.Core.NGFW.Traffic.Setting", "set", 1, listKeyPair);
        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);
        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * monitorApp picks the net_l7 mode instead of net; timeType is passed through unchanged.
     */
    public BaseVo<CompoundResultVo> monitorTrafficCompoundRequest(boolean monitorApp, String timeType) throws IOException {
        String mode = monitorApp ? "net_l7" : "net";
        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<CompoundRequestVo>();

        compoundRequestArrayList.add(
                new DeviceTrafficRequestVo(
                        "SYNO.Core.NGFW.Traffic",
                        "get",
                        1,
                        mode,
                        timeType)
        );

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Adds the guest hotspot set, the countdown set and the gbr0 bridge set only for the arguments
     * that are non-null, in that order; with all three null an empty batch is still sent.
     */
    public BaseVo<CompoundResultVo> saveGuestAndCountDownCompoundRequest(
            String intf, GuestNetworkConfigVo guestNetworkConfigVo, GuestCountDownConfigVo guestCountDownConfigVo,
            LocalBridgeVo localBridgeVo) throws IOException {

        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<CompoundRequestVo>();

        if(guestNetworkConfigVo != null) {
            compoundRequestArrayList.add(
                    new GuestNetworkSaveRequestVo(
                            "SYNO.Core.Network.Wifi.Hotspot",
                            "set",
                            1,
                            intf,
                            guestNetworkConfigVo)
            );
        }

        if(guestCountDownConfigVo != null) {
            compoundRequestArrayList.add(
                    new GuestCountDownSaveRequestVo(
                            "SYNO.Core.Network.Wifi.Hotspot",
                            "set_count_down",
                            1,
                            intf,
                            guestCountDownConfigVo)
            );
        }

        if(localBridgeVo != null) {
            compoundRequestArrayList.add(
                    new LocalBridgeRequestVo(
                            "SYNO.Core.Network.LocalBridge",
                            "set",
                            1,
                            "gbr0",
                            localBridgeVo
                            )
            );
        }

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Writes every main and guest hotspot, then countdowns and the guest bridge, in one batch. On
     * version 2 firmware exactly one set request carries true in its flag position when any exist:
     * the last guest one, or the last main one when there are no guests; two main and one guest
     * give false, false, true. The three arrays must be non-null; empty ones add nothing.
     */
    public BaseVo<CompoundResultVo> saveAllWifiCompoundRequest(
            WifiConfigVo[] wifiConfigVoList, WifiConfigVo[] guestConfigVoList,
            GuestCountDownConfigVo[] countDownConfigVoList, LocalBridgeVo localBridgeVo
    ) throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<>();
        boolean useV2 = getWebApiCapability().supportWifiHotspotV2();
        // wifi
        for(int i = 0;i < wifiConfigVoList.length;i ++) {
            // Main interfaces are built with buildWifiConfig and guest ones with
            // buildGuestWifiConfig, each from the caller's config, and the interface name is read
            // from the original.
            String intf = wifiConfigVoList[i].getNetIf();
            WifiConfigVo config = WifiConfigVo.buildWifiConfig(wifiConfigVoList[i]);
            // The flag is true for the last main entry only when the guest array is empty, so it
            // passes to the guest loop whenever guests exist.
            if(useV2) {
                CompoundRequestVoList.add(
                        new WiFiSaveRequestVo(
                                "SYNO.Core.Network.Wifi.Hotspot",
                                "set",
                                2,
                                intf,
                                i == wifiConfigVoList.length-1 ? guestConfigVoList.length == 0 : false,
                                config)
                );
            } else {
                CompoundRequestVoList.add(
                        new WiFiSaveRequestVo(
                                "SYNO.Core.Network.Wifi.Hotspot",
                                "set",
                                1,
                                intf,
                                config)
                );
            }
        }

        // guest wifi
        for(int i = 0;i < guestConfigVoList.length;i ++) {
            String intf = guestConfigVoList[i].getNetIf();
            WifiConfigVo config = WifiConfigVo.buildGuestWifiConfig(guestConfigVoList[i]);
            if(useV2) {
                CompoundRequestVoList.add(
                        new WiFiSaveRequestVo(
                                "SYNO.Core.Network.Wifi.Hotspot",
                                "set",
                                2,
                                intf,
                                i == guestConfigVoList.length-1,
                                config)
                );
            } else {
                CompoundRequestVoList.add(
                        new WiFiSaveRequestVo(
                                "SYNO.Core.Network.Wifi.Hotspot",
                                "set",
                                1,
                                intf,
                                config)
                );
            }
        }
        // reload_guest_rule follows all hotspot sets on version 2 only, and comes before the
        // countdown and bridge entries.
        if(useV2) {
            CompoundRequestVoList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.Network.Wifi.Hotspot",
                            "reload_guest_rule",
                            1)
            );
        }

        // guest count down
        for(GuestCountDownConfigVo config: countDownConfigVoList) {
            // The interface name is moved out of the config: read into intf, then cleared on the
            // caller's object, so that object holds no NetIf after this call.
            String intf = config.getNetIf();
            config.setNetIf(null);
            CompoundRequestVoList.add(
                    new GuestCountDownSaveRequestVo(
                            "SYNO.Core.Network.Wifi.Hotspot",
                            "set_count_down",
                            1,
                            intf,
                            config)
            );
        }

        // guest local bridge if needed
        if(localBridgeVo != null) {
            // gbr0 is the bridge updated here, the same one getWifiMeshStatusCompoundRequest
            // reads.
            CompoundRequestVoList.add(new LocalBridgeRequestVo(
                    "SYNO.Core.Network.LocalBridge",
                    "set",1,
                    "gbr0",
                    localBridgeVo));
        }

        return  doCompoundRequest(CompoundRequestVoList);
    }


    /**
     * Connection status, the gateway list for the given type with wan, and network info at
     * positions 0 to 2.
     */
    public BaseVo<CompoundResultVo> getConnectionStatusCompoundRequest(String type) throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Router.ConnectionStatus",
                        "get",
                        1)
        );

        CompoundRequestVoList.add(
                new GatewayListRequestVo(
                        "SYNO.Core.Network.Router.Gateway.List",
                        "get",
                        1,
                        type,
                        "wan")
        );

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network",
                        "get",
                        1)
        );

        // Load balance support appends SmartWAN load-balance info at position 3.
        if (getWebApiCapability().supportLoadBalance()) {
            CompoundRequestVoList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.Network.SmartWAN.LoadBalanceInfo",
                            "get",
                            1)
            );
        }

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Single connection status read.
     */
    public BaseVo<CompoundResultVo> getConnectionStatusRequest() throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Router.ConnectionStatus",
                        "get",
                        1)
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Single SmartWAN general read.
     */
    public BaseVo<CompoundResultVo> getSmartWanGeneralRequest() throws IOException {
        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.SmartWAN.General",
                        "get",
                        1)
        );
        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Fifteen reads at set positions, with no capability branches: SmartWAN general at 0, IPv4
     * gateways and gateway list at 1 and 2, Ethernet, PPPoE, Wi-Fi client and USB modem lists at 3
     * to 6, IPv6 gateways and gateway list at 7 and 8, eth0 at 9, the four VPN status lists at 10
     * to 13, and connection status at 14.
     */
    public BaseVo<CompoundResultVo> getConnectionCompoundRequest() throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.SmartWAN.General",
                        "get",
                        1)
        );

        // IPv4
        CompoundRequestVoList.add(
                new SmartWanGatewayRequestVo(
                        "SYNO.Core.Network.SmartWAN.Gateway",
                        "list",
                        1,
                        "ipv4")
        );

        CompoundRequestVoList.add(
                new GatewayListRequestVo(
                        "SYNO.Core.Network.Router.Gateway.List",
                        "get",
                        1,
                        "ipv4",
                        "all")
        );

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Ethernet",
                        "list",
                        1)
        );

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.PPPoE",
                        "list",
                        2)
        );

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Wifi.Client",
                        "list",
                        1)
        );

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.USBModem",
                        "list",
                        1)
        );

        // IPv6
        CompoundRequestVoList.add(
                new SmartWanGatewayRequestVo(
                        "SYNO.Core.Network.SmartWAN.Gateway",
                        "list",
                        1,
                        "ipv6")
        );

        CompoundRequestVoList.add(
                new GatewayListRequestVo(
                        "SYNO.Core.Network.Router.Gateway.List",
                        "get",
                        1,
                        "ipv6",
                        "all")
        );

        CompoundRequestVoList.add(
                new EthernetRequestVo(
                        "SYNO.Core.Network.Ethernet",
                        "get",
                        1,
                        "eth0")
        );

        CompoundRequestVoList.add(
                new AdditionalRequestVo(
                        "SYNO.Core.Network.VPN.PPTP",
                        "list",
                        1,
                        new String[]{"status"})
        );

        CompoundRequestVoList.add(
                new AdditionalRequestVo(
                        "SYNO.Core.Network.VPN.OpenVPNWithConf",
                        "list",
                        1,
                        new String[]{"status"})
        );
        CompoundRequestVoList.add(
                new AdditionalRequestVo(
                        "SYNO.Core.Network.VPN.OpenVPN",
                        "list",
                        1,
                        new String[]{"status"})
        );
        CompoundRequestVoList.add(
                new AdditionalRequestVo(
                        "SYNO.Core.Network.VPN.L2TP",
                        "list",
                        1,
                        new String[]{"status"})
        );

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Router.ConnectionStatus",
                        "get",
                        1)
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Port forwarding read with a map holding upnp true, then topology.
     */
    public BaseVo<CompoundResultVo> getPFListCompoundRequest() throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        Map<String, Boolean> mapData = new HashMap<>();
        mapData.put("upnp", true);
        CompoundRequestVoList.add(
                new PortForwardingRequestVo(
                        "SYNO.Core.Network.Router.PortForward",
                        "get",
                        1,
                        mapData)
                );

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Router.Topology",
                        "get",
                        1)
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Reads firewall rules, then topology, then forward rules when supported.
     */
    public BaseVo<CompoundResultVo> getFWRulesCompoundRequest(String intf) throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        // Version 1 loads rules for the given interface; with firewall version 2 all rules are
        // read and intf is not sent.
        if (!getWebApiCapability().supportFirewallV2()) {
            CompoundRequestVoList.add(
                    new FirewallRuleRequestVo(
                            "SYNO.Core.Security.Firewall.Rules",
                            "load",
                            1,
                            intf)
            );
        } else {
            CompoundRequestVoList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.Security.Firewall.Rules",
                            "get",
                            2)
            );
        }

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Router.Topology",
                        "get",
                        1
                )
        );

        // Forward rules, when present, sit at position 2 after topology.
        if (getWebApiCapability().supportFirewallForward()) {
            CompoundRequestVoList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.Security.Firewall.Forward.Rules",
                            "get",
                            1
                    )
            );
        }

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Whitelist at version 1 and blacklist at version 2 when the router's maximum allows it.
     */
    public BaseVo<CompoundResultVo> getWhiteBlackListCompoundRequest() throws IOException {

        int version = getMaxApiVersion("SYNO.Core.Network.UrlBlocker.BlackList") < 2 ? 1 : 2;
        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.UrlBlocker.WhiteList",
                        "get",
                        1)
                );

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.UrlBlocker.BlackList",
                        "get",
                        version)
                );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Writes the full parental control rule list, then the URL blocker device setting for
     * hostname, at version 2 when available.
     */
    public BaseVo<CompoundResultVo> savePCDeviceCompoundRequest(
            List<ParentalControlListVo.ParentalControlRule> rule_list, String hostname,
            String profile, boolean safeSearchEnabled) throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new PCRulesSaveRequestVo(
                        "SYNO.Core.Network.Router.ParentalControl",
                        "set",
                        1,
                        rule_list)
        );

        int version = getMaxApiVersion("SYNO.Core.Network.UrlBlocker.Device") >= 2 ? 2 : 1;
        CompoundRequestVoList.add(
                new URLBlockEditRequestVo(
                        "SYNO.Core.Network.UrlBlocker.Device",
                        "set",
                        version,
                        hostname,
                        profile,
                        safeSearchEnabled)
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * profile and urlFilterEnabled go to the parental control default policy, and profile2 and
     * safeSearchEnabled to the URL blocker default policy, in that order.
     */
    public BaseVo<CompoundResultVo> savePCDefaultPolicyCompoundRequest(
            String profile, boolean urlFilterEnabled, String profile2, boolean safeSearchEnabled) throws IOException {

        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<CompoundRequestVo>();

        compoundRequestArrayList.add(
                new PCDefaultPolicySaveRequestVo(
                        "SYNO.Core.Network.Router.ParentalControl.DefaultPolicy",
                        "set",
                        1,
                        profile,
                        urlFilterEnabled)
        );

        compoundRequestArrayList.add(
                new URLBlockDefaultPolicySaveRequestVo(
                        "SYNO.Core.Network.UrlBlocker.DefaultPolicy",
                        "set",
                        1,
                        profile2,
                        safeSearchEnabled)
        );

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Writes the remaining rule list, then removes hostname from the URL blocker device list as a
     * one-element array.
     */
    public BaseVo<CompoundResultVo> removePCDeviceCompoundRequest(List<ParentalControlListVo.ParentalControlRule> rule_list,
                                                                  String hostname)
            throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new PCRulesSaveRequestVo(
                        "SYNO.Core.Network.Router.ParentalControl",
                        "set",
                        1,
                        rule_list)
        );

        CompoundRequestVoList.add(
                new URLBlockRemoveRequestVo(
                        "SYNO.Core.Network.UrlBlocker.DeviceList",
                        "remove",
                        1,
                        new String[]{hostname}));

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Adds a wake-on-LAN device; mac is JSON-encoded, and host is sent only when hostname is
     * non-null.
     */
    public BaseVo wolDeviceAdd(String mac, String hostname) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("mac", gson.toJson(mac)));
        if(hostname != null) {
            listKeyPair.add(new BasicKeyValuePair("host", gson.toJson(hostname)));
        }

        final Response response = doWebApiQuery("SYNO.Core.Network.WOL", "add_device", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * One delete_device per MAC; a null or empty list sends an empty batch.
     */
    public BaseVo<CompoundResultVo> wolDeviceRemove(List<String> macList) throws IOException {

        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<CompoundRequestVo>();
        if(macList != null) {
            for(String mac : macList) {
                compoundRequestArrayList.add(
                        new WakeOnLanDeleteRequestVo(
                                "SYNO.Core.Network.WOL",
                                "delete_device",
                                1,
                                mac)
                );
            }
        }

        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Sends wake for one JSON-encoded MAC.
     */
    public BaseVo wolDeviceWake(String mac) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("mac", gson.toJson(mac)));

        final Response response = doWebApiQuery("SYNO.Core.Network.WOL", "wake", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Wake-on-LAN devices for the flag and MAC list, then all devices at the highest NSM version.
     */
    public BaseVo<CompoundResultVo> wolCompoundRequest(boolean isNSMDevice, List<String> macList) throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new WakeOnLanRequestVo(
                        "SYNO.Core.Network.WOL",
                        "get_devices",
                        1,
                        (boolean) isNSMDevice,
                        macList)
        );

        CompoundRequestVoList.add(
                new NSMDeviceRequestVo(
                        "SYNO.Core.Network.NSM.Device",
                        "get",
                        getMaxApiVersion("SYNO.Core.Network.NSM.Device"),
                        "all",
                        "basic")
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Returns the protocol map itself rather than the envelope; throws WebApiException when the
     * router reports failure.
     */
    public AppInfoMapVo getAppInfoMapRequest() throws IOException {
        Gson gson = new Gson();
        final Response response = doWebApiQuery("SYNO.Core.NGFW.Traffic.Protocol", "get", 1, null);

        BaseVo<AppInfoMapVo> baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), new TypeToken<BaseVo<AppInfoMapVo>>(){}.getType());
        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        }
        return baseVo.getData();
    }

    /**
     * Cancels automatic upgrade in a single compound call.
     */
    public BaseVo<CompoundResultVo> upgradeAutoUpgradeCancelRequest() throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Upgrade.AutoUpgrade",
                        "cancel",
                        1
                )
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * start, check and cancel share upgradeServerDownloadRequest and differ only in the method
     * name.
     */
    public BaseVo<CompoundResultVo> upgradeServerDownloadStart() throws IOException {
        return upgradeServerDownloadRequest("start");
    }

    public BaseVo<CompoundResultVo> upgradeServerDownloadCheck() throws IOException {
        return upgradeServerDownloadRequest("check");
    }

    public BaseVo<CompoundResultVo> upgradeServerDownloadCancel() throws IOException {
        return upgradeServerDownloadRequest("cancel");
    }

    /**
     * Builds the one-entry download batch for the given method.
     */
    private BaseVo<CompoundResultVo> upgradeServerDownloadRequest(String method) throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        // Uses the mesh download API when mesh upgrade is supported, else the core server download
        // API, at version 1 either way.
        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        getWebApiCapability().supportMeshUpgrade() ? "SYNO.Mesh.Upgrade.Download" : "SYNO.Core.Upgrade.Server.Download",
                        method,
                        1
                )
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Core upgrade server check at version 1 by default.
     */
    public BaseVo<CompoundResultVo> updateServerCheckRequest() throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();
        int version = 1;
        String api = "SYNO.Core.Upgrade.Server";
        // With mesh upgrade the mesh patch check is used instead, at version 2 when the
        // no-patch-download state is supported.
        if (getWebApiCapability().supportMeshUpgrade()) {
            api = "SYNO.Mesh.Upgrade.Patch";
            version = getWebApiCapability().supportMeshUpgradeStateOfNoPatchDownload() ? 2 : 1;
        }

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        api,
                        "check",
                        version
                )
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Download progress first, then upgrade status, auto-upgrade status and, when mesh versions
     * can differ, mesh system info last: three or four entries.
     */
    public BaseVo<CompoundResultVo> updateStatusRequest(boolean isRouter) throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        // Swap backhaul support selects the mesh download progress at version 2; otherwise the
        // mesh or core API is chosen by mesh upgrade support, at version 1.
        if (getWebApiCapability().supportMeshSwapBackhaul()) {
            CompoundRequestVoList.add(
                    new CompoundRequestVo(
                            "SYNO.Mesh.Upgrade.Download",
                            "progress",
                            2
                    )
            );
        } else {
            CompoundRequestVoList.add(
                    new CompoundRequestVo(
                            !getWebApiCapability().supportMeshUpgrade() ? "SYNO.Core.Upgrade.Server.Download" : "SYNO.Mesh.Upgrade.Download",
                            "progress",
                            1
                    )
            );
        }

        // Upgrade status uses version 2 exactly when the capability that appends mesh system info
        // below is present.
        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        getWebApiCapability().supportMeshUpgrade() ? "SYNO.Mesh.Upgrade" : "SYNO.Core.Upgrade",
                        "status",
                        getWebApiCapability().hasUpgradeStatusMeshVersionNotEqual() ? 2 : 1
                )
        );

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Upgrade.AutoUpgrade",
                        "status",
                        1
                )
        );

        if (getWebApiCapability().hasUpgradeStatusMeshVersionNotEqual()) {
            CompoundRequestVoList.add(
                    new CompoundRequestVo(
                            "SYNO.Mesh.System.Info",
                            "get",
                            1
                    )
            );
        }

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Upgrade progress from the mesh or core API, at version 2 when the new progress step is
     * supported.
     */
    public BaseVo<CompoundResultVo> updateProgressRequest() throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        getWebApiCapability().supportMeshUpgrade() ? "SYNO.Mesh.Upgrade" : "SYNO.Core.Upgrade",
                        "progress",
                        getWebApiCapability().hasUpgradeProgressNewStep() ? 2 : 1
                )
        );
        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Starts an upgrade of type server on the mesh or core upgrade API, chosen the same way as the
     * status calls.
     */
    public BaseVo updateStartRequest() throws IOException {

        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("type", "server"));

        final Response response = doWebApiQuery(getWebApiCapability().supportMeshUpgrade() ? "SYNO.Mesh.Upgrade" : "SYNO.Core.Upgrade", "start", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Reads upgrade settings at version 2.
     */
    public BaseVo<CompoundResultVo> updateSettingRequest() throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Upgrade.Setting",
                        "get",
                        2
                )
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Upgrade and auto-update types are sent through toString, the enable flag and the schedule as
     * JSON.
     */
    public BaseVo saveUpgradeSettingRequest(UpgradeSettingVo method) throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("upgrade_type", method.getUpgradeType().toString()));
        listKeyPair.add(new BasicKeyValuePair("autoupdate_enable", gson.toJson(method.isAutoUpdateEnable())));
        listKeyPair.add(new BasicKeyValuePair("autoupdate_type", method.getAutoUpdateType().toString()));
        listKeyPair.add(new BasicKeyValuePair("schedule", gson.toJson(method.getSchedule())));

        final Response response = doWebApiQuery("SYNO.Core.Upgrade.Setting", "set", 2, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Callback for tryGettingWiFiInfo: onSuccess receives the probed address; onFail covers an
     * empty Wi-Fi list, the error callback and any exception caught around the call.
     */
    public interface GetRouterIPListener {
        void onSuccess(String serverIp);

        void onFail();
    }

    /**
     * Probes an address by building a separate ConnectionManager for plain HTTP on the port from
     * Constant and asking it for Wi-Fi info. A non-empty list reports success; an empty list, the
     * error callback or any exception caught here reports failure. The shared singleton connection
     * and its timeout are not used.
     */
    public static void tryGettingWiFiInfo(String serverIp, GetRouterIPListener listener) {
        try {
            final URL routerUrl =
                    new URL("http", serverIp, Constant.SRM_HTTP_PORT, "");
            final ConnectionManager connManager = new ConnectionManager(routerUrl);
            // The 5-second timeout is set on this probe's own connection only.
            connManager.setTimeoutSecs(5L);
            connManager.getRouterWifiInfo(new Function1<WifiInfoListVo, Void>() {
                        @Override
                        public Void invoke(WifiInfoListVo wifiInfoListVo) {
                            // Only a non-empty Wi-Fi list counts as a match for the address.
                            if (!wifiInfoListVo.getWifiList().isEmpty()) {
                                listener.onSuccess(serverIp);
                            } else {
                                listener.onFail();
                            }
                            return null;
                        }
                    },
                    new Function0<Void>() {
                        @Override
                        public Void invoke() {
                            listener.onFail();
                            return null;
                        }
                    });
        } catch (Exception e) {
            // The stack trace is printed before failure is reported, so an exception still ends in
            // exactly one onFail call from this block.
            e.printStackTrace();
            listener.onFail();
        }
    }

    /**
     * Starts adding mesh nodes: BSSIDs and custom names are sent as two JSON arrays, at version 1.
     */
    public BaseVo meshSetupStartRequest(List<String> bssid_list, List<String> hostname_list) throws IOException {

        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("bssid_list", gson.toJson(bssid_list)));
        listKeyPair.add(new BasicKeyValuePair("custom_name", gson.toJson(hostname_list)));

        final Response response = doWebApiQuery("SYNO.Mesh.Setup.Addition", "start", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Starts adding mesh nodes with separate Ethernet and wireless setup lists.
     */
    public BaseVo meshSetupStartV2Request(
            List<MeshSetupV2RequestVo> ethernet_setup_info_list,
            List<MeshSetupV2RequestVo> wireless_setup_info_list) throws IOException {

        int VERSION_DEFAULT = 2;
        int VERSION_NETWORK_ENTITY = 3;

        // Version 3 with network entities, else 2.
        int version = getWebApiCapability().supportNetworkEntity() ? VERSION_NETWORK_ENTITY : VERSION_DEFAULT;
        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();
        // The Ethernet setup list is JSON-encoded, then encrypted with a freshly fetched key and
        // sent under the name the encryption returns; the wireless list is sent as plain JSON.
        BasicKeyValuePair basicKeyValuePair = encryptParam(
                "ethernet_setup_info_list",
                gson.toJson(ethernet_setup_info_list));
        listKeyPair.add(new BasicKeyValuePair(basicKeyValuePair.first, basicKeyValuePair.second));
        listKeyPair.add(
                new BasicKeyValuePair(
                        "wireless_setup_info_list",
                        gson.toJson(wireless_setup_info_list))
        );

        final Response response = doWebApiQuery("SYNO.Mesh.Setup.Addition", "start", version, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Reads scan results, then connection status.
     */
    public BaseVo<CompoundResultVo> meshSetupScanRequest() throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        int version = 1;
        // Scan result version by priority: 4 with scan v4 support, else 3 with network entities,
        // else 2 with Ethernet mesh setup, else 1; without v4 but with network entities this gives
        // 3.
        if (getWebApiCapability().supportMeshScanV4()) {
            version = 4;
        } else if (getWebApiCapability().supportNetworkEntity()) {
            version = 3;
        } else if (getWebApiCapability().supportEthernetSetupMesh()) {
            version = 2;
        }
        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Mesh.Setup.Scan.Result",
                        "get",
                        (int) version
                )
        );
        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.Network.Router.ConnectionStatus",
                        "get",
                        1)
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Reads addition progress, the patch equality check and, on firmware without network entities,
     * setup status; when connected to the CAP it adds the hardware Wi-Fi switch and, with swap
     * backhaul and no network entities, node list, swap band and the general and guest hotspot
     * list, up to seven entries.
     */
    public BaseVo<CompoundResultVo> meshSetupStatusRequest(boolean isConnectedToCAP) throws IOException {

        int version = 1;
        // Addition progress version: 3 with Ethernet mesh setup, else 2 with the no-patch-download
        // state, else 1, a different order of preference from the scan version.
        if (getWebApiCapability().supportEthernetSetupMesh()) {
            version = 3;
        } else if (getWebApiCapability().supportMeshAddStateOfNoPatchDownload()) {
            version = 2;
        }

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();
        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Mesh.Setup.Addition.Progress",
                        "get",
                        version)
        );
        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Mesh.Upgrade.Patch.Check",
                        "equal",
                        1)
        );
        // Setup status is left out on network-entity firmware, which moves every later entry up by
        // one.
        if (!getWebApiCapability().supportNetworkEntity()) {
            CompoundRequestVoList.add(
                    new CompoundRequestVo(
                            "SYNO.Mesh.Setup.Status",
                            "get",
                            1)
            );
        }

        if (isConnectedToCAP) {
            CompoundRequestVoList.add(
                    new CompoundRequestVo(
                            "SYNO.Core.Network.Wifi.Hotspot",
                            "get_hw_wifi_onoff",
                            1
                    )
            );
            // The three extra reads need swap backhaul support and firmware without network
            // entities together.
            if (getWebApiCapability().supportMeshSwapBackhaul() && !getWebApiCapability().supportNetworkEntity()) {
                CompoundRequestVoList.add(
                        new CompoundRequestVo(
                                "SYNO.Mesh.Node.List",
                                "get",
                                1)
                );
                CompoundRequestVoList.add(
                        new CompoundRequestVo(
                                "SYNO.Mesh.Network.SwapBackhaulBand",
                                "get",
                                1
                        )
                );
                CompoundRequestVoList.add(
                        new AdditionalRequestVo(
                                "SYNO.Core.Network.Wifi.Hotspot",
                                "list",
                                1,
                                new String[]{"general", "guest"})
                );
            }
        }

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Removes the given node ids in one request.
     */
    public BaseVo<CompoundResultVo> meshRemoveRequest(List<Integer> removeNodeList) throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new MeshInfoRequestVo(
                        "SYNO.Mesh.Setup.Removal",
                        "remove",
                        1,
                        removeNodeList
                )
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Node list at the router's highest version, then mesh status and system info.
     */
    public BaseVo<CompoundResultVo> meshNodeListRequest() throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();
        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Mesh.Node.List",
                        "get",
                        getMaxApiVersion("SYNO.Mesh.Node.List")
                )
        );

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Mesh.Status",
                        "get",
                        1)
        );

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Mesh.System.Info",
                        "get",
                        1)
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Network info for the given nodes.
     */
    public BaseVo<CompoundResultVo> meshNetworkInfoRequest(List<Integer> nodeList) throws IOException {

        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        int VERSION_NETWORK_INFO_V1 = 1;
        int VERSION_NETWORK_INFO_V2 = 2;
        int VERSION_NETWORK_INFO_V3 = 3;
        // Version 3, 2 or 1, the highest supported first.
        int version = getWebApiCapability().supportMeshNetworkInfoV3() ? VERSION_NETWORK_INFO_V3 :
                getWebApiCapability().supportMeshNetworkInfoV2() ? VERSION_NETWORK_INFO_V2 : VERSION_NETWORK_INFO_V1;

        CompoundRequestVoList.add(
                new MeshInfoRequestVo(
                        "SYNO.Mesh.Network.Info",
                        "get",
                        version,
                        nodeList
                )
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Single AdjustWifi confirm call.
     */
    public BaseVo<CompoundResultVo> meshNetworkAdjustWifiRequest() throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();

        compoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Mesh.Network.AdjustWifi",
                        "confirm",
                        1
                )
        );

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Single swap backhaul band read.
     */
    public BaseVo<CompoundResultVo> meshNetworkSwapBackHaulBandRequest() throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();

        compoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Mesh.Network.SwapBackhaulBand",
                        "get",
                        1
                )
        );

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * System info and names for the given nodes, then overall mesh status.
     */
    public BaseVo<CompoundResultVo> meshSystemInfoRequest(List<Integer> nodes) throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();
        compoundRequestVoList.add(
                new MeshInfoRequestVo(
                        "SYNO.Mesh.System.Info",
                        "get",
                        1,
                        nodes
                )
        );

        compoundRequestVoList.add(
                new MeshInfoRequestVo(
                        "SYNO.Mesh.Name",
                        "get",
                        1,
                        nodes
                )
        );

        compoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Mesh.Status",
                        "get",
                        1)
        );

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Utilization for the given nodes.
     */
    public BaseVo<CompoundResultVo> meshSystemUtilizationRequest(List<Integer> nodes) throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();

        compoundRequestVoList.add(
                new MeshInfoRequestVo(
                        "SYNO.Mesh.System.Utilization",
                        "get",
                        1,
                        nodes
                )
        );

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Online wireless devices for one node at the highest NSM version.
     */
    public BaseVo<CompoundResultVo> meshStationFlowRequest(
            int node
    ) throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();

        compoundRequestVoList.add(
                new MeshNsmDeviceRequestVo(
                        "SYNO.Core.Network.NSM.Device",
                        "get",
                        getMaxApiVersion("SYNO.Core.Network.NSM.Device"),
                        Collections.singletonList(node),
                        "wireless",
                        "online")
        );

        // Firmware without network entities also gets the station flow for that node at position
        // 1.
        if (!getWebApiCapability().supportNetworkEntity()) {
            compoundRequestVoList.add(new MeshStationFlowRequestVo(
                    "SYNO.Mesh.Station.Flow",
                    "get",
                    1,
                    node));
        }

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Sets node names, sent as one JSON array.
     */
    public BaseVo meshNameSetRequest(List<MeshNameVo.NameBean> nameList) throws IOException {

        Gson gson = new Gson();
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();

        listKeyPair.add(new BasicKeyValuePair("nodes", gson.toJson(nameList)));

        final Response response = doWebApiQuery("SYNO.Mesh.Name", "set", 1, listKeyPair);

        BaseVo baseVo = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (!baseVo.getSuccess()) {
            throw new WebApiException(baseVo.getError().getCode());
        } else {
            return baseVo;
        }
    }

    /**
     * Starts or stops LED blinking on the listed nodes, depending on blink.
     */
    public BaseVo meshLedBlink(List<Integer> node_id_list, boolean blink) throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();

        compoundRequestVoList.add(
                new MeshInfoRequestVo(
                        "SYNO.Mesh.Led.Blink",
                        blink ? "start" : "stop",
                        1,
                        node_id_list
                )
        );

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Turns one node's LED on or off.
     */
    public BaseVo meshLedSet(int node_id, boolean on) throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();

        compoundRequestVoList.add(
                new MeshLedSetRequestVo(
                        "SYNO.Mesh.Led.Status",
                        "set",
                        1,
                        node_id,
                        on)
        );

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Status and LED status for the same node list.
     */
    public BaseVo<CompoundResultVo> meshActionStatusRequest(List<Integer> node_id_list) throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();

        compoundRequestVoList.add(
                new MeshInfoRequestVo(
                        "SYNO.Mesh.Status",
                        "get",
                        1,
                        node_id_list)
        );

        compoundRequestVoList.add(
                new MeshInfoRequestVo(
                        "SYNO.Mesh.Led.Status",
                        "get",
                        1,
                        node_id_list
                )
        );

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Reboots the listed nodes in one request.
     */
    public BaseVo meshReboot(List<Integer> nodes) throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();

        compoundRequestVoList.add(
                new MeshInfoRequestVo(
                        "SYNO.Mesh.System",
                        "reboot",
                        1,
                        nodes
                )
        );

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Starts the equal-upgrade action.
     */
    public BaseVo<CompoundResultVo> meshUpgradeEqualRequest() throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();

        compoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Mesh.Upgrade.Equal",
                        "start",
                        1)
        );

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Single mesh system info read without a node list.
     */
    public BaseVo<CompoundResultVo> meshSystemInfoGetRequest() throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();
        compoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Mesh.System.Info",
                        "get",
                        1)
        );

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Registers an account and logs in with it in one batch at version 2.
     */
    public BaseVo<CompoundResultVo> synologyAccountRegisterRequest(
            String email, String plainTextKey, String location,
            String language, boolean agreeEmail
    ) throws IOException {
        int VERSION_MYDSCENTER = 2;

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();

        compoundRequestVoList.add(
                new SynologyAccountRegisterRequestVo(
                        "SYNO.Core.MyDSCenter",
                        "register",
                        (int) VERSION_MYDSCENTER,
                        email,
                        location,
                        language,
                        agreeEmail
                )
        );

        compoundRequestVoList.add(
                new SynologyAccountLoginRequestVo(
                        "SYNO.Core.MyDSCenter",
                        "login",
                        (int) VERSION_MYDSCENTER,
                        email)
        );

        final Gson gson = new Gson();
        JsonArray jsonArray = gson.toJsonTree(compoundRequestVoList).getAsJsonArray();

        // The password is encrypted once; the same encrypted pair is added to both entries, 0 and
        // 1, so one key fetch serves both.
        BasicKeyValuePair basicKeyValuePair = encryptParam("password", plainTextKey);
        JsonElement passwordObject = gson.toJsonTree(basicKeyValuePair.second);
        jsonArray.get(0).getAsJsonObject().add(basicKeyValuePair.first, passwordObject);

        jsonArray.get(1).getAsJsonObject().add(basicKeyValuePair.first, gson.toJsonTree(basicKeyValuePair.second));

        // stop_when_error is sent as true for this batch.
        return doCompoundRequest(jsonArray.toString(), true);
    }

    /**
     * Logs in at version 2 with an encrypted password added to the single entry; stop_when_error
     * is false.
     */
    public BaseVo<CompoundResultVo> synologyAccountLoginRequest(
            String email,
            String plainTextPaddingKey
    ) throws IOException {

        int VERSION_MYDSCENTER = 2;

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();

        compoundRequestVoList.add(
                new SynologyAccountLoginRequestVo(
                        "SYNO.Core.MyDSCenter",
                        "login",
                        (int) VERSION_MYDSCENTER,
                        email)
        );

        final Gson gson = new Gson();
        JsonArray jsonArray = gson.toJsonTree(compoundRequestVoList).getAsJsonArray();

        BasicKeyValuePair basicKeyValuePair = encryptParam("password", plainTextPaddingKey);
        JsonElement passwordObject = gson.toJsonTree(basicKeyValuePair.second);
        jsonArray.get(0).getAsJsonObject().add(basicKeyValuePair.first, passwordObject);

        return doCompoundRequest(jsonArray.toString());
    }

    /**
     * Queries account state at version 2.
     */
    public BaseVo<CompoundResultVo> synologyAccountQueryRequest() throws IOException {
        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.MyDSCenter",
                        "query",
                        2
                )
        );

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Sets the server alias for the given id and name, then enables the service with true; both at
     * version 2.
     */
    public BaseVo<CompoundResultVo> quickConnectSetRequest(String synologyId, String serverName, boolean enableService) throws IOException {
        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        QuickConnectSetRequest set = new QuickConnectSetRequest(
                "SYNO.Core.QuickConnect",
                "set_server_alias",
                2,
                synologyId,
                serverName
        );
        // force is set on the alias request only when enableService is true.
        if (enableService) {
            set.setForce(true);
        }
        CompoundRequestVoList.add(set);

        CompoundRequestVoList.add(
                new CommonEnabledRequestVo(
                        "SYNO.Core.QuickConnect",
                        "set",
                        2,
                        true
                )
        );

        // Sent with stop_when_error true.
        return doCompoundRequest(CompoundRequestVoList, true);
    }

    /**
     * Alias service settings and upgrade status, plus mesh status and addition progress when mesh
     * is supported.
     */
    public BaseVo<CompoundResultVo> ftiGetRequest() throws IOException {
        List<CompoundRequestVo> CompoundRequestVoList = new ArrayList<CompoundRequestVo>();

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.Core.QuickConnect",
                        "get",
                        2)
                );

        CompoundRequestVoList.add(
                new CompoundRequestVo(
                        getWebApiCapability().supportMeshUpgrade() ? "SYNO.Mesh.Upgrade" : "SYNO.Core.Upgrade",
                        "status",
                        1)
                );

        if(supportMesh()) {

            CompoundRequestVoList.add(
                    new CompoundRequestVo(
                            "SYNO.Mesh.Status",
                            "get",
                            1)
                    );

            // The addition progress version rule is the same one meshSetupStatusRequest uses.
            int version = 1;
            if (getWebApiCapability().supportEthernetSetupMesh()) {
                version = 3;
            } else if (getWebApiCapability().supportMeshAddStateOfNoPatchDownload()) {
                version = 2;
            }

            CompoundRequestVoList.add(
                    new CompoundRequestVo(
                            "SYNO.Mesh.Setup.Addition.Progress",
                            "get",
                            version)
                    );
        }

        return doCompoundRequest(CompoundRequestVoList);
    }

    /**
     * Reads Safe Access profiles and config groups in a simple or full form.
     */
    public BaseVo<CompoundResultVo> safeAccessProfileListRequest(boolean simple) throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();
        // simple reads config groups with interface and avatar fields only; the full form also
        // asks for devices, time spent and rewards, plus profiles with schedules and the overview
        // timeline and statistics.
        if (simple) {
            compoundRequestVoList.add(
                    new AdditionalRequestVo(
                            "SYNO.SafeAccess.AccessControl.ConfigGroup",
                            "get",
                            1,
                            new String[] {"interface", "has_avatar", "last_update_avatar"}
                    )
            );
            // With network entities the LAN entity list is appended last, at position 1 in the
            // simple form and 4 in the full form.
            if (getWebApiCapability().supportNetworkEntity()) {
                compoundRequestVoList.add(
                        new EntityRequestVo(
                                "SYNO.Core.Network.Entity",
                                "list",
                                1,
                                Arrays.asList("LAN")
                        )
                );
            }
        } else {
            compoundRequestVoList.add(
                    new AdditionalRequestVo(
                            "SYNO.SafeAccess.AccessControl.ConfigGroup",
                            "get",
                            1,
                            new String[] {"device", "interface", "total_timespent", "reward", "has_avatar", "last_update_avatar"}
                    )
            );
            compoundRequestVoList.add(
                    new AdditionalRequestVo(
                            "SYNO.SafeAccess.AccessControl.Profile",
                            "get",
                            1,
                            new String[] {"schedule"}
                    )
            );
            compoundRequestVoList.add(
                    new SafeAccessOverviewTimeLineRequestVo(
                            "SYNO.SafeAccess.Overview.Timeline",
                            "get",
                            1
                    )
            );
            compoundRequestVoList.add(
                    new SafeAccessOverviewTimeLineRequestVo(
                            "SYNO.SafeAccess.Overview.Statistics",
                            "get",
                            1
                    )
            );
            if (getWebApiCapability().supportNetworkEntity()) {
                compoundRequestVoList.add(
                        new EntityRequestVo(
                                "SYNO.Core.Network.Entity",
                                "list",
                                1,
                                Arrays.asList("LAN")
                        )
                );
            }
        }

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * All devices with the basic argument, then the config group devices twice: once with the true
     * argument and once without it.
     */
    public BaseVo<CompoundResultVo> safeAccessDeviceGetRequest() throws IOException {

        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();
        compoundRequestVoList.add(
                new NSMDeviceRequestVo(
                        "SYNO.Core.Network.NSM.Device",
                        "get",
                        getMaxApiVersion("SYNO.Core.Network.NSM.Device"),
                        "all",
                        "basic"
                )
        );
        compoundRequestVoList.add(
                new SafeAccessDeviceRequestVo(
                        "SYNO.SafeAccess.AccessControl.ConfigGroup.Device",
                        "get",
                        1,
                        true
                )
        );
        compoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.SafeAccess.AccessControl.ConfigGroup.Device",
                        "get",
                        1
                )
        );

        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Creates one or more profiles from data.
     */
    public BaseVo<CompoundResultVo> safeAccessProfileCreateRequest(ProfileApplyData data) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();
        // Default-device profiles on network-entity firmware get one create with the network
        // interface value; older firmware gets one create per network in data, each with its own
        // interface. Other profile types get a single create.
        if (data.getProfileType() == ProfileAddType.DEFAULT_DEVICES) {
            if (getWebApiCapability().supportNetworkEntity()) {
                SafeAccessProfileCreateRequestVo profile = generateSafeAccessProfileCreateRequest(data, false);
                profile.setNetwork(data.getNetworkIntf());
                compoundRequestVoList.add(profile);
            } else {
                for (String intf : data.getNetwork()) {
                    SafeAccessProfileCreateRequestVo profile = generateSafeAccessProfileCreateRequest(data, false);
                    profile.setNetwork(intf);
                    compoundRequestVoList.add(profile);
                }
            }
        } else {
            compoundRequestVoList.add(generateSafeAccessProfileCreateRequest(data, false));
        }
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Builds a profile create or set request from data.
     */
    private SafeAccessProfileCreateRequestVo generateSafeAccessProfileCreateRequest(
            ProfileApplyData data, boolean set) {
        SafeAccessProfileCreateRequestVo request;
        // set builds a version 1 set for the first profile id; otherwise a create at version 3
        // with network entities, else version 2.
        if (set) {
            request = new SafeAccessProfileCreateRequestVo(
                    "SYNO.SafeAccess.AccessControl.Profile",
                    "set",
                    1
            );
            request.setProfileId(data.getProfileId().get(0));
        } else {
            if (getWebApiCapability().supportNetworkEntity()) {
                request = new SafeAccessProfileCreateRequestVo(
                        "SYNO.SafeAccess.AccessControl.Profile",
                        "create",
                        3
                );
            } else {
                request = new SafeAccessProfileCreateRequestVo(
                        "SYNO.SafeAccess.AccessControl.Profile",
                        "create",
                        2
                );
            }
        }
        // Names are sent only for profiles that are not the default-device type.
        if (data.getProfileType() != ProfileAddType.DEFAULT_DEVICES) {
            request.setName(data.getProfileName());
        }
        request.setEnableBlockTime(data.isEnableBlockTime());
        request.setEnableTimeQuota(data.isEnableTimeQuota());
        request.setEnableSafeSearch(data.isEnableSafeSearch());
        SafeSearch safeSearch = data.getSafeSearch();
        // Safe-search positions for four search engines are copied only when data has a
        // safe-search object.
        if (safeSearch != null) {
            request.setSafeSearch(
                    safeSearch.getBing().getPosition(),
                    safeSearch.getGoogle().getPosition(),
                    safeSearch.getYoutube().getPosition(),
                    safeSearch.getDuckduckgo().getPosition()
            );
        }
        request.setEnableFilter(data.isEnableFilter());
        request.setDefaultFilterConfigId(data.getFilterConfigId());
        return request;
    }

    /**
     * Updates a profile in one batch: an optional profile set when shouldCreate is true, block
     * time and time quota per profile id, devices per config group for non-default types, and
     * avatar removal per config group.
     */
    public BaseVo<CompoundResultVo> safeAccessProfileSetRequest(
            ProfileApplyData data, boolean shouldCreate) throws IOException {
        // Both id lists must be non-null; otherwise IllegalArgumentException is thrown before any
        // request.
        if (data.getProfileId() == null || data.getConfigGroupId() == null) {
            throw new IllegalArgumentException();
        }
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<CompoundRequestVo>();
        if (shouldCreate) {
            compoundRequestVoList.add(generateSafeAccessProfileCreateRequest(data, true));
        }
        // Block times are written only when enabled, with the same merged list for every profile
        // id.
        if (data.isEnableBlockTime()) {
            for (Integer id : data.getProfileId()) {
                compoundRequestVoList.add(
                        new SafeAccessScheduleSetRequestVo(
                                "SYNO.SafeAccess.AccessControl.Profile.Schedule.Blocktime",
                                "set",
                                1,
                                id,
                                data.getSchedule().getMergedBlockTimes()
                        )
                );
            }
        }
        // Time quotas are written only when enabled, with the same quota list for every profile
        // id.
        if (data.isEnableTimeQuota()) {
            for (Integer id : data.getProfileId()) {
                compoundRequestVoList.add(
                        new SafeAccessTimeQuotaRequestVo(
                                "SYNO.SafeAccess.AccessControl.Profile.Schedule.Timequota",
                                "set",
                                1,
                                id,
                                data.getTimeQuota().getQuotaList()
                        )
                );
            }
        }
        // Device assignment is skipped for default-device profiles.
        if (data.getProfileType() != ProfileAddType.DEFAULT_DEVICES) {
            for (Integer id : data.getConfigGroupId()) {
                compoundRequestVoList.add(
                        new SafeAccessDeviceSetRequestVo(
                                "SYNO.SafeAccess.AccessControl.ConfigGroup.Device",
                                "set",
                                1,
                                id,
                                data.getDevices()
                        )
                );
            }
        }
        // Avatar removal applies to every config group id when data marks the avatar as removed.
        if (data.isAvatarRemoved()) {
            for (Integer id : data.getConfigGroupId()) {
                compoundRequestVoList.add(
                        new SafeAccessConfigGroupRequestVo(
                                "SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar",
                                "remove",
                                1,
                                id
                        )
                );
            }
        }

        // The batch runs first; a failure throws before any avatar upload.
        BaseVo<CompoundResultVo> baseVo = doCompoundRequest(compoundRequestVoList);
        // The avatar upload follows only after the batch succeeded, so a failed upload leaves the
        // batch's changes in place.
        if (data.getAvatarUri() != null) {
            safeAccessAvatarSetRequest(data);
        }

        return baseVo;
    }

    /**
     * Uploads the same file once per config group id, as a multipart form with api, version,
     * method, the group id and the file part avatar with filename blob.
     */
    private void safeAccessAvatarSetRequest(
            ProfileApplyData data) throws IOException {
        for (Integer id : data.getConfigGroupId()) {
            // The file path comes from the URI's path, so the URI must point to a local file.
            File file = new File(data.getAvatarUri().getPath());
            SyMultipartBuilder builder = new SyMultipartBuilder()
                    .type(SyMultipartBuilder.FORM)
                    .addFormDataPart(API, "SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar")
                    .addFormDataPart(VERSION, Integer.toString(1))
                    .addFormDataPart(METHOD, "set")
                    .addFormDataPart("config_group_id", Integer.toString(id))
                    .addFormDataPart("avatar", "blob",
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
            // Posted to the avatar API's path directly with connect, not through doWebApiQuery, so
            // no form-encoded fields are added; connect throws IOException for a non-2xx status.
            Response response = connect(
                    getConnectURL("SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar", 1),
                    builder.build()
            );
            if (!response.isSuccessful()) {
                Log.w("DS router",
                        String.format("WebAPI [%s] set config_group_id [%s] error.",
                                "SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar",
                                Integer.toString(id)));
                throw new IllegalStateException();
            }
        }
    }

    /**
     * Single read of available config group devices.
     */
    public BaseVo<CompoundResultVo> safeAccessAvailableDeviceRequest() throws IOException {
        List<CompoundRequestVo> compoundRequestArrayList = new ArrayList<>();
        compoundRequestArrayList.add(
                new CompoundRequestVo(
                        "SYNO.SafeAccess.AccessControl.ConfigGroup.Device.Available",
                        "get",
                        1)
        );
        return doCompoundRequest(compoundRequestArrayList);
    }

    /**
     * Lists all filter configs.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigListRequest() throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.SafeAccess.AccessControl.FilterConfig",
                        "get",
                        1
                )
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Reads one filter config with its domain categories, domains and exception domains.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigGetRequest(Integer settingId)
            throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessFilterConfigRequestVo(
                        "SYNO.SafeAccess.AccessControl.FilterConfig",
                        "get",
                        1,
                        settingId,
                        new String[] {
                                "domain_category",
                                "domain",
                                "exception_domain"
                        }
                )
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Reads which profiles refer to one filter config, then the profile list.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigGetRefProfileRequest(Integer settingId)
            throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessFilterConfigRequestVo(
                        "SYNO.SafeAccess.AccessControl.FilterConfig",
                        "get",
                        1,
                        settingId,
                        new String[] {
                                "ref_profile_id"
                        }
                )
        );
        compoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.SafeAccess.AccessControl.Profile",
                        "get",
                        1
                )
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Reads filter config colors.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigColorRequest() throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.SafeAccess.AccessControl.FilterConfig.Color",
                        "get",
                        1
                )
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Lists domain categories.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigDomainCategoryListRequest()
            throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.SafeAccess.AccessControl.FilterConfig.DomainCategory.List",
                        "get",
                        1
                )
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Creates a filter config with the name and type from data.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigCreateRequest(
            SafeAccessFilterConfigVo.FilterConfig data) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessFilterConfigCreateRequestVo(
                        "SYNO.SafeAccess.AccessControl.FilterConfig",
                        "create",
                        1,
                        data.getName(),
                        data.getType()
                )
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Renames a filter config.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigRenameRequest(
            int id, String newName) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessFilterConfigSetRequestVo(
                        "SYNO.SafeAccess.AccessControl.FilterConfig",
                        "set",
                        1,
                        id,
                        newName
                )
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Removes a filter config by id.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigRemoveRequest(int id)
            throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessFilterConfigRequestVo(
                        "SYNO.SafeAccess.AccessControl.FilterConfig",
                        "remove",
                        1,
                        id
                )
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Writes a filter config in three steps on the same id: domain categories, then domains with
     * exception domains null, then exception domains with domains null.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigSetRequest(
            SafeAccessFilterConfigVo.FilterConfig data) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessFilterConfigDomainCategorySetRequestVo(
                        "SYNO.SafeAccess.AccessControl.FilterConfig.DomainCategory",
                        "set",
                        1,
                        data.getFilterConfigId(),
                        data.getDomainCategories()
                )
        );
        compoundRequestVoList.add(
                new SafeAccessFilterConfigDomainSetRequestVo(
                        "SYNO.SafeAccess.AccessControl.FilterConfig.Domain",
                        "set",
                        1,
                        data.getFilterConfigId(),
                        data.getDomains(),
                        null
                )
        );
        compoundRequestVoList.add(
                new SafeAccessFilterConfigDomainSetRequestVo(
                        "SYNO.SafeAccess.AccessControl.FilterConfig.ExceptionDomain",
                        "set",
                        1,
                        data.getFilterConfigId(),
                        null,
                        data.getExceptionDomains()
                )
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Removes a profile by id.
     */
    public BaseVo<CompoundResultVo> safeAccessProfileRemoveRequest(int id) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessProfileRequestVo(
                        "SYNO.SafeAccess.AccessControl.Profile",
                        "remove",
                        1,
                        id
                )
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Reads the profile summary.
     */
    public BaseVo<CompoundResultVo> safeAccessProfileSummaryRequest() throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new CompoundRequestVo(
                        "SYNO.SafeAccess.AccessControl.Profile.Summary",
                        "get",
                        1)
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Timeline, then time spent from the device or the config group API chosen by isDevice, with
     * the same two ids in both.
     */
    public BaseVo<CompoundResultVo> safeAccessOverviewTimeLineRequest(
            Integer configGroupId, int allTimeSpentConfigGroupId, boolean isDevice
    ) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessOverviewTimeLineRequestVo(
                        "SYNO.SafeAccess.Overview.Timeline",
                        "get",
                        1,
                        configGroupId,
                        allTimeSpentConfigGroupId,
                        isDevice)
        );
        compoundRequestVoList.add(
                new SafeAccessConfigGroupTimeSpentRequestVo(
                        isDevice ? "SYNO.SafeAccess.AccessControl.ConfigGroup.Device.TimeSpent"
                                : "SYNO.SafeAccess.AccessControl.ConfigGroup.TimeSpent",
                        "get",
                        1,
                        configGroupId,
                        allTimeSpentConfigGroupId)
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Sets ultra rewards for one config group.
     */
    public BaseVo<CompoundResultVo> safeAccessRewardSetRequest(
            int id, SafeAccessRewardSetRequestVo.UltraRewardsBean ultraRewards
    ) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessRewardSetRequestVo(
                        "SYNO.SafeAccess.AccessControl.ConfigGroup.Reward.Ultra",
                        "set",
                        1,
                        id,
                        ultraRewards)
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Sets the user-paused flag on one config group.
     */
    public BaseVo<CompoundResultVo> safeAccessPauseSetRequest(
            int configGroupId, boolean userPaused
    ) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessPauseSetRequestVo(
                        "SYNO.SafeAccess.AccessControl.ConfigGroup",
                        "set",
                        1,
                        configGroupId,
                        userPaused)
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Device form of the timeline and time spent pair, with 0 passed as the all-time id.
     */
    public BaseVo<CompoundResultVo> safeAccessDeviceUsageRequest(
            int configGroupDeviceId
    ) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessOverviewTimeLineRequestVo(
                        "SYNO.SafeAccess.Overview.Timeline",
                        "get",
                        1,
                        configGroupDeviceId,
                        0,
                        true)
        );
        compoundRequestVoList.add(
                new SafeAccessConfigGroupTimeSpentRequestVo(
                        "SYNO.SafeAccess.AccessControl.ConfigGroup.Device.TimeSpent",
                        "get",
                        1,
                        configGroupDeviceId,
                        0)
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Builds a GET URL for a config group avatar: the avatar API path plus a query of api, method
     * get, version 1, the group id, and v set to lastUpdateAvatar, so the URL changes whenever
     * that value changes.
     */
    public URL getSafeAccessAvatarUrl(int configGroupId, long lastUpdateAvatar) {
        List<BasicKeyValuePair> listKeyPair = new ArrayList<>();
        listKeyPair.add(new BasicKeyValuePair(API, "SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar"));
        listKeyPair.add(new BasicKeyValuePair(METHOD, "get"));
        listKeyPair.add(new BasicKeyValuePair(VERSION, Integer.toString(1)));
        listKeyPair.add(new BasicKeyValuePair("config_group_id", Integer.toString(configGroupId)));
        listKeyPair.add(new BasicKeyValuePair("v", Long.toString(lastUpdateAvatar)));
        // buildQuery does not percent-encode, so each value here is placed in the URL as written.
        String queryString = buildQuery(listKeyPair);
        try {
            URL url = getConnectURL("SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar", 1);
            return new URL(url.toString() + "?" + queryString);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Joins pairs as name=value with & between them; null or an empty list gives the empty string.
     * Two pairs a,1 and b,2 give a=1&b=2.
     */
    private String buildQuery(List<BasicKeyValuePair> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (BasicKeyValuePair param : params) {
            // & is added before every pair except the first, detected by the builder still being
            // empty.
            if (builder.length() != 0) {
                builder.append('&');
            }
            String name = param.first;
            String value = param.second;
            builder.append(name).append('=').append(value);
        }
        return builder.toString();
    }

    /**
     * Lists log entries between start and end with the filter, passing offset and the value 100.
     */
    public BaseVo<CompoundResultVo> safeAccessLogListRequest(
            String start, String end, String[] filter, int offset) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessLogListRequestVo(
                        "SYNO.SafeAccess.Log",
                        "list",
                        1,
                        offset,
                        100,
                        start,
                        end,
                        filter
                )
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Replaces the exception domains of one filter config, with domains null.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterSetExceptionRequest(
            int settingId, List<String> exceptions) throws IOException {
        List<CompoundRequestVo> compoundRequestVoList = new ArrayList<>();
        compoundRequestVoList.add(
                new SafeAccessFilterConfigDomainSetRequestVo(
                        "SYNO.SafeAccess.AccessControl.FilterConfig.ExceptionDomain",
                        "set",
                        1,
                        settingId,
                        null,
                        exceptions
                )
        );
        return doCompoundRequest(compoundRequestVoList);
    }

    /**
     * Assigns and returns a new instance under the class lock; only getInstance calls it.
     */
    private static WebApiConnectionManager createNewInstance() {
        synchronized (WebApiConnectionManager.class) {
            sInstance = new WebApiConnectionManager();
            return sInstance;
        }
    }

    /**
     * Double-checked lazy creation: the unlocked test skips locking once an instance exists, and
     * the test inside the lock keeps two threads from both creating one.
     */
    public static WebApiConnectionManager getInstance() {
        if (sInstance == null) {
            synchronized (WebApiConnectionManager.class) {
                if (sInstance == null) {
                    sInstance = createNewInstance();
                }
            }
        }
        return sInstance;
    }

    /**
     * Every request uses the ConnectionManager singleton's client, so its timeout settings apply
     * here too.
     */
    protected SyHttpClient getHttpClient() {
        return ConnectionManager.getInstance().getHttpClient();
    }

    /**
     * Unwraps the OkHttpClient from the shared client before posting.
     */
    protected Response connect(URL url, RequestBody requestBody) throws IOException {
        OkHttpClient client = getHttpClient().getClient();
        return connect(url, requestBody, client);
    }

    /**
     * Posts the body and returns the response on a 2xx status; other statuses throw IOException
     * with the code.
     */
    private Response connect(URL url, RequestBody requestBody, OkHttpClient httpClient) throws IOException {
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        try {
            final Response response = httpClient.newCall(request).execute();

            if (!response.isSuccessful()) {
                throw new IOException("Http response error, code:" + response.code());
            }
            return response;
        } catch (SocketTimeoutException e) {
            throw new SocketTimeoutException(CoreModule.applicationContext.getString(com.zalvono.dsrouter.legacy.R.string.net_connection_timeout));
        }
    }

    /**
     * Delegates to the shared ConnectionManager, so the reset applies to every caller of that
     * client.
     */
    public void resetTimeoutSecs() {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        connectionManager.resetTimeoutSecs();
    }

    /**
     * Changes the timeout on the shared ConnectionManager for all requests sent after this call.
     */
    public void setTimeoutSecs(long timeoutSecs) {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        connectionManager.setTimeoutSecs(timeoutSecs);
    }
}
