/*
 * Builds and sends router web API calls over the LAN for the app's screens. Each public method
 * does one of two things. It either posts a single form-encoded call through doWebApiQuery, or it
 * bundles several API, method and version entries into one SYNO.Entry.Request call through
 * doCompoundRequest, whose results the callers read back by the position each entry was added.
 * Both paths take the host from the login URL held by the ConnectionManager singleton and look up
 * the CGI path in the API table it stores. Versions and optional entries follow WebApiCapability,
 * so anyone reading compound results by index must apply the same capability checks. Passwords are
 * encrypted with key material fetched by getEncryptionData and added to the serialized compound
 * JSON just before sending.
 */
package com.zalvono.dsrouter.net;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.Constant;
import com.zalvono.dsrouter.RouterInfoManager;
import com.zalvono.dsrouter.data.SafeSearch;
import com.zalvono.dsrouter.install.AccountFragment;
import com.zalvono.dsrouter.install.InstallApplyData;
import com.zalvono.dsrouter.install.IspSettingData;
import com.zalvono.dsrouter.request.AdditionalRequestVo;
import com.zalvono.dsrouter.request.CommonEnableRequestVo;
import com.zalvono.dsrouter.request.CommonEnabledRequestVo;
import com.zalvono.dsrouter.request.DHCPClientRequestVo;
import com.zalvono.dsrouter.request.DsLiteSetRequestVo;
import com.zalvono.dsrouter.request.EthernetSetRequestVo;
import com.zalvono.dsrouter.request.ExternalDevicePermissionRequestVo;
import com.zalvono.dsrouter.request.GroupMemberRequestVo;
import com.zalvono.dsrouter.request.IPv6RouterSetRequestVo;
import com.zalvono.dsrouter.request.IPv6SetRequestVo;
import com.zalvono.dsrouter.request.IptvGetRequestVo;
import com.zalvono.dsrouter.request.LocalBridgeRequestVo;
import com.zalvono.dsrouter.request.MapeSetRequestVo;
import com.zalvono.dsrouter.request.MeshInfoRequstVo;
import com.zalvono.dsrouter.request.MeshLedSetAllRequestVo;
import com.zalvono.dsrouter.request.MeshLedSetRequestVo;
import com.zalvono.dsrouter.request.MeshNsmDeviceRequestVo;
import com.zalvono.dsrouter.request.MeshRoleSetRequest;
import com.zalvono.dsrouter.request.MeshStationFlowRequestVo;
import com.zalvono.dsrouter.request.ModelCapabilityRequestVo;
import com.zalvono.dsrouter.request.PPPoEDisableRequestVo;
import com.zalvono.dsrouter.request.PPPoEQuickStartRequestVo;
import com.zalvono.dsrouter.request.QuickConnectSetRequest;
import com.zalvono.dsrouter.request.RegionLanguageSetRequestVo;
import com.zalvono.dsrouter.request.RegionNTPSetZoneRequestVo;
import com.zalvono.dsrouter.request.SafeAccessConfigGroupRequestVo;
import com.zalvono.dsrouter.request.SafeAccessConfigGroupTimeSpentRequestVo;
import com.zalvono.dsrouter.request.SafeAccessDeviceSetRequestVo;
import com.zalvono.dsrouter.request.SafeAccessFilterConfigCreateRequestVo;
import com.zalvono.dsrouter.request.SafeAccessFilterConfigDomainCategorySetRequestVo;
import com.zalvono.dsrouter.request.SafeAccessFilterConfigDomainSetRequestVo;
import com.zalvono.dsrouter.request.SafeAccessFilterConfigRequestVo;
import com.zalvono.dsrouter.request.SafeAccessFilterConfigSetRequestVo;
import com.zalvono.dsrouter.request.SafeAccessLogListRequestVo;
import com.zalvono.dsrouter.request.SafeAccessOverviewTimeLineRequestVo;
import com.zalvono.dsrouter.request.SafeAccessPauseSetRequestVo;
import com.zalvono.dsrouter.request.SafeAccessProfileCreateRequestVo;
import com.zalvono.dsrouter.request.SafeAccessProfileRequestVo;
import com.zalvono.dsrouter.request.SafeAccessRewardSetRequestVo;
import com.zalvono.dsrouter.request.SafeAccessScheduleSetRequestVo;
import com.zalvono.dsrouter.request.SafeAccessTimeQuotaRequestVo;
import com.zalvono.dsrouter.request.SynologyAccountLoginRequestVo;
import com.zalvono.dsrouter.request.SynologyAccountRegisterRequestVo;
import com.zalvono.dsrouter.request.TopologySetRequestVo;
import com.zalvono.dsrouter.request.UserSetRequestVo;
import com.zalvono.dsrouter.request.WelcomeInstallerMeshSetRequestVo;
import com.zalvono.dsrouter.request.WelcomeInstallerRequestVo;
import com.zalvono.dsrouter.request.WiFiCountryCodeRequestVo;
import com.zalvono.dsrouter.request.WiFiHotspotSetRequestVo;
import com.zalvono.dsrouter.safeAccess.ProfileAddStepTypeFragment;
import com.zalvono.dsrouter.safeAccess.ProfileApplyData;
import com.zalvono.dsrouter.util.Utils;
import com.zalvono.dsrouter.vos.AllowBlockRuleRequestVo;
import com.zalvono.dsrouter.vos.AppCapabilityVo;
import com.zalvono.dsrouter.vos.AppInfoMapVo;
import com.zalvono.dsrouter.vos.AutoBlockSetting;
import com.zalvono.dsrouter.vos.BanDeviceRequestVo;
import com.zalvono.dsrouter.vos.BaseVo;
import com.zalvono.dsrouter.vos.CipherData;
import com.zalvono.dsrouter.vos.CompoundRequestVo;
import com.zalvono.dsrouter.vos.CompoundResultVo;
import com.zalvono.dsrouter.vos.CountryListVo;
import com.zalvono.dsrouter.vos.DeviceTrafficRequestVo;
import com.zalvono.dsrouter.vos.DomainListV2Vo;
import com.zalvono.dsrouter.vos.DomainListVo;
import com.zalvono.dsrouter.vos.DsLiteVo;
import com.zalvono.dsrouter.vos.EthernetRequestVo;
import com.zalvono.dsrouter.vos.FirewallRuleRequestVo;
import com.zalvono.dsrouter.vos.FirewallRulesV2Vo;
import com.zalvono.dsrouter.vos.FirewallRulesVo;
import com.zalvono.dsrouter.vos.GatewayListRequestVo;
import com.zalvono.dsrouter.vos.GroupMemberListVo;
import com.zalvono.dsrouter.vos.GuestCountDownConfigVo;
import com.zalvono.dsrouter.vos.GuestCountDownRequestVo;
import com.zalvono.dsrouter.vos.GuestCountDownSaveRequestVo;
import com.zalvono.dsrouter.vos.GuestNetworkConfigVo;
import com.zalvono.dsrouter.vos.GuestNetworkSaveRequestVo;
import com.zalvono.dsrouter.vos.IptvRequestVo;
import com.zalvono.dsrouter.vos.LEDModeVo;
import com.zalvono.dsrouter.vos.LocalBridgeVo;
import com.zalvono.dsrouter.vos.MeshLedStatusVo;
import com.zalvono.dsrouter.vos.MeshNameVo;
import com.zalvono.dsrouter.vos.MeshSetupV2RequestVo;
import com.zalvono.dsrouter.vos.NSMCTFRequestVo;
import com.zalvono.dsrouter.vos.NSMDeviceRequestVo;
import com.zalvono.dsrouter.vos.NetworkInfoVo;
import com.zalvono.dsrouter.vos.NetworkTopologyVo;
import com.zalvono.dsrouter.vos.PCDefaultPolicySaveRequestVo;
import com.zalvono.dsrouter.vos.PCRulesSaveRequestVo;
import com.zalvono.dsrouter.vos.ParentalControlListVo;
import com.zalvono.dsrouter.vos.PingPongVo;
import com.zalvono.dsrouter.vos.PortForwardingListVo;
import com.zalvono.dsrouter.vos.PortForwardingRequestVo;
import com.zalvono.dsrouter.vos.QOSRequestVo;
import com.zalvono.dsrouter.vos.SafeAccessFilterConfigVo;
import com.zalvono.dsrouter.vos.ServicePortsVo;
import com.zalvono.dsrouter.vos.SmartWanGatewayRequestVo;
import com.zalvono.dsrouter.vos.SystemInfoVo;
import com.zalvono.dsrouter.vos.TaskStatusV2Vo;
import com.zalvono.dsrouter.vos.TaskStatusVo;
import com.zalvono.dsrouter.vos.TaskVo;
import com.zalvono.dsrouter.vos.URLBlockDefaultPolicySaveRequestVo;
import com.zalvono.dsrouter.vos.URLBlockEditRequestVo;
import com.zalvono.dsrouter.vos.URLBlockRemoveRequestVo;
import com.zalvono.dsrouter.vos.USBDeviceVo;
import com.zalvono.dsrouter.vos.UpgradeSettingVo;
import com.zalvono.dsrouter.vos.UrlBlockProfileVo;
import com.zalvono.dsrouter.vos.UsageRequestVo;
import com.zalvono.dsrouter.vos.VPNPptpRequestVo;
import com.zalvono.dsrouter.vos.VPNPptpVo;
import com.zalvono.dsrouter.vos.WPSConfig;
import com.zalvono.dsrouter.vos.WPSEnableRequestVo;
import com.zalvono.dsrouter.vos.WPSStatusRequestVo;
import com.zalvono.dsrouter.vos.WakeOnLanDeleteRequestVo;
import com.zalvono.dsrouter.vos.WakeOnLanRequestVo;
import com.zalvono.dsrouter.vos.WelcomeInstallerModeVo;
import com.zalvono.dsrouter.vos.WiFiSaveRequestVo;
import com.zalvono.dsrouter.vos.WifiConfigVo;
import com.zalvono.dsrouter.vos.WifiInfoListVo;
import com.zalvono.dsrouter.vos.WifiListRequestVo;
import com.zalvono.dsrouter.vos.WifiStatusRequestVo;
import com.zalvono.dsrouter.vos.traffic.TrafficSettingVo;
import com.zalvono.sylib.syapi.webapi.net.Api;
import com.zalvono.sylib.syhttp3.requestBody.SyFormEncodingBuilder;
import com.zalvono.sylib.syhttp3.requestBody.SyMultipartBuilder;
import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair;
import com.zalvono.sylib.syhttp3.util.CgiEncryption;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Manage all the LAN connections here.
 */
public class WebApiConnectionManager extends AbsConnectionManager{
    /**
     * Path prefix that getConnectURL joins with the API path from the API table to form every web
     * API URL.
     */
    private static final String BASE_URL = "webapi";
    /**
     * Form keys for the API name, version and method. doWebApiQuery appends them to each call, and
     * the avatar upload and avatar URL builders add them by hand.
     */
    private static final String API = "api";
    private static final String VERSION = "version";
    private static final String METHOD = "method";
    private static final String REQUEST = "request";

    /**
     * Result callback for tryGettingWiFiInfo. onSuccess receives the probed host string unchanged.
     * onFail covers an empty Wi-Fi list, the failure callback and any exception thrown while
     * starting the probe.
     */
    public interface GetRouterIPListener {
        void onSuccess(String ip);
        void onFail();
    }

    /**
     * Reads the capability object from the ConnectionManager singleton on every call rather than
     * keeping a copy. Version and feature choices below therefore follow whatever the singleton
     * holds at the moment of the call.
     */
    public WebApiCapability getWebApiCapability() {
        return ConnectionManager.getInstance().getWebApiCapability();
    }

    /**
     * Shorthand for a compound call sent with stopWhenError false.
     */
    private BaseVo<CompoundResultVo> doCompoundRequest(List<CompoundRequestVo> compounds) throws IOException {
        return doCompoundRequest(compounds, false);
    }

    /**
     * Serializes the request objects with a default Gson, so each entry's fields become the JSON
     * members of that entry, then sends the resulting string.
     */
    private BaseVo<CompoundResultVo> doCompoundRequest(List<CompoundRequestVo> compounds, boolean stopWhenError) throws IOException {
        Gson gson = new Gson();
        String format = gson.toJson(compounds);
        return doCompoundRequest(format, stopWhenError);
    }

    /**
     * String variant for callers that have already edited the serialized JSON, for example to add
     * encrypted passwords; stopWhenError defaults to false.
     */
    private BaseVo<CompoundResultVo> doCompoundRequest(String compound) throws IOException {
        return doCompoundRequest(compound, false);
    }

    /**
     * Posts the JSON array as the compound parameter of SYNO.Entry.Request version 1 and parses
     * the reply as BaseVo<CompoundResultVo>. A failed envelope throws WebApiException with the
     * top-level error code. When the envelope succeeds but hasFail reports a failed entry, the
     * first failing entry in result order decides the exception code, and the whole parsed result
     * is attached to the exception. Only a result with no failed entry is returned.
     */
    private BaseVo<CompoundResultVo> doCompoundRequest(String compound, boolean stopWhenError) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> paramList = new ArrayList<>();
        // Sent as the literal strings true or false, since Boolean.toString yields nothing else.
        paramList.add(new BasicKeyValuePair("stop_when_error", Boolean.toString(stopWhenError)));
        paramList.add(new BasicKeyValuePair("compound", compound));

        Response response = doWebApiQuery("SYNO.Entry.Request", "request", 1, paramList);

        // The anonymous TypeToken subclass keeps the generic CompoundResultVo argument, which a
        // plain class literal would lose to erasure.
        Type type = new TypeToken<BaseVo<CompoundResultVo> >(){}.getType();
        BaseVo<CompoundResultVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);
        if(result.getSuccess()){
            CompoundResultVo compoundResultVo = result.getData();
            List<CompoundResultVo.CompoundResult> compoundResults = compoundResultVo.getResult();
            // hasFail gates the per-entry scan. The loop throws on the first failing entry it
            // meets, so later failures in the same compound are not reported.
            if(compoundResultVo.hasFail()){
                for (CompoundResultVo.CompoundResult compoundResult : compoundResults) {
                    if(!compoundResult.getSuccess()){
                        // The exception carries the failing entry's own code, and
                        // setBaseCompoundResultVo keeps the full result so a caller can still read
                        // the entries that succeeded.
                        WebApiException exception = new WebApiException(compoundResult.getError().getCode());
                        exception.setBaseCompoundResultVo(result);
                        Log.w("DS router", String.format("Error code [%d] returned by API [%s] with method [%s]",
                                compoundResult.getError().getCode(),
                                compoundResult.getApi(),
                                compoundResult.getMethod()));
                        throw exception;
                    }
                }
            }
        }else{
            // A failed envelope has no per-entry results to examine, so only its own error code is
            // thrown.
            throw new WebApiException(result.getError().getCode());
        }

        return result;
    }

    /**
     * Execute a WebAPI request to the server.
     *
     * @param apiName The WebAPI name.
     * @param method The WebAPI method.
     * @param apiVersion The WebAPI version. If you don't know the API version, please check the
     *                   value in the WebAPI responded while logging in to the server.
     * @param paramList A list containing the parameters you want to give to this request.
     *                  Note: this is a [key, value] pair list.
     * @return The response of the request.
     * @throws IOException If anything happened during transmission.
     */
    private Response doWebApiQuery(String apiName, String method, int apiVersion, List<BasicKeyValuePair> paramList)
            throws IOException{

        // A null list is replaced so read-only calls can pass null. A non-null list is changed in
        // place: the api, method and version pairs are appended to the caller's own list, so
        // reusing one list for two calls would send those keys twice.
        if( paramList == null ){
            paramList = new ArrayList<>();
        }

        paramList.add(new BasicKeyValuePair(API, apiName));
        paramList.add(new BasicKeyValuePair(METHOD, method));
        paramList.add(new BasicKeyValuePair(VERSION, Integer.toString(apiVersion)));
        // All parameters, routing keys included, go into the form body built by
        // SyFormEncodingBuilder; the URL carries only the resolved path.
        SyFormEncodingBuilder formBody = new SyFormEncodingBuilder();
        formBody.addAll(paramList);
        // getConnectURL can throw IOException for an out-of-range version before anything is sent;
        // connect is the inherited transport call.
        return connect(getConnectURL(apiName, apiVersion), formBody.build());
    }

    /**
     * Reuses only the scheme, host and port of the login URL held by ConnectionManager and swaps
     * in BASE_URL, a slash and the API's CGI path. Every call therefore goes to the server the
     * session logged in to. With no login URL it throws IllegalArgumentException instead of
     * building a partial URL.
     */
    private URL getConnectURL(String apiName, int apiVersion) throws IOException {
        URL loginUrl = ConnectionManager.getInstance().getUrl();
        if( loginUrl == null ){
            throw new IllegalArgumentException("loginUrl == null");
        }
        String protocol = loginUrl.getProtocol();
        String host = loginUrl.getHost();
        // getPort returns -1 when the login URL had no explicit port, and the URL constructor then
        // omits the port, so the scheme's default applies.
        int port = loginUrl.getPort();
        String path = BASE_URL + "/" + getApiPath(apiName, apiVersion);
        return new URL(protocol, host, port, path);
    }

    /**
     * Looks the API up in the table ConnectionManager stores and accepts the version only inside
     * the advertised minimum and maximum, both inclusive. For example, with a range of 1 to 2,
     * version 2 passes and version 3 throws IOException. Callers see that exception like a
     * transport error.
     */
    private String getApiPath(String apiName, int apiVersion) throws IOException {
        Map<String, Api> apiMap = ConnectionManager.getInstance().getWebApiInfo();
        Api api = apiMap.get(apiName);

        if( apiVersion > api.getMaxVersion() || apiVersion < api.getMinVersion()){
            throw new IOException("Unsupported API version: " + Integer.toString(apiVersion));
        }

        return api.getPath();
    }

    /**
     * Highest advertised version of the API. The methods below use it to choose between version 1
     * and 2 when the two versions take different parameters.
     */
    private int getMaxApiVersion(String apiName) {
        return getWebApiCapability().getMaxApiVersion(apiName);
    }

    /**
     * Probes a host to see whether it answers as a router. It builds a separate ConnectionManager
     * for plain HTTP on the fixed router port with a five-second timeout, leaving the session's
     * singleton untouched. A reply with a non-empty Wi-Fi list reports success with the host. An
     * empty list, the failure callback or an exception during setup reports failure.
     */
    public static void tryGettingWiFiInfo(final String host, final GetRouterIPListener listener) {
        try {
            URL url = new URL("http", host, Constant.SRM_HTTP_PORT, "");
            // A fresh manager bound to the probed URL, independent of the singleton that every
            // other method in this class uses.
            ConnectionManager manager = new ConnectionManager(url);
            manager.setTimeoutSecs((long) 5);
            manager.getRouterWifiInfo(
                    new Function1<WifiInfoListVo, Void>() {
                        @Override
                        public Void invoke(WifiInfoListVo wifiInfoListVo) {
                            // An empty list counts as failure, so a host that answers but lists no
                            // Wi-Fi interface is not accepted.
                            if (wifiInfoListVo.getWifiList().isEmpty()) {
                                listener.onFail();
                            } else {
                                listener.onSuccess(host);
                            }

                            // Function1 requires a return value, and a Void callback can only
                            // return null.
                            return null;
                        }
                    },
                    new Function0<Void>() {
                        @Override
                        public Void invoke() {
                            listener.onFail();
                            return null;
                        }
                    }
            );
        } catch (Exception ex) {
            // Setup errors, such as a malformed URL built from a bad host string, are printed and
            // reported through onFail.
            ex.printStackTrace();
            listener.onFail();
        }
    }

    /**
     * Feature checks from here to isSingleLanPortModel compare the model name saved in default
     * shared preferences with one fixed model string. A missing entry reads as an empty string, so
     * it matches no model.
     */
    public boolean supportBeamformingSetting(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("model", "").equals("RT1900ac");
    }

    /**
     * Same comparison and same model string as supportBeamformingSetting.
     */
    public boolean supportCTF(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("model", "").equals("RT1900ac");
    }

    /**
     * Negated check: true for every model except the fixed one, including when no model has been
     * saved yet.
     */
    public boolean needRestartWifiForWPS(Context context){
        return !PreferenceManager.getDefaultSharedPreferences(context).getString("model", "").equals("RT1900ac");
    }

    /**
     * Compares against a second fixed model string, the same one isSingleLanPortModel uses.
     */
    public boolean supportWPSin5G2(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("model", "").equals("MR2200ac");
    }

    /**
     * Unlike the preference checks, this reads isSupportMesh from the RouterInfo held by
     * RouterInfoManager. The mesh branches throughout this class depend on it.
     */
    public boolean supportMesh() {
        return RouterInfoManager.getInstance().getRouterInfo().isSupportMesh();
    }

    public boolean isSingleLanPortModel(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("model", "").equals("MR2200ac");
    }

    /**
     * Uses the client's current timeout.
     */
    public PingPongVo pingPong() throws IOException {
        return pingPong(null);
    }

    /**
     * Checks reachability with a plain GET to the pingpong CGI on the logged-in host, outside the
     * web API path and form encoding. A non-null timeout applies only to this call. The finally
     * block resets it even when execute throws, so a short probe timeout does not carry over to
     * later requests.
     */
    public PingPongVo pingPong(Long timeoutSecs) throws IOException {
        URL loginUrl = ConnectionManager.getInstance().getUrl();
        if( loginUrl == null ){
            throw new IllegalArgumentException("loginUrl == null");
        }
        String protocol = loginUrl.getProtocol();
        String host = loginUrl.getHost();
        int port = loginUrl.getPort();
        URL url = new URL(protocol, host, port, "webman/pingpong.cgi");
        Request request = new Request.Builder().url(url).get().build();

        if (timeoutSecs != null) {
            setTimeoutSecs(timeoutSecs);
        }
        Response response;
        try {
            // getHttpClient is read after setTimeoutSecs, so the temporary timeout is in effect
            // for this call.
            response = getHttpClient().newCall(request).execute();
        } finally {
            if (timeoutSecs != null) {
                resetTimeoutSecs();
            }
        }

        // HTTP-level errors become IOException with the status code. The reply is not a BaseVo, so
        // there is no success flag to check.
        if( !response.isSuccessful() ){
            throw new IOException("Http response error, code:" + response.code());
        }

        Type type = new TypeToken<PingPongVo>(){}.getType();
        // Parsed straight from the character stream into PingPongVo, with no BaseVo envelope.
        return new Gson().fromJson(response.body().charStream(), type);
    }

    /**
     * Fetches the server's encryption info and loads it into a new CgiEncryption: the public key
     * in base64 PKCS form, the cipher key, the cipher token and the clock offset. Each call makes
     * its own round trip, so every encryptParam call below costs one extra request.
     */
    private CgiEncryption getEncryptionData() throws IOException {
        Response response = doWebApiQuery("SYNO.API.Encryption", "getinfo", 1, null);

        Type type = new TypeToken<BaseVo<CipherData>>(){}.getType();
        BaseVo<CipherData> baseVo = new Gson().fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        CgiEncryption encryptionData = new CgiEncryption();
        encryptionData.setPublicKeyFromB64PKCS(baseVo.getData().getPublicKey());
        encryptionData.setCipherText(baseVo.getData().getCipherKey());
        encryptionData.setCipherToken(baseVo.getData().getCipherToken());
        // Clock offset in whole seconds, server time minus device time. For example, a server time
        // of 1000 against a device time of 990 gives a bias of 10.
        encryptionData.setTimeBias(baseVo.getData().getServerTime() - (int)(System.currentTimeMillis() / 1000));
        return encryptionData;
    }

    /**
     * Asks the system to reboot. force is sent only when true, as the JSON literal true, and is
     * left out otherwise. A false success flag throws WebApiException with the server's code.
     */
    public BaseVo reboot(boolean force) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> paramList = new ArrayList<>();
        if (force) {
            paramList.add(new BasicKeyValuePair("force", gson.toJson(true)));
        }

        Response response = doWebApiQuery("SYNO.Core.System", "reboot", 1, paramList);

        // A raw BaseVo is enough, because only the success flag and error are read.
        Type type = new TypeToken<BaseVo>(){}.getType();
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);
        if(!result.getSuccess()){
            throw new WebApiException(result.getError().getCode());
        }
        return result;
    }

    /**
     * Loads what the first-time setup flow needs in one compound call. Results come back in this
     * order: administrators members, hardware Wi-Fi switch, current country code, country list,
     * eth0, lbr0, time zones and users members. The WelcomeInstaller mode entry is appended last,
     * only with supportResetPasswordOnly, so the first eight indices stay the same either way.
     */
    public BaseVo<CompoundResultVo> getFirstTimeInstallCompoundRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new GroupMemberRequestVo("SYNO.Core.Group.Member", "list", 1,
                "administrators"));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Wifi.Hotspot", "get_hw_wifi_onoff", 1));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.CountryCode", "get", 1));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.CountryCode", "list", 1));
        compounds.add(new EthernetRequestVo("SYNO.Core.Network.Ethernet", "get", 1, "eth0"));
        compounds.add(new LocalBridgeRequestVo("SYNO.Core.Network.LocalBridge", "get", 1, "lbr0"));
        compounds.add(new CompoundRequestVo("SYNO.Core.Region.NTP", "listzone", 1));
        compounds.add(new GroupMemberRequestVo("SYNO.Core.Group.Member", "list", 1,
                "users"));

        // Kept at the end so the optional entry does not shift the fixed indices 0 to 7.
        if (getWebApiCapability().supportResetPasswordOnly()) {
            compounds.add(new CompoundRequestVo("SYNO.Core.Network.NSM.WelcomeInstaller.Mode", "get", 1));
        }

        return doCompoundRequest(compounds);
    }

    /**
     * Reads ISP settings for the interfaces in use and writes the ISP setting disabled. With WAN
     * auto-detect support it also disables DS-Lite and sets MAP-E in the same call. Results follow
     * this order: ISP get, ISP set, then the two optional sets.
     */
    public BaseVo<CompoundResultVo> resetFTIInternetCompoundRequest(boolean isWorkAround) throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();

        List<String> ifname = new ArrayList<>();

        // With isWorkAround only lan1 is queried; otherwise internet, lan3 and lan4 are queried.
        // The names become an array of matching length for IptvGetRequestVo.
        if (isWorkAround) {
            ifname.add("lan1");
        } else {
            ifname.add("internet");
            ifname.add("lan3");
            ifname.add("lan4");
        }
        compounds.add(new IptvGetRequestVo("SYNO.Core.Network.Router.ISPSetting", "get", 1,
                ifname.toArray(new String[ifname.size()])));

        // setEnable(false) marks the ISP setting disabled on the object that is serialized.
        IptvRequestVo iptvRequestVo = new IptvRequestVo("SYNO.Core.Network.Router.ISPSetting", "set", 1, false);
        iptvRequestVo.setEnable(false);
        compounds.add(iptvRequestVo);

        // These two sets sit last, so the ISP entries keep indices 0 and 1 with or without WAN
        // auto-detect.
        if ((getWebApiCapability().supportWanAutoDetect())) {
            DsLiteVo dsLiteVo = new DsLiteVo();
            dsLiteVo.setEnable(false);
            compounds.add(new DsLiteSetRequestVo("SYNO.Core.Network.DsLite", "set", 1, dsLiteVo));
            compounds.add(new MapeSetRequestVo("SYNO.Core.Network.Mape", "set", 1, false, 1, true));
        }

        return doCompoundRequest(compounds);
    }

    /**
     * Loads the current WAN settings for the internet step at indices 0 to 7. These are eth0, the
     * PPPoE list at version 2, the DHCP hostname, client ID, class ID and option of eth0, MAC
     * clone and the PPTP list. DS-Lite and MAP-E are queried last, at 8 and 9, only with WAN
     * auto-detect support.
     */
    public BaseVo<CompoundResultVo> getFTIInternetCompoundRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new EthernetRequestVo("SYNO.Core.Network.Ethernet", "get", 1, "eth0"));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.PPPoE", "list", 2));
        compounds.add(new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.Hostname", "get", 1,
                "eth0"));
        compounds.add(new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.ClientID", "get", 1,
                "eth0"));
        compounds.add(new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.ClassID", "get", 1,
                "eth0"));
        compounds.add(new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.Option", "get", 1, "eth0"));
        compounds.add(new DHCPClientRequestVo("SYNO.Core.Network.MACClone", "get", 1, "eth0"));

        compounds.add(new CompoundRequestVo("SYNO.Core.Network.VPN.PPTP", "list", 1));

        if ((getWebApiCapability().supportWanAutoDetect())) {
            // DS-Lite is requested through EthernetRequestVo so that the eth0 interface name goes
            // with it.
            compounds.add(new EthernetRequestVo("SYNO.Core.Network.DsLite", "get", 1, "eth0"));
            compounds.add(new CompoundRequestVo("SYNO.Core.Network.Mape", "get", 1));
        }

        return doCompoundRequest(compounds);
    }

    /**
     * Convenience form with no member lists. The account is then always created rather than
     * updated, and no other administrator gets a set request.
     */
    public BaseVo<CompoundResultVo> setFirstTimeInstallCompoundRequest(InstallApplyData installApplyData, InstallApplyData.FirstTimeSetType firstTimeSetType) throws IOException {
        return setFirstTimeInstallCompoundRequest(installApplyData, firstTimeSetType, null, null);
    }

    /**
     * Builds and sends the whole first-time setup as one compound call, in parts chosen by
     * firstTimeSetType. Internet settings are skipped for PASSWORD_ONLY, the account and
     * permissions are skipped for INTERNET_ONLY, and Wi-Fi, region and remote access are sent only
     * for ALL. Passwords are never set on the request objects. The list is serialized first, and
     * the encrypted PPPoE, account and PPTP passwords are then added to the matching JSON objects
     * at positions recorded while building. The WelcomeInstaller set is included in every mode.
     */
    public BaseVo<CompoundResultVo> setFirstTimeInstallCompoundRequest(InstallApplyData installApplyData, InstallApplyData.FirstTimeSetType firstTimeSetType, GroupMemberListVo administrators, GroupMemberListVo users) throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        // Positions of the PPPoE quick start and of the user create or set entry, recorded as they
        // are added. When their part is skipped they stay 0, and they are then not read, because
        // each read uses the same mode check as the write.
        int pppoePwdParamIndex = 0;
        int updatedUserIndex = 0;

        // Exactly one WAN mode is written, in priority order PPPoE, DS-Lite, MAP-E, then plain
        // Ethernet, so a data object with several flags set gets only the first of them.
        if (firstTimeSetType != InstallApplyData.FirstTimeSetType.PASSWORD_ONLY) {
            if (installApplyData.isUsePPPoE()) {
                // An existing PPPoE service, one with a non-zero id, is disabled before the quick
                // start. This moves the quick start from index 0 to index 1.
                if (installApplyData.getPppoeServiceId() != 0) {
                    compounds.add(new PPPoEDisableRequestVo("SYNO.Core.Network.PPPoE", "disable", 1,
                            installApplyData.getPppoeServiceId()));
                }
                compounds.add(new PPPoEQuickStartRequestVo("SYNO.Core.Network.PPPoE", "quickstart", 1,
                        installApplyData.getPppoeUserName()));
                // Recorded right after adding: 1 when the disable request precedes the quick
                // start, 0 otherwise.
                pppoePwdParamIndex = compounds.size() - 1;
            } else if (installApplyData.isUseDsLite()) {
                // DS-Lite and MAP-E both first set IPv6 to auto on the WAN interface and set the
                // IPv6 router to relay for it, before the tunnel setting itself.
                compounds.add(new IPv6SetRequestVo("SYNO.Core.Network.IPv6", "set", 1,
                        installApplyData.getEthConf().getIfname(), "auto", true, true));
                compounds.add(new IPv6RouterSetRequestVo("SYNO.Core.Network.IPv6.Router", "set", 1,
                        "relay", new IPv6RouterSetRequestVo.ConfigBean(installApplyData.getEthConf().getIfname())));
                // DS-Lite set goes out at version 2 here, while resetFTIInternetCompoundRequest
                // uses version 1.
                compounds.add(new DsLiteSetRequestVo("SYNO.Core.Network.DsLite", "set", 2,
                        installApplyData.getDsLiteConf()));
            } else if (installApplyData.isUseMapE()) {
                compounds.add(new IPv6SetRequestVo("SYNO.Core.Network.IPv6", "set", 1,
                        installApplyData.getEthConf().getIfname(), "auto", true, true));
                compounds.add(new IPv6RouterSetRequestVo("SYNO.Core.Network.IPv6.Router", "set", 1,
                        "relay", new IPv6RouterSetRequestVo.ConfigBean(installApplyData.getEthConf().getIfname())));
                compounds.add(new MapeSetRequestVo("SYNO.Core.Network.Mape", "set", 1, true, 1, true));
            } else {
                // Plain Ethernet: the prepared eth config is sent as a one-element list.
                EthernetSetRequestVo.ConfigsBean ethConfig = installApplyData.getEthConf();
                compounds.add(new EthernetSetRequestVo("SYNO.Core.Network.Ethernet", "set", 1,
                        Collections.singletonList(ethConfig)));
            }
        }

        if (firstTimeSetType != InstallApplyData.FirstTimeSetType.INTERNET_ONLY) {
            // Decides between creating and updating the account by comparing the name
            // case-insensitively with each existing user; with no users list the account is
            // created. For example, a typed name Admin1 matching an existing admin1 produces a set
            // rather than a create.
            String userName = installApplyData.getUserName();
            boolean isCreate;
            if (users == null) {
                isCreate = true;
            } else {
                isCreate = true;
                for (GroupMemberListVo.UsersBean user : users.getUsers()) {
                    if (userName.equalsIgnoreCase(user.getName())) {
                        isCreate = false;
                        break;
                    }
                }
            }

            if (isCreate) {
                compounds.add(new UserSetRequestVo("SYNO.Core.User", "create", 1,
                        installApplyData.getUserName()));
            } else {
                compounds.add(new UserSetRequestVo("SYNO.Core.User", "set", 1,
                        installApplyData.getUserName()));
            }
            // Index of the user create or set entry, where the encrypted account password is added
            // later. The administrators group add is placed directly after it.
            updatedUserIndex = compounds.size() - 1;
            compounds.add(new GroupMemberRequestVo("SYNO.Core.Group.Member", "add", 1,
                    "administrators", new String[]{installApplyData.getUserName()}));

            // Each other administrator, except the chosen user and names that AccountFragment
            // treats as reserved, gets a set request with the value now. Name matching is
            // case-insensitive, as above.
            if (administrators != null) {
                for (GroupMemberListVo.UsersBean user : administrators.getUsers()) {
                    String name = user.getName();
                    if (!userName.equalsIgnoreCase(name) && !AccountFragment.isReservedAccountName(name)) {
                        // disable other users except for DS router user
                        compounds.add(new UserSetRequestVo("SYNO.Core.User", "set", 1, name, "now"));
                    }
                }
            }
        }

        // The data collection preference is written only in the full setup.
        if (firstTimeSetType == InstallApplyData.FirstTimeSetType.ALL) {
            compounds.add(new CommonEnableRequestVo("SYNO.Core.DataCollect", "set", 1,
                    installApplyData.isDataCollectEnabled()));
        }

        // Default external device permissions go in two separate set requests. The local_user
        // entry gives the new account a true flag, and the local_group entry gives administrators
        // a false flag.
        if (firstTimeSetType != InstallApplyData.FirstTimeSetType.INTERNET_ONLY) {
            ExternalDevicePermissionRequestVo externalDevicePermission = new ExternalDevicePermissionRequestVo("SYNO.Core.ExternalDevice.DefaultPermission",
                    "set", 1, "local_user");
            externalDevicePermission.addPermissions(installApplyData.getUserName(), true);
            compounds.add(externalDevicePermission);

            externalDevicePermission = new ExternalDevicePermissionRequestVo("SYNO.Core.ExternalDevice.DefaultPermission",
                    "set", 1, "local_group");
            externalDevicePermission.addPermissions("administrators", false);
            compounds.add(externalDevicePermission);
        }

        // The full setup writes the Wi-Fi country code before any hotspot settings.
        if (firstTimeSetType == InstallApplyData.FirstTimeSetType.ALL) {
            compounds.add(new WiFiCountryCodeRequestVo("SYNO.Core.Network.Router.CountryCode", "set",
                    1, installApplyData.getWifiCountryCode(), false));

            // Hotspot version 2 takes an extra boolean per interface, and in each branch only the
            // last hotspot request gets true: wlan2 when a second 5 GHz config exists, otherwise
            // wlan1. The smart connect entry, when supported, goes first with false.
            if (getWebApiCapability().supportWifiHotspotV2()) {
                if (getWebApiCapability().supportSmartConnect()) {
                    compounds.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 2, "smartconnect",
                            false, installApplyData.getWifiSCConf()));
                }
                compounds.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 2, "wlan0",
                        false, installApplyData.getWifi24GConf()));
                // A non-null second 5 GHz config means three radios: wlan1 gets the first 5 GHz
                // config and wlan2 the second.
                if (installApplyData.getWifi5G2Conf() != null) {
                    compounds.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 2, "wlan1",
                            false, installApplyData.getWifi5GConf()));
                    compounds.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 2, "wlan2",
                            true, installApplyData.getWifi5G2Conf()));
                } else {
                    compounds.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 2, "wlan1",
                            true, installApplyData.getWifi5GConf()));
                }
            } else {
                // Version 1 has no extra flag and writes only wlan0 and wlan1, so a second 5 GHz
                // config is not sent on this path.
                if (getWebApiCapability().supportSmartConnect()) {
                    compounds.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 1, "smartconnect",
                            installApplyData.getWifiSCConf()));
                }
                compounds.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 1, "wlan0",
                        installApplyData.getWifi24GConf()));
                compounds.add(new WiFiHotspotSetRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 1, "wlan1",
                        installApplyData.getWifi5GConf()));
            }

            // Exactly one of the two is sent: the WAN login flag outside bridge mode, or a
            // topology set to bridge in bridge mode.
            if (!installApplyData.isBridgeMode()) {
                // allow remote login
                compounds.add(new CommonEnableRequestVo("SYNO.Core.Security.Firewall.AllowSrmFromWan",
                        "set", 1, installApplyData.isAllowWan()));
            } else {
                compounds.add(new TopologySetRequestVo("SYNO.Core.Network.Router.Topology",
                        "set", 1, "bridge", true));
            }

            // The time zone, then the UI language, with the value from Utils.getSynoLanguages used
            // for both language fields after def.
            compounds.add(new RegionNTPSetZoneRequestVo("SYNO.Core.Region.NTP", "setzone", 1, installApplyData.getTimeZone()));

            String synoLanguages = Utils.getSynoLanguages();
            compounds.add(new RegionLanguageSetRequestVo("SYNO.Core.Region.Language", "set", 1, "def",
                    synoLanguages, synoLanguages));
        }

        // Included in every mode, after the account and Wi-Fi parts and before the optional LAN,
        // mesh and ISP entries.
        compounds.add(new WelcomeInstallerRequestVo("SYNO.Core.Network.NSM.WelcomeInstaller",
                "set", 1, true));

        // When setup flagged a LAN conflict, lbr0 is moved to a fixed private subnet with a
        // matching gateway and DHCP range. This uses LocalBridge set version 3 with the switch
        // restart flag and is skipped for PASSWORD_ONLY.
        if (firstTimeSetType != InstallApplyData.FirstTimeSetType.PASSWORD_ONLY && installApplyData.isToFixLanConflict()) {
            LocalBridgeVo localBridgeVo = new LocalBridgeVo();
            localBridgeVo.setApIpAddress("10.1.14.1");
            localBridgeVo.setApNetmask("255.255.255.0");
            localBridgeVo.setGateway("10.1.14.1");
            localBridgeVo.setDhcpRangeBegin("10.1.14.2");
            localBridgeVo.setDhcpRangeEnd("10.1.14.128");
            LocalBridgeRequestVo vo = new LocalBridgeRequestVo(
                    "SYNO.Core.Network.LocalBridge", "set", 3, "lbr0", localBridgeVo);
            vo.setRestartSwitch(true);
            compounds.add(vo);
        }

        // In a full setup on a mesh-capable router, the mesh role is set to cap.
        if (firstTimeSetType == InstallApplyData.FirstTimeSetType.ALL && supportMesh()) {
            compounds.add(new MeshRoleSetRequest("SYNO.Mesh.Setup.Role", "set", 1, "cap"));
        }

        // Read in every mode but used only outside PASSWORD_ONLY, where it is dereferenced without
        // a null check.
        IspSettingData ispSettingData = installApplyData.getIspSettingData();
        if (firstTimeSetType != InstallApplyData.FirstTimeSetType.PASSWORD_ONLY) {
            // DHCP hostname, client ID, class ID, option, MAC clone
            DHCPClientRequestVo hostnameVo = new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.Hostname", "set", 1, "eth0");
            hostnameVo.setHostname(ispSettingData.getDhcpHostname());
            compounds.add(hostnameVo);
            DHCPClientRequestVo clientIdVo = new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.ClientID", "set", 1, "eth0");
            clientIdVo.setClientID(ispSettingData.getDhcpClientID());
            compounds.add(clientIdVo);
            DHCPClientRequestVo classIdVo = new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.ClassID", "set", 1, "eth0");
            classIdVo.setClassID(ispSettingData.getDhcpClassID());
            compounds.add(classIdVo);
            DHCPClientRequestVo optionVo = new DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.Option", "set", 1, "eth0");
            optionVo.setOption(ispSettingData.getDhcpOption());
            compounds.add(optionVo);
            // MAC clone is enabled only when an address was entered. An empty string still sends
            // the address field, with enabled false.
            DHCPClientRequestVo macCloneVo = new DHCPClientRequestVo("SYNO.Core.Network.MACClone", "set", 1, "eth0");
            macCloneVo.setMac(ispSettingData.getDhcpMacAddress());
            macCloneVo.setEnabled(!ispSettingData.getDhcpMacAddress().isEmpty());
            compounds.add(macCloneVo);

            // IPTV setting
            if (ispSettingData.getIptvConf().isEnabled()) {
                IptvRequestVo iptvVo = new IptvRequestVo("SYNO.Core.Network.Router.ISPSetting", "set", 1);
                iptvVo.readFromIptvConfig(ispSettingData.getIptvConf());
                compounds.add(iptvVo);
            }

            // VPN PPTP
            VPNPptpVo vpnPptp = ispSettingData.getVpnPptpConf();
            // A non-null id means a PPTP profile already exists on the router. There are four
            // cases: enabled with an id sets it, enabled without an id creates it, disabled with
            // an id deletes it, and disabled without an id adds nothing. When enabled, this is the
            // last entry added, which the password step below relies on.
            boolean hasVPNConf = vpnPptp.getId() != null;
            if (vpnPptp.isEnabled()) {
                VPNPptpRequestVo vpnVo;
                if (hasVPNConf) {
                    vpnVo = new VPNPptpRequestVo("SYNO.Core.Network.VPN.PPTP", "set", 1, ispSettingData.getVpnPptpConf());
                } else {
                    vpnVo = new VPNPptpRequestVo("SYNO.Core.Network.VPN.PPTP", "create", 1, ispSettingData.getVpnPptpConf());
                }
                compounds.add(vpnVo);
            } else if (hasVPNConf){
                // remove the existing VPN configuration.
                compounds.add(new VPNPptpRequestVo("SYNO.Core.Network.VPN.PPTP", "delete", 1, vpnPptp.getId()));
            }
        }

        // From here the list becomes a JSON tree, so encrypted fields can be added to specific
        // entries without any request class holding a password.
        Gson gson = new Gson();
        JsonArray jsonArray = gson.toJsonTree(compounds).getAsJsonArray();
        // The PPPoE password is encrypted as given and added to the quick start entry under the
        // name encryptParam returns.
        if (firstTimeSetType != InstallApplyData.FirstTimeSetType.PASSWORD_ONLY && installApplyData.isUsePPPoE()) {
            BasicKeyValuePair keyValuePair = encryptParam("password", installApplyData.getPppoePassword());
            jsonArray.get(pppoePwdParamIndex).getAsJsonObject().add(keyValuePair.first, gson.toJsonTree(keyValuePair.second));
        }

        // The account password is wrapped in double quotes before encryption, so secret becomes
        // "secret". The PPPoE and PPTP passwords are sent as raw text.
        if (firstTimeSetType != InstallApplyData.FirstTimeSetType.INTERNET_ONLY) {
            BasicKeyValuePair
                    keyValuePair = encryptParam("password", String.format("\"%s\"", installApplyData.getUserPassword()));
            jsonArray.get(updatedUserIndex).getAsJsonObject().add(keyValuePair.first, gson.toJsonTree(keyValuePair.second));
        }

        // The PPTP password goes to the last JSON element. That element is the set or create
        // entry, because nothing is appended after it when PPTP is enabled. Each encryptParam call
        // fetches fresh encryption info, so a setup with PPPoE and PPTP makes three extra requests
        // before the compound.
        if ((firstTimeSetType != InstallApplyData.FirstTimeSetType.PASSWORD_ONLY) && ispSettingData.getVpnPptpConf().isEnabled()) {
            BasicKeyValuePair keyValuePair = encryptParam("pass", ispSettingData.getVpnPptpConf().getPassword());
            jsonArray.get(jsonArray.size() - 1).getAsJsonObject().add(keyValuePair.first, gson.toJsonTree(keyValuePair.second));
        }
        // Sent with stopWhenError false; any failed entry throws with its own code.
        return doCompoundRequest(jsonArray.toString());
    }

    /**
     * Writes the welcome installer mesh flag. Without mesh support it sends nothing and returns
     * null, so callers must accept a null result.
     */
    public BaseVo<CompoundResultVo> setFirstTimeInstallMeshFinish(boolean enable) throws IOException {
        if (supportMesh()) {
            List<CompoundRequestVo> compounds = new ArrayList<>();
            compounds.add(new WelcomeInstallerMeshSetRequestVo("SYNO.Core.Network.NSM.WelcomeInstaller.Mesh", "set", 1, enable));
            return doCompoundRequest(compounds);
        }
        return null;
    }

    /**
     * Encrypts one name and value with freshly fetched key material and returns the first pair of
     * the encrypted list. Callers use pair.first as the key, so whatever name the encryption
     * returns is the one sent.
     */
    private BasicKeyValuePair encryptParam(String name, String value) throws IOException {
        CgiEncryption cgiEncryption = getEncryptionData();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair(name, value));
        paramList = cgiEncryption.encryptFromParamList(paramList);
        return paramList.get(0);
    }

    /**
     * Changes the LED through one of two paths. With mesh LED support it sets all nodes to the
     * status while keeping the schedule read from node 0. Otherwise it sets the hardware LED
     * status and then flips the LED mode between normal and sleep, keeping the stored schedule;
     * any other mode is left alone. Each call on that path is applied on its own, so a failure in
     * a later call leaves the earlier change in place.
     */
    public void setLEDStatus(String status) throws IOException {
        if (getWebApiCapability().supportMeshLedStatus()) {
            setMeshLEDStatus(status, getCAPMeshLEDStatus().getSchedule());
        } else {
            setHardwareLEDStatus(status);

            LEDModeVo ledModeVo = getLEDMode().getData();
            if ("normal".equals(ledModeVo.getLEDMode())) {
                setLEDMode("sleep", ledModeVo.getLEDSchedule());
            } else if ("sleep".equals(ledModeVo.getLEDMode())) {
                setLEDMode("normal", ledModeVo.getLEDSchedule());
            }
        }
    }

    /**
     * Single call setting led_status. A false success flag throws WebApiException.
     */
    private void setHardwareLEDStatus(String status) throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("led_status", status));
        Response response = doWebApiQuery("SYNO.Core.Hardware.Led.Status", "set", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);
        if(!result.getSuccess()){
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * set_all applies the status and schedule in one compound entry. The result is discarded, and
     * failures surface as WebApiException from doCompoundRequest.
     */
    private void setMeshLEDStatus(String status, String schedule) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new MeshLedSetAllRequestVo("SYNO.Mesh.Led.Status", "set_all", 1, status, schedule));
        doCompoundRequest(compounds);
    }

    /**
     * Queries LED status for node id 0 only and returns the first node of the reply, whose
     * schedule setLEDStatus reuses.
     */
    private MeshLedStatusVo.ledStatus getCAPMeshLEDStatus() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new MeshInfoRequstVo("SYNO.Mesh.Led.Status", "get", 1, Collections.singletonList(0)));

        BaseVo<CompoundResultVo> response = doCompoundRequest(compounds);

        CompoundResultVo resultVo = response.getData();
        MeshLedStatusVo ledStatusVo = resultVo.getResult().get(0).getDataByClassType(MeshLedStatusVo.class);
        return ledStatusVo.getNodes().get(0);
    }

    /**
     * Reads the current LED mode and schedule, throwing instead of returning an unsuccessful
     * BaseVo.
     */
    private BaseVo<LEDModeVo> getLEDMode() throws IOException{
        Response response = doWebApiQuery("SYNO.Core.Hardware.Led", "get", 1, null);

        Type type = new TypeToken<BaseVo<LEDModeVo>> (){}.getType();
        Gson gson = new Gson();
        BaseVo<LEDModeVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * The schedule is JSON-encoded as a string value, so abc is sent as "abc", while led_mode is
     * sent raw.
     */
    private void setLEDMode(String ledMode, String ledSchedule) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("led_mode", ledMode));
        paramList.add(new BasicKeyValuePair("schedule", gson.toJson(ledSchedule)));
        Response response = doWebApiQuery("SYNO.Core.Hardware.Led", "set", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);
        if(!result.getSuccess()){
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Writes the same WPS config to each interface in one compound. An empty list sends an empty
     * compound.
     */
    public void onOffWPS(List<String> ifNames, WPSConfig config) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        for (String ifName : ifNames) {
            compounds.add(new WPSEnableRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 1, ifName, config));
        }

        doCompoundRequest(compounds);
    }

    /**
     * Starts push-button WPS on each interface. Results follow the list order, so result i belongs
     * to ifNames.get(i).
     */
    public BaseVo<CompoundResultVo> startWPS(List<String> ifNames) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        for (String ifName : ifNames) {
            compounds.add(new WPSStatusRequestVo("SYNO.Core.Network.Wifi.WPS", "start_pbc", 1, ifName));
        }

        return doCompoundRequest(compounds);
    }
    /**
     * Polls WPS status per interface, in the same order as ifNames, matching startWPS.
     */
    public BaseVo<CompoundResultVo> getWPSStatus(List<String> ifNames) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        for (String ifName : ifNames) {
            compounds.add(new WPSStatusRequestVo("SYNO.Core.Network.Wifi.WPS", "get_wps_status", 1, ifName));
        }
        return doCompoundRequest(compounds);
    }

    /**
     * Starts the version 1 firewall save as a server task with save_start and returns its TaskVo.
     * The task id is then polled with getFirewallSaveStatus, and saveFirewallRulesDone sends
     * save_stop. The rules are JSON-encoded, and ignore_check is sent as true or false.
     */
    public BaseVo<TaskVo> saveFirewallRules(String ifName,
                                            String defaultPolicy,
                                            boolean ignoreCheck,
                                            List<FirewallRulesVo.Rule> rules) throws IOException{

        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("adapter", ifName));
        paramList.add(new BasicKeyValuePair("policy", defaultPolicy));
        paramList.add(new BasicKeyValuePair("ignore_check", String.valueOf(ignoreCheck)));
        paramList.add(new BasicKeyValuePair("rules", new Gson().toJson(rules)));

        Response response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "save_start", 1, paramList);

        Type type = new TypeToken<BaseVo<TaskVo> > (){}.getType();
        Gson gson = new Gson();
        BaseVo<TaskVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Version 2 saves the default policy and the rules directly with set, both JSON-encoded, and
     * returns nothing on success.
     */
    public void saveFirewallRulesV2(FirewallRulesV2Vo.Policies defaultPolicy,
                                            List<FirewallRulesV2Vo.Rule> rules) throws IOException{

        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("default_policy", new Gson().toJson(defaultPolicy)));
        paramList.add(new BasicKeyValuePair("rules", new Gson().toJson(rules)));

        Response response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "set", 2, paramList);

        BaseVo result = new Gson().fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(!result.getSuccess()){
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Version 2 test run with test_blocked_start, taking the same parameters as
     * saveFirewallRulesV2. Its task id is polled with getFirewallSaveStatusV2, and
     * saveFirewallRulesDone ends it with test_blocked_stop.
     */
    public BaseVo<TaskVo> testFirewallRules(FirewallRulesV2Vo.Policies defaultPolicy,
                                            List<FirewallRulesV2Vo.Rule> rules) throws IOException{

        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("default_policy", new Gson().toJson(defaultPolicy)));
        paramList.add(new BasicKeyValuePair("rules", new Gson().toJson(rules)));

        Response response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "test_blocked_start", 2, paramList);

        Type type = new TypeToken<BaseVo<TaskVo> > (){}.getType();
        Gson gson = new Gson();
        BaseVo<TaskVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Polls the version 1 save task by the id that saveFirewallRules returned.
     */
    public BaseVo<TaskStatusVo> getFirewallSaveStatus(String taskId) throws IOException{

        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("task_id", taskId));

        Response response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "save_status", 1, paramList);

        Type type = new TypeToken<BaseVo<TaskStatusVo> >(){}.getType();
        Gson gson = new Gson();
        BaseVo<TaskStatusVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Polls the version 2 test task that testFirewallRules started.
     */
    public BaseVo<TaskStatusV2Vo> getFirewallSaveStatusV2(String taskId) throws IOException{

        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("task_id", taskId));

        Response response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "test_blocked_status", 2, paramList);

        Type type = new TypeToken<BaseVo<TaskStatusV2Vo> >(){}.getType();
        Gson gson = new Gson();
        BaseVo<TaskStatusV2Vo> result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Ends the firewall task with the method that matches the capability: save_stop at version 1
     * without firewall v2, test_blocked_stop at version 2 with it. A null parameter list is fine,
     * because doWebApiQuery supplies one.
     */
    public BaseVo saveFirewallRulesDone() throws IOException {
        Response response;
        if (!getWebApiCapability().supportFirewallV2()) {
            response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "save_stop", 1, null);
        } else {
            response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "test_blocked_stop", 2, null);
        }

        Gson gson = new Gson();
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Without firewall v2 the country list comes from the firewall rules API, countries_list at
     * version 2; with it, it comes from the Geoip API. Both replies are parsed as CountryListVo.
     */
    public BaseVo<CountryListVo> getCountryList() throws IOException{
        Response response;
        if (!getWebApiCapability().supportFirewallV2()) {
            response = doWebApiQuery("SYNO.Core.Security.Firewall.Rules", "countries_list", 2, null);
        } else {
            response = doWebApiQuery("SYNO.Core.Security.Firewall.Geoip", "list", 1, null);
        }

        Type type = new TypeToken<BaseVo<CountryListVo>>(){}.getType();
        Gson gson = new Gson();
        BaseVo<CountryListVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Reads the auto block settings; a failure throws.
     */
    public BaseVo<AutoBlockSetting> getAutoBlockSetting() throws IOException{
        Response response = doWebApiQuery("SYNO.Core.Security.AutoBlock", "get", 1, null);

        Type type = new TypeToken<BaseVo<AutoBlockSetting> >(){}.getType();
        Gson gson = new Gson();
        BaseVo<AutoBlockSetting> result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * The count and minutes are passed through as strings. Expiry is sent only for a non-null
     * value other than "0". For example, expireDay "7" adds enable_expire true and expire_day 7,
     * while null or "0" sends neither.
     */
    public BaseVo setAutoBlockSetting(boolean isEnableAutoBlock, String attemptCnt, String attemptMins, String expireDay) throws IOException{
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("enable", String.valueOf(isEnableAutoBlock)));
        paramList.add(new BasicKeyValuePair("attempts", attemptCnt));
        paramList.add(new BasicKeyValuePair("within_mins", attemptMins));

        if(expireDay != null && !expireDay.equals("0")){
            paramList.add(new BasicKeyValuePair("enable_expire", String.valueOf(true)));
            paramList.add(new BasicKeyValuePair("expire_day", expireDay));
        }

        Response response = doWebApiQuery("SYNO.Core.Security.AutoBlock", "set", 1, paramList);

        Gson gson = new Gson();
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }
    /**
     * Adds one IP to the allow list. The address is wrapped in a one-element JSON array, overwrite
     * is true and block_days is 0.
     */
    public BaseVo createAllowRule(String ip) throws IOException{
        List<BasicKeyValuePair> paramList = new ArrayList<>();

        String[] ipArray = {ip};
        paramList.add(new BasicKeyValuePair("type", "allow"));
        paramList.add(new BasicKeyValuePair("ip", new Gson().toJson(ipArray)));
        paramList.add(new BasicKeyValuePair("overwrite", String.valueOf(true)));
        paramList.add(new BasicKeyValuePair("block_days", String.valueOf(0)));

        Response response = doWebApiQuery("SYNO.Core.Security.AutoBlock.Rules", "create", 1, paramList);

        Gson gson = new Gson();
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }
    /**
     * Adds one IP to the deny list, passing the caller's day count through unchanged. The address
     * is a one-element JSON array and overwrite is true.
     */
    public BaseVo createBlockRule(String ip, String blockDays) throws IOException{
        List<BasicKeyValuePair> paramList = new ArrayList<>();

        String[] ipArray = {ip};
        paramList.add(new BasicKeyValuePair("type", "deny"));
        paramList.add(new BasicKeyValuePair("ip", new Gson().toJson(ipArray)));
        paramList.add(new BasicKeyValuePair("overwrite", String.valueOf(true)));
        paramList.add(new BasicKeyValuePair("block_days", blockDays));

        Response response = doWebApiQuery("SYNO.Core.Security.AutoBlock.Rules", "create", 1, paramList);

        Gson gson = new Gson();
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Removes one IP from the allow list, sent as a one-element JSON array.
     */
    public BaseVo deleteAllowRule(String ip) throws IOException{
        List<BasicKeyValuePair> paramList = new ArrayList<>();

        String[] ipArray = {ip};
        paramList.add(new BasicKeyValuePair("type", "allow"));
        paramList.add(new BasicKeyValuePair("ip", new Gson().toJson(ipArray)));

        Response response = doWebApiQuery("SYNO.Core.Security.AutoBlock.Rules", "delete", 1, paramList);

        Gson gson = new Gson();
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Removes one IP from the deny list, sent as a one-element JSON array.
     */
    public BaseVo deleteBlockRule(String ip) throws IOException{
        List<BasicKeyValuePair> paramList = new ArrayList<>();

        String[] ipArray = {ip};
        paramList.add(new BasicKeyValuePair("type", "deny"));
        paramList.add(new BasicKeyValuePair("ip", new Gson().toJson(ipArray)));

        Response response = doWebApiQuery("SYNO.Core.Security.AutoBlock.Rules", "delete", 1, paramList);

        Gson gson = new Gson();
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Loads service port info, with an action parameter of load alongside the load method.
     */
    public BaseVo<ServicePortsVo> listServicePorts() throws IOException{
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("action", "load"));

        Response response = doWebApiQuery("SYNO.Core.Service.PortInfo", "load", 1, paramList);

        Type type = new TypeToken<BaseVo<ServicePortsVo> >(){}.getType();
        Gson gson = new Gson();
        BaseVo<ServicePortsVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Assigns a URL filter profile to a device, using version 2 when the API advertises it.
     * safe_search_enabled is sent only at version 2, so on a version 1 router enableSafeSearch
     * changes nothing in the request. The MAC is JSON-quoted, so aa becomes "aa".
     */
    public BaseVo setUrlBlockDevice(String mac, String customizedProfileId, boolean enableSafeSearch) throws IOException {
        int apiVersion = 1;
        if (getMaxApiVersion("SYNO.Core.Network.UrlBlocker.Device") >= 2) {
            apiVersion = 2;
        }

        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("mac", gson.toJson(mac)));
        paramList.add(new BasicKeyValuePair("profile", customizedProfileId));
        if (apiVersion == 2) {
            paramList.add(new BasicKeyValuePair("safe_search_enabled", String.valueOf(enableSafeSearch)));
        }

        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.Device", "set", apiVersion, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (result.getSuccess()) {
            return result;
        } else {
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Sets the default URL filter profile at version 1, always sending the safe search flag.
     */
    public BaseVo setUrlBlockDefaultPolicy(String customizedProfileId, boolean enableSafeSearch) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("profile", customizedProfileId));
        paramList.add(new BasicKeyValuePair("safe_search_enabled", String.valueOf(enableSafeSearch)));

        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.DefaultPolicy", "set", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Gets profiles at version 2 when multiple custom web filters are supported, otherwise at
     * version 1. getWebFilters sends the same request.
     */
    public BaseVo<UrlBlockProfileVo> getUrlBlockProfile() throws IOException {
        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.Profile", "get",
                getWebApiCapability().supportMultiCustomWebFilter() ? 2 : 1, null);

        Type type = new TypeToken<BaseVo<UrlBlockProfileVo> >(){}.getType();
        Gson gson = new Gson();
        BaseVo<UrlBlockProfileVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Saves the custom profiles as one JSON array, at version 2 with multiple custom web filter
     * support.
     */
    public BaseVo saveUrlBlockCustomProfile(List<UrlBlockProfileVo.Profile> customizedProfiles) throws IOException {
        int apiVersion = 1;
        if (getWebApiCapability().supportMultiCustomWebFilter()) {
            apiVersion = 2;
        }

        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("profiles", gson.toJson(customizedProfiles)));

        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.Profile", "set", apiVersion, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (result.getSuccess()){
            return result;
        } else {
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Wraps each whitelist string in a DomainListVo.Domain and sends the list as a JSON array at
     * version 1. An empty list sends an empty array.
     */
    public BaseVo saveUrlBlockWhiteList(ArrayList<String> whiteList) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        List<DomainListVo.Domain> domains = new ArrayList<>();
        for (String domain : whiteList) {
            domains.add(new DomainListVo.Domain(domain));
        }

        paramList.add(new BasicKeyValuePair("whitelist", gson.toJson(domains)));
        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.WhiteList", "set", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * The blacklist format depends on the advertised version. Version 1 sends one Domain object
     * per entry and ignores customProfileId. Version 2 sends a single DomainListV2Vo.Domain
     * holding the profile id and the whole list. For example, two domains give two objects at
     * version 1 and one object at version 2.
     */
    public BaseVo saveUrlBlockBlackList(String customProfileId, ArrayList<String> blackList) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();

        int apiVersion = 1;
        if (getMaxApiVersion("SYNO.Core.Network.UrlBlocker.BlackList") >= 2) {
            apiVersion = 2;
        }

        if (apiVersion == 1) {
            List<DomainListVo.Domain> domains = new ArrayList<>();
            for (String domain : blackList) {
                domains.add(new DomainListVo.Domain(domain));
            }
            paramList.add(new BasicKeyValuePair("blacklist", gson.toJson(domains)));
        } else {
            List<DomainListV2Vo.Domain> domains = new ArrayList<>();
            domains.add(new DomainListV2Vo.Domain(customProfileId, blackList));
            paramList.add(new BasicKeyValuePair("blacklist", gson.toJson(domains)));
        }

        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.BlackList", "set", apiVersion, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Sends the given port forwarding rules as one JSON array.
     */
    public BaseVo savePortForwardingList(List<PortForwardingListVo.PortForwardingRule> portForwardingListVo) throws IOException{
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        Gson gson = new Gson();
        paramList.add(new BasicKeyValuePair("rules", gson.toJson(portForwardingListVo)));

        Response response = doWebApiQuery("SYNO.Core.Network.Router.PortForward", "set", 1, paramList);
        Gson result = new Gson();
        BaseVo vo = result.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(vo.getSuccess()){
            return vo;
        } else {
            throw new WebApiException(vo.getError().getCode());
        }
    }

    /**
     * Updates a device's name and type by MAC; empty strings are left out of the request, so with
     * both empty only the MAC is sent. Version 2 is chosen when long host names are supported.
     */
    public BaseVo setNSMDevices(String mac, String deviceName, String deviceType) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("mac", gson.toJson(mac)));
        if (!deviceName.isEmpty()) {
            paramList.add(new BasicKeyValuePair("hostname", gson.toJson(deviceName)));
        }
        if (!deviceType.isEmpty()) {
            paramList.add(new BasicKeyValuePair("dev_type", gson.toJson(deviceType)));
        }

        int apiVersion = 1;
        if (getWebApiCapability().supportNSMDeviceLongHostname()) {
            apiVersion = 2;
        }

        Response response = doWebApiQuery("SYNO.Core.Network.NSM.Device", "set", apiVersion, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }


    /**
     * Sets a device's QoS priority. The same JSON-quoted value goes under both deviceID and mac,
     * rate is sent as priority, and type is passed through.
     */
    public BaseVo setQosDevice(String mac, String type, int rate) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("deviceID", gson.toJson(mac)));
        paramList.add(new BasicKeyValuePair("mac", gson.toJson(mac)));
        paramList.add(new BasicKeyValuePair("priority", String.valueOf(rate)));
        paramList.add(new BasicKeyValuePair("type", type));

        Response response = doWebApiQuery("SYNO.Core.NGFW.QoS.Priority", "set", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Removes the device's QoS priority, identifying it under deviceID and mac as setQosDevice
     * does.
     */
    public BaseVo removeQosDevice(String macIp) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("deviceID", gson.toJson(macIp)));
        paramList.add(new BasicKeyValuePair("mac", gson.toJson(macIp)));

        Response response = doWebApiQuery("SYNO.Core.NGFW.QoS.Priority", "remove", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Adds a device to beamforming by its JSON-quoted id.
     */
    public BaseVo setBFDevice(String mac) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("deviceID", gson.toJson(mac)));

        Response response = doWebApiQuery("SYNO.Core.Network.NSM.Beamforming", "set", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Removes a device from beamforming by its JSON-quoted id.
     */
    public BaseVo removeBFDevice(String mac) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("deviceID", gson.toJson(mac)));

        Response response = doWebApiQuery("SYNO.Core.Network.NSM.Beamforming", "remove", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Bans a device with recordtype perm, sending the value under deviceID and mac.
     */
    public BaseVo setBanDevice(String macIp) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("deviceID", gson.toJson(macIp)));
        paramList.add(new BasicKeyValuePair("mac", gson.toJson(macIp)));
        paramList.add(new BasicKeyValuePair("recordtype", "perm"));

        Response response = doWebApiQuery("SYNO.Core.Network.Router.BanDevice", "set", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Lifts a ban, identifying the device the same way as setBanDevice but without a record type.
     */
    public BaseVo removeBanDevice(String macIp) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("deviceID", gson.toJson(macIp)));
        paramList.add(new BasicKeyValuePair("mac", gson.toJson(macIp)));

        Response response = doWebApiQuery("SYNO.Core.Network.Router.BanDevice", "remove", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Lists USB storage with additional set to the JSON array ["all"].
     */
    public BaseVo<USBDeviceVo> listUSBDevices() throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("additional", gson.toJson(new String[] {"all"})));

        Response res = doWebApiQuery("SYNO.Core.ExternalDevice.Storage.USB", "list", 1, paramList);

        Type type = new TypeToken<BaseVo<USBDeviceVo>>(){}.getType();
        BaseVo<USBDeviceVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(res.body().byteStream())), type);

        if (result.getSuccess()) {
            return result;
        } else {
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Single call listing Wi-Fi info from the NSM API.
     */
    public BaseVo<WifiInfoListVo> listWifiInfo() throws IOException {
        Gson gson = new Gson();
        Response res = doWebApiQuery("SYNO.Core.Network.NSM.WiFiInfo", "list", 1,null);

        Type type = new TypeToken<BaseVo<WifiInfoListVo>>(){}.getType();
        BaseVo<WifiInfoListVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(res.body().byteStream())), type);

        if (result.getSuccess()) {
            return result;
        } else {
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Ejects the USB disk whose id is passed raw as dev_id.
     */
    public BaseVo ejectUSBDevice(String diskId) throws IOException {
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("dev_id", diskId));

        Response res = doWebApiQuery("SYNO.Core.ExternalDevice.Storage.USB", "eject", 1, paramList);

        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(res.body().byteStream())), BaseVo.class);

        if (result.getSuccess()) {
            return result;
        } else {
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Single-call system info, the same API that getRouterInfoCompoundRequest reads at index 0.
     */
    public BaseVo<SystemInfoVo> getRouterInfo() throws IOException {
        Gson gson = new Gson();
        Response res = doWebApiQuery("SYNO.Core.System", "info", 1, null);

        Type type = new TypeToken<BaseVo<SystemInfoVo> >(){}.getType();
        BaseVo<SystemInfoVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(res.body().byteStream())), type);
        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Same request and parsing as getUrlBlockProfile.
     */
    public BaseVo<UrlBlockProfileVo> getWebFilters() throws IOException{
        Response response = doWebApiQuery("SYNO.Core.Network.UrlBlocker.Profile", "get",
                getWebApiCapability().supportMultiCustomWebFilter() ? 2 : 1, null);

        Type type = new TypeToken<BaseVo<UrlBlockProfileVo> >(){}.getType();
        BaseVo<UrlBlockProfileVo> result = new Gson().fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Collects the router's identity and capabilities in one compound call and copies them into a
     * new RouterInfo. Entries 0 to 2 are always present; 3 and 4 are added with router capability
     * support, and the app capability entry with app version checks. Results are read back by the
     * indices in the comments, so any change to the building checks must be mirrored in the
     * reading checks.
     */
    public RouterInfo getRouterInfoCompoundRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();

        // 0
        compounds.add(new CompoundRequestVo("SYNO.Core.System", "info", 1));
        // 1
        compounds.add(new CompoundRequestVo("SYNO.Core.Network", "get", 1));
        // 2
        if (getWebApiCapability().supportTopologyV3()) {
            // Topology version 3 is used when supported; the WDS flag read below is taken only in
            // that case.
            compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.Topology", "get", 3));
        } else {
            compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.Topology", "get", 1));
        }

        if (getWebApiCapability().supportRouterCapability()) {
            // 3
            compounds.add(new CompoundRequestVo("SYNO.Core.Network.NSM.WelcomeInstaller.Mode", "get", 1));
            // 4
            compounds.add(new CompoundRequestVo("SYNO.Core.Model.Capability", "get", 1));
        }

        if (getWebApiCapability().supportAppVersionCheck()) {
            // 5
            compounds.add(new CompoundRequestVo("SYNO.Core.Model.App.Capability", "get", 1));
        }

        BaseVo<CompoundResultVo> resultVo = doCompoundRequest(compounds);
        CompoundResultVo result = resultVo.getData();

        List<CompoundResultVo.CompoundResult> results = result.getResult();
        // getDataByClassType converts each entry's data into the given type, so each index must
        // match the request order above.
        SystemInfoVo systemInfoVo = results.get(0).getDataByClassType(SystemInfoVo.class);
        NetworkInfoVo networkInfoVo = results.get(1).getDataByClassType(NetworkInfoVo.class);
        NetworkTopologyVo topologyInfoVo = results.get(2).getDataByClassType(NetworkTopologyVo.class);

        RouterInfo routerInfo = new RouterInfo();
        routerInfo.setServerName(networkInfoVo.getServerName());
        routerInfo.setSerial(systemInfoVo.getSerial());
        routerInfo.setTopology(topologyInfoVo.getTopology());
        if (getWebApiCapability().supportTopologyV3()) {
            routerInfo.setWDSMode(topologyInfoVo.isWirelessRepeating());
        }
        routerInfo.setModel(systemInfoVo.getModel());
        routerInfo.setFirmwareVersion(systemInfoVo.getFirmwareVersion());

        // Installer mode and the model capability flags, such as mesh, mesh in bridge mode,
        // wireless support and count, LAN ports and WPA3, are set only when router capability is
        // supported.
        if (getWebApiCapability().supportRouterCapability()) {
            WelcomeInstallerModeVo welcomeInstallerModeVo = results.get(3).getDataByClassType(WelcomeInstallerModeVo.class);
            ModelCapabilityRequestVo modelCapabilityRequestVo = results.get(4).getDataByClassType(ModelCapabilityRequestVo.class);

            routerInfo.setInstallerMode(welcomeInstallerModeVo.getMode());
            routerInfo.setSupportMeshInBridgeMode(modelCapabilityRequestVo.isSupportMeshInBridgeMode());
            routerInfo.setSupportMesh(modelCapabilityRequestVo.isSupportMesh());
            routerInfo.setSupportWifi(modelCapabilityRequestVo.isSupportWireless());
            routerInfo.setSupportWifiNumber(modelCapabilityRequestVo.getSupportWirelessNumber());
            routerInfo.setLanPortNumber(modelCapabilityRequestVo.getLanPort());
            routerInfo.setSupportWpa3(modelCapabilityRequestVo.isSupportWpa3());
        }

        // The Android compatible and supported app versions are read from the entry at index 5.
        if (getWebApiCapability().supportAppVersionCheck()) {
            AppCapabilityVo appCapabilityVo = results.get(5).getDataByClassType(AppCapabilityVo.class);
            routerInfo.setCompatibleVersion(appCapabilityVo.getAndroidCompatibleVersion());
            routerInfo.setSupportVersion(appCapabilityVo.getAndroidSupportVersion());
        }

        return routerInfo;
    }

    /**
     * Overview data in one compound call. Indices 0 to 6 hold utilization, devices at the highest
     * NSM version, live traffic, connection status, USB, the Wi-Fi list and the hardware Wi-Fi
     * switch. Mesh status follows at 7 only with mesh support, which shifts the LED entries by
     * one. With mesh LED status those are node 0 LED status plus system info; otherwise there is
     * one hardware LED status entry.
     */
    public BaseVo<CompoundResultVo> overviewCompoundRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new UsageRequestVo("SYNO.Core.System.Utilization", "get", 1, new String[] {"network"}));
        compounds.add(new NSMDeviceRequestVo("SYNO.Core.Network.NSM.Device", "get", getMaxApiVersion("SYNO.Core.Network.NSM.Device"), "all", "basic"));
        compounds.add(new DeviceTrafficRequestVo("SYNO.Core.NGFW.Traffic", "get", 1, "net", "live"));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.ConnectionStatus", "get", 1));
        compounds.add(new AdditionalRequestVo("SYNO.Core.ExternalDevice.Storage.USB", "list", 1, new String[] {"all"}));
        compounds.add(new WifiListRequestVo("SYNO.Core.Network.Wifi.Hotspot", "list", 1));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Wifi.Hotspot", "get_hw_wifi_onoff", 1));
        if (supportMesh()) {
            compounds.add(new CompoundRequestVo("SYNO.Mesh.Status", "get", 1));
        }
        if (getWebApiCapability().supportMeshLedStatus()) {
            compounds.add(new MeshInfoRequstVo("SYNO.Mesh.Led.Status", "get", 1,
                    Collections.singletonList(0)));
            compounds.add(new CompoundRequestVo("SYNO.Core.System", "info", 1));
        } else {
            compounds.add(new CompoundRequestVo("SYNO.Core.Hardware.Led.Status", "get", 1));
        }

        return doCompoundRequest(compounds);
    }

    /**
     * Wi-Fi and guest network status, plus mesh info when supported. The order is the hardware
     * Wi-Fi switch, the guest bridge gbr0, the hotspot list, one count-down entry per interface,
     * then mesh system and network info. Hotspot v2 queries count-down only for wlan0, otherwise
     * for wlan1 then wlan0, so the mesh entries start at index 4 or 5.
     */
    public BaseVo<CompoundResultVo> getWifiMeshStatusCompoundRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();

        String[] netifs;
        if (getWebApiCapability().supportWifiHotspotV2()) {
            netifs = new String[] {"wlan0"};
        } else {
            netifs = new String[] {"wlan1", "wlan0"};
        }

        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Wifi.Hotspot", "get_hw_wifi_onoff", 1));
        compounds.add(new LocalBridgeRequestVo("SYNO.Core.Network.LocalBridge", "get", 1, "gbr0"));
        if (getWebApiCapability().supportWifiHotspotV2()) {
            compounds.add(new WifiStatusRequestVo("SYNO.Core.Network.Wifi.Hotspot", "list", 2));
        } else {
            compounds.add(new WifiStatusRequestVo("SYNO.Core.Network.Wifi.Hotspot", "list", 1));
        }

        for (String netif : netifs) {
            compounds.add(new GuestCountDownRequestVo("SYNO.Core.Network.Wifi.Hotspot", "get_count_down", 1, netif));
        }

        if (supportMesh()) {
            compounds.add(new CompoundRequestVo("SYNO.Mesh.System.Info", "get", 1));
            compounds.add(new CompoundRequestVo("SYNO.Mesh.Network.Info", "get", 1));
        }

        return doCompoundRequest(compounds);
    }

    /**
     * The hotspot list alone, at version 2 or 1 by capability.
     */
    public BaseVo<CompoundResultVo> getWifiStatusCompoundRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();

        if (getWebApiCapability().supportWifiHotspotV2()) {
            compounds.add(new WifiStatusRequestVo("SYNO.Core.Network.Wifi.Hotspot", "list", 2));
        } else {
            compounds.add(new WifiStatusRequestVo("SYNO.Core.Network.Wifi.Hotspot", "list", 1));
        }

        return doCompoundRequest(compounds);
    }

    /**
     * One count-down get per interface, in the array's order.
     */
    public BaseVo<CompoundResultVo> guestNetworkCompoundRequest(String[] netifs) throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();

        for (String netif : netifs) {
            compounds.add(new GuestCountDownRequestVo("SYNO.Core.Network.Wifi.Hotspot", "get_count_down", 1, netif));
        }
        return doCompoundRequest(compounds);
    }

    /**
     * QoS screen data in fixed order: beamforming, high and low priority lists, QoS settings and
     * all banned devices.
     */
    public BaseVo<CompoundResultVo> qosCompoundRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.NSM.Beamforming", "get", 1));
        compounds.add(new CompoundRequestVo("SYNO.Core.NGFW.QoS.Priority", "list_high", 1));
        compounds.add(new CompoundRequestVo("SYNO.Core.NGFW.QoS.Priority", "list_low", 1));
        compounds.add(new CompoundRequestVo("SYNO.Core.NGFW.QoS", "get", 1));
        compounds.add(new BanDeviceRequestVo("SYNO.Core.Network.Router.BanDevice", "get", 1, "all"));
        return doCompoundRequest(compounds);
    }

    /**
     * Allow rules, then deny rules, with the same fixed arguments for each list.
     */
    public BaseVo<CompoundResultVo> ipListCompoundRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new AllowBlockRuleRequestVo("SYNO.Core.Security.AutoBlock.Rules", "list", 1, "allow", 0, 10000));
        compounds.add(new AllowBlockRuleRequestVo("SYNO.Core.Security.AutoBlock.Rules", "list", 1, "deny", 0, 10000));
        return doCompoundRequest(compounds);
    }
    /**
     * Parental control data: rules, devices, the URL blocker device list, bans, topology and URL
     * filter profiles, each versioned by its own advertised maximum. The parental control and URL
     * blocker default policy entries are added last when supported, at indices 6 and 7.
     */
    public BaseVo<CompoundResultVo> parentalCompoundRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.ParentalControl", "get", 1));
        compounds.add(new NSMDeviceRequestVo("SYNO.Core.Network.NSM.Device", "get", getMaxApiVersion("SYNO.Core.Network.NSM.Device"), "all", "basic"));
        int api = 1;
        if (getMaxApiVersion("SYNO.Core.Network.UrlBlocker.DeviceList") >= 2) {
            api = 2;
        }
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.UrlBlocker.DeviceList", "get", api));
        compounds.add(new BanDeviceRequestVo("SYNO.Core.Network.Router.BanDevice", "get", 1, "all"));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.Topology", "get", 1));

        // api is reset to 1 before the profile check, so the device list's version does not carry
        // over.
        api = 1;
        if (getMaxApiVersion("SYNO.Core.Network.UrlBlocker.Profile") >= 2) {
            api = 2;
        }
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.UrlBlocker.Profile", "get", api));

        if (getWebApiCapability().supportPCDefaultPolicy()) {
            compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.ParentalControl.DefaultPolicy", "get", 1));
            compounds.add(new CompoundRequestVo("SYNO.Core.Network.UrlBlocker.DefaultPolicy", "get", 1));
        }

        return doCompoundRequest(compounds);
    }

    /**
     * Turns QoS on or off. When the capability does not report the firmware as larger than its
     * version threshold, the CTF setting is first set to the opposite of enable in the same
     * compound. For example, enabling QoS turns CTF off just before the QoS set.
     */
    public BaseVo<CompoundResultVo> enableQOSCompoundRequest(boolean enable) throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        if (!getWebApiCapability().isVersionLargerThanSRM1_2()) {
            compounds.add(new NSMCTFRequestVo("SYNO.Core.Network.NSM.CTF", "set", 1, !enable));
        }
        compounds.add(new QOSRequestVo("SYNO.Core.NGFW.QoS", "set", 1, enable));
        return doCompoundRequest(compounds);
    }

    /**
     * Calls MACClone getRemoteMACAddress as a one-entry compound.
     */
    public BaseVo<CompoundResultVo> getRemoteMACAddressRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.MACClone", "getRemoteMACAddress", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Traffic control data: devices requested with the four-argument NSM form, then QoS settings
     * and topology.
     */
    public BaseVo<CompoundResultVo> TrafficControlCompoundRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new NSMDeviceRequestVo("SYNO.Core.Network.NSM.Device", "get", getMaxApiVersion("SYNO.Core.Network.NSM.Device"), "all"));
        compounds.add(new CompoundRequestVo("SYNO.Core.NGFW.QoS", "get", 1));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.Topology", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Wireless devices at the highest NSM version, then topology.
     */
    public BaseVo<CompoundResultVo> signalCompoundRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new NSMDeviceRequestVo("SYNO.Core.Network.NSM.Device", "get", getMaxApiVersion("SYNO.Core.Network.NSM.Device"), "wireless"));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.Topology", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * All devices with the basic argument, as a single entry.
     */
    public BaseVo<CompoundResultVo> deviceListCompoundRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new NSMDeviceRequestVo("SYNO.Core.Network.NSM.Device", "get", getMaxApiVersion("SYNO.Core.Network.NSM.Device"), "all", "basic"));
        return doCompoundRequest(compounds);
    }

    /**
     * Reads the traffic monitor settings.
     */
    public BaseVo<TrafficSettingVo> monitorGetSetting() throws IOException {
        Gson gson = new Gson();
        Response response = doWebApiQuery("SYNO.Core.NGFW.Traffic.Setting", "get", 1, null);
        Type type = new TypeToken<BaseVo<TrafficSettingVo>>(){}.getType();
        BaseVo<TrafficSettingVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Writes the monitor settings, with interval taken from getIntervalStr. The two statistics
     * flags are sent only with packet parsing statistics support.
     */
    public BaseVo monitorSetSetting(TrafficSettingVo setting) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("enable", String.valueOf(setting.isEnable())));
        paramList.add(new BasicKeyValuePair("interval", setting.getIntervalStr()));
        paramList.add(new BasicKeyValuePair("mode", setting.getMode()));
        if (getWebApiCapability().supportPacketParsingStatistics()) {
            paramList.add(new BasicKeyValuePair("session_statistics_enable", String.valueOf(setting.getSessionStatisticsEnable())));
            paramList.add(new BasicKeyValuePair("packet_parsing_statistics_enable", String.valueOf(setting.getPacketParsingStatisticsEnable())));
        }

        Response response = doWebApiQuery("SYNO.Core.NGFW.Traffic.Setting", "set", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Per-device traffic for the interval, in mode net_l7 when protocol data is wanted and net
     * otherwise.
     */
    public BaseVo<CompoundResultVo> monitorTrafficCompoundRequest(boolean supportProtocol, String interval)
            throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();

        String mode;
        if(supportProtocol){
            mode = "net_l7";
        }else {
            mode = "net";
        }
        DeviceTrafficRequestVo vo = new DeviceTrafficRequestVo("SYNO.Core.NGFW.Traffic", "get", 1, mode, interval);
        compounds.add(vo);

        return doCompoundRequest(compounds);
    }

    /**
     * Saves one interface's guest network. The guest config, the count-down and the gbr0 bridge
     * are each added only when non-null, in that order, so result indices depend on which were
     * given. If all three are null, an empty compound is sent.
     */
    public BaseVo<CompoundResultVo> saveGuestAndCountDownCompoundRequest(String netif,
                                                                         GuestNetworkConfigVo guestNetworkConfig,
                                                                         GuestCountDownConfigVo countDownConfig,
                                                                         LocalBridgeVo localBridgeVo) throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        if(guestNetworkConfig != null){
            compounds.add(new GuestNetworkSaveRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 1, netif, guestNetworkConfig));
        }

        if(countDownConfig != null){
            compounds.add(new GuestCountDownSaveRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set_count_down", 1, netif, countDownConfig));
        }

        if(localBridgeVo != null){
            compounds.add(new LocalBridgeRequestVo("SYNO.Core.Network.LocalBridge", "set", 1, "gbr0", localBridgeVo));
        }

        return doCompoundRequest(compounds);
    }

    /**
     * Saves main and guest Wi-Fi, guest count-downs and the guest bridge in one compound call.
     * With hotspot v2 each set carries a flag that is true only on the last Wi-Fi set: the last
     * main interface when there are no guest configs, otherwise the last guest interface. For
     * example, two main configs and one guest config give false, false, true. Version 2 also
     * appends reload_guest_rule after the Wi-Fi sets.
     */
    public BaseVo<CompoundResultVo> saveAllWifiCompoundRequest(WifiConfigVo[] wifiConfigVos,
                                                               WifiConfigVo[] guestWifiConfigVos,
                                                               GuestCountDownConfigVo[] countDownConfigVos,
                                                               LocalBridgeVo localBridgeVo) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();

        boolean supportWifiHotspotV2 = getWebApiCapability().supportWifiHotspotV2();
        for (int i = 0; i < wifiConfigVos.length; i++) {
            String netif = wifiConfigVos[i].getNetIf();
            // The netif is read from the input element before buildWifiConfig produces the object
            // that is actually sent.
            WifiConfigVo wifiConfigVo = WifiConfigVo.buildWifiConfig(wifiConfigVos[i]);
            if (supportWifiHotspotV2) {
                // For example, with three main configs and an empty guest array, only i equal to 2
                // yields true.
                boolean alive = i == wifiConfigVos.length - 1 && guestWifiConfigVos.length == 0;
                compounds.add(new WiFiSaveRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 2, netif, alive, wifiConfigVo));
            } else {
                compounds.add(new WiFiSaveRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 1, netif, wifiConfigVo));
            }
        }

        for (int i = 0; i < guestWifiConfigVos.length; i++) {
            String netif = guestWifiConfigVos[i].getNetIf();
            WifiConfigVo wifiConfigVo = WifiConfigVo.buildGuestWifiConfig(guestWifiConfigVos[i]);
            if (supportWifiHotspotV2) {
                boolean alive = i == guestWifiConfigVos.length - 1;
                compounds.add(new WiFiSaveRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 2, netif, alive, wifiConfigVo));
            } else {
                compounds.add(new WiFiSaveRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set", 1, netif, wifiConfigVo));
            }
        }

        if (supportWifiHotspotV2) {
            compounds.add(new CompoundRequestVo("SYNO.Core.Network.Wifi.Hotspot", "reload_guest_rule", 1));
        }

        for (GuestCountDownConfigVo countDownConfigVo : countDownConfigVos) {
            String netif = countDownConfigVo.getNetIf();
            // The interface name is taken off the caller's config object and passed as the request
            // argument instead. The object is changed in place, so after this call its netif is
            // null.
            countDownConfigVo.setNetIf(null);
            compounds.add(new GuestCountDownSaveRequestVo("SYNO.Core.Network.Wifi.Hotspot", "set_count_down", 1, netif, countDownConfigVo));
        }

        // The guest bridge is written last when given.
        if(localBridgeVo != null){
            compounds.add(new LocalBridgeRequestVo("SYNO.Core.Network.LocalBridge", "set", 1, "gbr0",  localBridgeVo));
        }

        return doCompoundRequest(compounds);
    }

    /**
     * Connection status, the WAN gateway list for the IP version and network info at indices 0 to
     * 2, with load balance info appended at 3 when supported.
     */
    public BaseVo<CompoundResultVo> getConnectionStatusCompoundRequest(String ipVersion) throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();

        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.ConnectionStatus", "get", 1));
        compounds.add(new GatewayListRequestVo("SYNO.Core.Network.Router.Gateway.List", "get", 1, ipVersion, "wan"));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network", "get", 1));
        if(getWebApiCapability().supportLoadBalance()){
            compounds.add(new CompoundRequestVo("SYNO.Core.Network.SmartWAN.LoadBalanceInfo", "get", 1));
        }

        return doCompoundRequest(compounds);
    }

    /**
     * Connection status as a one-entry compound.
     */
    public BaseVo<CompoundResultVo> getConnectionStatusRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.ConnectionStatus", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Smart WAN general settings as a one-entry compound.
     */
    public BaseVo<CompoundResultVo> getSmartWanGeneralRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.SmartWAN.General", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Connection screen data as fifteen entries with no optional ones, so the indices are fixed.
     * In order: smart WAN general, IPv4 gateways and gateway list, Ethernet and PPPoE lists, Wi-Fi
     * client and USB modem lists, IPv6 gateways and gateway list, eth0, the four VPN lists with
     * status, and connection status last.
     */
    public BaseVo<CompoundResultVo> getConnectionCompoundRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();

        compounds.add(new CompoundRequestVo("SYNO.Core.Network.SmartWAN.General", "get", 1));
        compounds.add(new SmartWanGatewayRequestVo("SYNO.Core.Network.SmartWAN.Gateway", "list", 1, "ipv4"));
        compounds.add(new GatewayListRequestVo("SYNO.Core.Network.Router.Gateway.List", "get", 1,
                "ipv4", "all"));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Ethernet", "list", 1));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.PPPoE", "list", 2));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Wifi.Client", "list", 1));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.USBModem", "list", 1));
        compounds.add(new SmartWanGatewayRequestVo("SYNO.Core.Network.SmartWAN.Gateway", "list", 1, "ipv6"));
        compounds.add(new GatewayListRequestVo("SYNO.Core.Network.Router.Gateway.List", "get", 1,
                "ipv6", "all"));
        compounds.add(new EthernetRequestVo("SYNO.Core.Network.Ethernet", "get", 1, "eth0"));
        compounds.add(new AdditionalRequestVo("SYNO.Core.Network.VPN.PPTP", "list", 1, new String[] {"status"}));
        compounds.add(new AdditionalRequestVo("SYNO.Core.Network.VPN.OpenVPNWithConf", "list", 1, new String[] {"status"}));
        compounds.add(new AdditionalRequestVo("SYNO.Core.Network.VPN.OpenVPN", "list", 1, new String[] {"status"}));
        compounds.add(new AdditionalRequestVo("SYNO.Core.Network.VPN.L2TP", "list", 1, new String[] {"status"}));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.ConnectionStatus", "get", 1));

        return doCompoundRequest(compounds);
    }

    /**
     * Port forwarding with upnp set true in the request's values map, then topology.
     */
    public BaseVo<CompoundResultVo> getPFListCompoundRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        Map<String, Boolean> values = new HashMap<>();
        values.put("upnp", true);
        compounds.add(new PortForwardingRequestVo("SYNO.Core.Network.Router.PortForward", "get", 1, values));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.Topology", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Firewall rules: version 1 loads the rules for ifName, while version 2 gets all rules without
     * using ifName. Topology follows, and forward rules are added last when supported.
     */
    public BaseVo<CompoundResultVo> getFWRulesCompoundRequest(String ifName) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        if (!getWebApiCapability().supportFirewallV2()) {
            compounds.add(new FirewallRuleRequestVo("SYNO.Core.Security.Firewall.Rules", "load", 1, ifName));
        } else {
            compounds.add(new CompoundRequestVo("SYNO.Core.Security.Firewall.Rules", "get", 2));
        }
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Router.Topology", "get", 1));
        if (getWebApiCapability().supportFirewallForward()) {
            compounds.add(new CompoundRequestVo("SYNO.Core.Security.Firewall.Forward.Rules", "get", 1));
        }
        return doCompoundRequest(compounds);
    }

    /**
     * Whitelist at version 1 and blacklist at the version chosen the same way as
     * saveUrlBlockBlackList, so the reply format matches what that method writes.
     */
    public BaseVo<CompoundResultVo> getWhiteBlackListCompoundRequest() throws IOException{
        int api = 1;
        if (getMaxApiVersion("SYNO.Core.Network.UrlBlocker.BlackList") >= 2) {
            api = 2;
        }

        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.UrlBlocker.WhiteList", "get", 1));
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.UrlBlocker.BlackList", "get", api));
        return doCompoundRequest(compounds);
    }

    /**
     * Saves the full parental control rule list and the device's URL filter profile together. The
     * device set uses version 2 when advertised and passes the safe search flag to
     * URLBlockEditRequestVo.
     */
    public BaseVo<CompoundResultVo> savePCDeviceCompoundRequest(List<ParentalControlListVo.ParentalControlRule> pcList,
                                                                String deviceId, String customizedProfileId,
                                                                boolean enableSafeSearch) throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();

        compounds.add(new PCRulesSaveRequestVo("SYNO.Core.Network.Router.ParentalControl", "set", 1, pcList));
        int api = 1;
        if (getMaxApiVersion("SYNO.Core.Network.UrlBlocker.Device") >= 2) {
            api = 2;
        }
        compounds.add(new URLBlockEditRequestVo("SYNO.Core.Network.UrlBlocker.Device", "set", api, deviceId, customizedProfileId, enableSafeSearch));

        return doCompoundRequest(compounds);
    }

    /**
     * Writes the parental control and URL blocker default policies together, each with its own
     * profile id and safe search flag.
     */
    public BaseVo<CompoundResultVo> savePCDefaultPolicyCompoundRequest(String pcCustomizedProfileId, boolean pcEnableSafeSearch,
                                                                       String urlCustomizedProfileId, boolean urlEnableSafeSearch) throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();

        compounds.add(new PCDefaultPolicySaveRequestVo("SYNO.Core.Network.Router.ParentalControl.DefaultPolicy",
                "set", 1, pcCustomizedProfileId, pcEnableSafeSearch));
        compounds.add(new URLBlockDefaultPolicySaveRequestVo("SYNO.Core.Network.UrlBlocker.DefaultPolicy",
                "set", 1, urlCustomizedProfileId, urlEnableSafeSearch));

        return doCompoundRequest(compounds);
    }

    /**
     * Saves the remaining parental control rules and removes the device from the URL blocker
     * device list in one compound call.
     */
    public BaseVo<CompoundResultVo> removePCDeviceCompoundRequest(List<ParentalControlListVo.ParentalControlRule> pcList, String deviceId) throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new PCRulesSaveRequestVo("SYNO.Core.Network.Router.ParentalControl", "set", 1, pcList));
        compounds.add(new URLBlockRemoveRequestVo("SYNO.Core.Network.UrlBlocker.DeviceList", "remove", 1, new String[]{deviceId}));
        return doCompoundRequest(compounds);
    }

    /**
     * Adds a wake-on-LAN device by JSON-quoted MAC; host is sent only when non-null.
     */
    public BaseVo wolDeviceAdd(String mac, String hostname) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("mac", gson.toJson(mac)));
        if (hostname != null) {
            paramList.add(new BasicKeyValuePair("host", gson.toJson(hostname)));
        }
        Response response = doWebApiQuery("SYNO.Core.Network.WOL", "add_device", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);
        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * One delete_device entry per MAC. A null or empty list sends an empty compound.
     */
    public BaseVo<CompoundResultVo> wolDeviceRemove(List<String> macList) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();

        if (macList != null) {
            for (String mac : macList) {
                compounds.add(new WakeOnLanDeleteRequestVo("SYNO.Core.Network.WOL", "delete_device", 1, mac));
            }
        }

        return doCompoundRequest(compounds);
    }

    /**
     * Sends a wake request to the JSON-quoted MAC.
     */
    public BaseVo wolDeviceWake(String mac) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("mac", gson.toJson(mac)));
        Response response = doWebApiQuery("SYNO.Core.Network.WOL", "wake", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);
        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Wake-on-LAN devices for the given hosts, plus all devices at the highest NSM version.
     */
    public BaseVo<CompoundResultVo> wolCompoundRequest(boolean manual, List<String> hosts) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new WakeOnLanRequestVo("SYNO.Core.Network.WOL", "get_devices", 1, manual, hosts));
        compounds.add(new NSMDeviceRequestVo("SYNO.Core.Network.NSM.Device", "get", getMaxApiVersion("SYNO.Core.Network.NSM.Device"), "all", "basic"));
        return doCompoundRequest(compounds);
    }

    /**
     * Returns the protocol map data unwrapped, unlike the calls that return a BaseVo.
     */
    public AppInfoMapVo getAppInfoMapRequest() throws IOException {
        Gson gson = new Gson();
        Response response = doWebApiQuery("SYNO.Core.NGFW.Traffic.Protocol", "get", 1, null);
        Type type = new TypeToken<BaseVo<AppInfoMapVo> >(){}.getType();
        BaseVo<AppInfoMapVo> result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), type);

        if(result.getSuccess()){
            return result.getData();
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Cancels a pending automatic upgrade.
     */
    public BaseVo<CompoundResultVo> upgradeAutoUpgradeCancelRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Core.Upgrade.AutoUpgrade", "cancel", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * The three download wrappers share upgradeServerDownloadRequest, which sends the method to
     * the mesh or core download API depending on mesh upgrade support.
     */
    public BaseVo<CompoundResultVo> upgradeServerDownloadStart() throws IOException{
        return upgradeServerDownloadRequest("start");
    }

    public BaseVo<CompoundResultVo> upgradeServerDownloadCheck() throws IOException{
        return upgradeServerDownloadRequest("check");
    }

    public BaseVo<CompoundResultVo> upgradeServerDownloadCancel() throws IOException{
        return upgradeServerDownloadRequest("cancel");
    }

    private BaseVo<CompoundResultVo> upgradeServerDownloadRequest(String method) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        String api = getWebApiCapability().supportMeshUpgrade() ? "SYNO.Mesh.Upgrade.Download" : "SYNO.Core.Upgrade.Server.Download";
        compounds.add(new CompoundRequestVo(api, method, 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Checks for an update. With mesh upgrade support it uses the mesh patch check, at version 2
     * when the no-patch-download state is supported; otherwise it uses the core server check at
     * version 1.
     */
    public BaseVo<CompoundResultVo> updateServerCheckRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();

        int api = 1;
        String type;
        if (getWebApiCapability().supportMeshUpgrade()) {
            type = "SYNO.Mesh.Upgrade.Patch";
            if (getWebApiCapability().supportMeshUpgradeStateOfNoPatchDownload()) {
                api = 2;
            }
        } else {
            type = "SYNO.Core.Upgrade.Server";
        }

        compounds.add(new CompoundRequestVo(type, "check", api));
        return doCompoundRequest(compounds);
    }

    /**
     * Download progress, upgrade status and auto upgrade status, in that order. When
     * hasUpgradeStatusMeshVersionNotEqual holds, upgrade status uses version 2 and mesh system
     * info is added at index 3.
     */
    public BaseVo<CompoundResultVo> updateStatusRequest(boolean connectToServer) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo(getWebApiCapability().supportMeshUpgrade() ? "SYNO.Mesh.Upgrade.Download" : "SYNO.Core.Upgrade.Server.Download", "progress", 1));
        compounds.add(new CompoundRequestVo(getWebApiCapability().supportMeshUpgrade() ? "SYNO.Mesh.Upgrade" : "SYNO.Core.Upgrade", "status", getWebApiCapability().hasUpgradeStatusMeshVersionNotEqual() ? 2 : 1));
        compounds.add(new CompoundRequestVo("SYNO.Core.Upgrade.AutoUpgrade", "status", 1));
        if (getWebApiCapability().hasUpgradeStatusMeshVersionNotEqual()){
            compounds.add(new CompoundRequestVo("SYNO.Mesh.System.Info", "get", 1));
        }
        return doCompoundRequest(compounds);
    }

    /**
     * Upgrade progress on the mesh or core API, at version 2 when the new step is supported.
     */
    public BaseVo<CompoundResultVo> updateProgressRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo(getWebApiCapability().supportMeshUpgrade() ? "SYNO.Mesh.Upgrade" : "SYNO.Core.Upgrade", "progress", getWebApiCapability().hasUpgradeProgressNewStep() ? 2 : 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Starts the upgrade with type server on the mesh or core API.
     */
    public BaseVo updateStartRequest() throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("type", "server"));
        Response response = doWebApiQuery(getWebApiCapability().supportMeshUpgrade() ? "SYNO.Mesh.Upgrade" : "SYNO.Core.Upgrade", "start", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);
        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Reads the upgrade settings at version 2.
     */
    public BaseVo<CompoundResultVo> updateSettingRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Core.Upgrade.Setting", "get", 2));
        return doCompoundRequest(compounds);
    }

    /**
     * Writes the upgrade settings at version 2. The two type fields use their toString form, while
     * the flag and the schedule are JSON-encoded.
     */
    public BaseVo saveUpgradeSettingRequest(UpgradeSettingVo upgradeSetting) throws IOException{
        Gson gson = new Gson();
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("upgrade_type", upgradeSetting.getUpgradeType().toString()));
        paramList.add(new BasicKeyValuePair("autoupdate_enable", gson.toJson(upgradeSetting.isAutoUpdateEnable())));
        paramList.add(new BasicKeyValuePair("autoupdate_type", upgradeSetting.getAutoUpdateType().toString()));
        paramList.add(new BasicKeyValuePair("schedule", gson.toJson(upgradeSetting.getSchedule())));

        Response response = doWebApiQuery("SYNO.Core.Upgrade.Setting", "set", 2, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);
        if(result.getSuccess()){
            return result;
        }else{
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Add the AP to current mesh network.
     */
    public BaseVo meshSetupStartRequest(List<String> bssidList, List<String> customNames) throws IOException {

        Gson gson = new Gson();

        // Version 1 start: the BSSIDs and their custom names are sent as two separate JSON arrays.
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("bssid_list", gson.toJson(bssidList)));
        paramList.add(new BasicKeyValuePair("custom_name", gson.toJson(customNames)));

        Response response = doWebApiQuery("SYNO.Mesh.Setup.Addition", "start", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (result.getSuccess()) {
            return result;
        } else {
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Add the AP to current mesh network.
     */
    public BaseVo meshSetupStartV2Request(List<MeshSetupV2RequestVo> ethernetSetupInfoList,
                                          List<MeshSetupV2RequestVo> wirelessSetupInfoList) throws IOException {

        Gson gson = new Gson();

        // Version 2 start: the Ethernet setup list is encrypted as a JSON string, while the
        // wireless list is sent plain. The encrypted pair's name is used as the form key.
        List<BasicKeyValuePair> paramList = new ArrayList<>();
        BasicKeyValuePair keyValuePair = encryptParam("ethernet_setup_info_list",
                gson.toJson(ethernetSetupInfoList));
        paramList.add(new BasicKeyValuePair(keyValuePair.first, keyValuePair.second));
        paramList.add(new BasicKeyValuePair("wireless_setup_info_list", gson.toJson(wirelessSetupInfoList)));

        Response response = doWebApiQuery("SYNO.Mesh.Setup.Addition", "start", 2, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (result.getSuccess()) {
            return result;
        } else {
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Scan results at version 2 with Ethernet mesh setup support, otherwise at version 1.
     */
    public BaseVo<CompoundResultVo> meshSetupScanRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        int api = getWebApiCapability().supportEthernetSetupMesh() ? 2 : 1;
        compounds.add(new CompoundRequestVo("SYNO.Mesh.Setup.Scan.Result", "get", api));
        return doCompoundRequest(compounds);
    }

    /**
     * Version of the progress entry: 3 with Ethernet mesh setup, else 2 with the no-patch-download
     * add state, else 1. The Ethernet check wins when both hold.
     */
    public BaseVo<CompoundResultVo> meshSetupStatusRequest() throws IOException {
        int api = 1;
        if (getWebApiCapability().supportEthernetSetupMesh()) {
            api = 3;
        } else if (getWebApiCapability().supportMeshAddStateOfNoPatchDownload()) {
            api = 2;
        }

        List<CompoundRequestVo> compounds = new ArrayList<>();
        // 0
        compounds.add(new CompoundRequestVo("SYNO.Mesh.Setup.Status", "get", 1));
        // 1
        compounds.add(new CompoundRequestVo("SYNO.Mesh.Setup.Addition.Progress", "get", api));
        // 2
        compounds.add(new CompoundRequestVo("SYNO.Mesh.Upgrade.Patch.Check", "equal", 1));
        // 3
        compounds.add(new CompoundRequestVo("SYNO.Core.Network.Wifi.Hotspot", "get_hw_wifi_onoff", 1));

        return doCompoundRequest(compounds);
    }

    /**
     * Removes the listed mesh nodes.
     */
    public BaseVo<CompoundResultVo> meshRemoveRequest(List<Integer> nodeIdList) throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new MeshInfoRequstVo("SYNO.Mesh.Setup.Removal", "remove", 1, nodeIdList));
        return doCompoundRequest(compounds);
    }

    /**
     * Node list at index 0 and mesh status at index 1.
     */
    public BaseVo<CompoundResultVo> meshNodeListRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        //0
        compounds.add(new CompoundRequestVo("SYNO.Mesh.Node.List", "get", 1));
        //1
        compounds.add(new CompoundRequestVo("SYNO.Mesh.Status", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Network info for the nodes, at version 2 when supported.
     */
    public BaseVo<CompoundResultVo> meshNetworkInfoRequest(List<Integer> nodeIdList) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new MeshInfoRequstVo("SYNO.Mesh.Network.Info", "get",
                getWebApiCapability().supportMeshNetworkInfoV2() ? 2 : 1, nodeIdList));
        return doCompoundRequest(compounds);
    }

    /**
     * Confirms the mesh Wi-Fi adjustment.
     */
    public BaseVo<CompoundResultVo> meshNetworkAdjustWifiRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Mesh.Network.AdjustWifi", "confirm", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * System info and names for the nodes, then the overall mesh status.
     */
    public BaseVo<CompoundResultVo> meshSystemInfoRequest(List<Integer> nodeIdList) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        //0
        compounds.add(new MeshInfoRequstVo("SYNO.Mesh.System.Info", "get", 1, nodeIdList));
        //1
        compounds.add(new MeshInfoRequstVo("SYNO.Mesh.Name", "get", 1, nodeIdList));
        //2
        compounds.add(new CompoundRequestVo("SYNO.Mesh.Status", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Utilization for the listed nodes.
     */
    public BaseVo<CompoundResultVo> meshSystemUtilizationRequest(List<Integer> nodeIdList) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new MeshInfoRequstVo("SYNO.Mesh.System.Utilization", "get", 1, nodeIdList));
        return doCompoundRequest(compounds);
    }

    /**
     * For one node, its online wireless devices at the highest NSM version, then its station flow.
     */
    public BaseVo<CompoundResultVo> meshStationFlowRequest(int nodeId) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new MeshNsmDeviceRequestVo("SYNO.Core.Network.NSM.Device", "get", getMaxApiVersion("SYNO.Core.Network.NSM.Device"), Collections.singletonList(nodeId), "wireless", "online"));
        compounds.add(new MeshStationFlowRequestVo("SYNO.Mesh.Station.Flow", "get", 1, nodeId));
        return doCompoundRequest(compounds);
    }

    /**
     * Renames nodes, sending the name list as JSON.
     */
    public BaseVo meshNameSetRequest(List<MeshNameVo.NameBean> nodes) throws IOException {
        Gson gson = new Gson();

        List<BasicKeyValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicKeyValuePair("nodes", gson.toJson(nodes)));

        Response response = doWebApiQuery("SYNO.Mesh.Name", "set", 1, paramList);
        BaseVo result = gson.fromJson(new BufferedReader(new InputStreamReader(response.body().byteStream())), BaseVo.class);

        if (result.getSuccess()) {
            return result;
        } else {
            throw new WebApiException(result.getError().getCode());
        }
    }

    /**
     * Starts or stops LED blinking on the nodes; start selects the method.
     */
    public BaseVo meshLedBlink(List<Integer> nodeIdList, boolean start) throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new MeshInfoRequstVo("SYNO.Mesh.Led.Blink", start ? "start" : "stop", 1, nodeIdList));
        return doCompoundRequest(compounds);
    }

    /**
     * Turns one node's LED on or off.
     */
    public BaseVo meshLedSet(int nodeId, boolean isOn) throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new MeshLedSetRequestVo("SYNO.Mesh.Led.Status", "set", 1, nodeId, isOn));
        return doCompoundRequest(compounds);
    }

    /**
     * Mesh status and LED status for the same nodes.
     */
    public BaseVo<CompoundResultVo> meshActionStatusRequest(List<Integer> nodeIdList) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new MeshInfoRequstVo("SYNO.Mesh.Status", "get", 1, nodeIdList));
        compounds.add(new MeshInfoRequstVo("SYNO.Mesh.Led.Status", "get", 1, nodeIdList));
        return doCompoundRequest(compounds);
    }

    /**
     * Reboots the listed nodes.
     */
    public BaseVo meshReboot(List<Integer> nodeIdList) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new MeshInfoRequstVo("SYNO.Mesh.System", "reboot", 1, nodeIdList));
        return doCompoundRequest(compounds);
    }

    /**
     * Starts the mesh equal upgrade.
     */
    public BaseVo<CompoundResultVo> meshUpgradeEqualRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Mesh.Upgrade.Equal", "start", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Mesh system info with no node list.
     */
    public BaseVo<CompoundResultVo> meshSystemInfoGetRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Mesh.System.Info", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Synology account register and login
     */
    public BaseVo<CompoundResultVo> synologyAccountRegisterRequest(String email,
                                                                   String password,
                                                                   String fullName,
                                                                   String quickConnectId,
                                                                   boolean subscribe) throws IOException {
        // Register at index 0 and login at index 1, both at version 2. The password is encrypted
        // once and the same encrypted pair is added to both entries, so a single encryption
        // request serves both.
        List<CompoundRequestVo> compounds = new ArrayList<>();
        // 0
        compounds.add(new SynologyAccountRegisterRequestVo("SYNO.Core.MyDSCenter",
                "register", 2, email, fullName, quickConnectId, subscribe));
        // 1
        compounds.add(new SynologyAccountLoginRequestVo("SYNO.Core.MyDSCenter",
                "login", 2, email));

        Gson gson = new Gson();
        JsonArray jsonArray = gson.toJsonTree(compounds).getAsJsonArray();
        BasicKeyValuePair pair = encryptParam("password", password);
        jsonArray.get(0).getAsJsonObject().add(pair.first, gson.toJsonTree(pair.second));
        jsonArray.get(1).getAsJsonObject().add(pair.first, gson.toJsonTree(pair.second));

        // Sent with stop_when_error true, unlike the login-only call.
        return doCompoundRequest(jsonArray.toString(), true);
    }

    public BaseVo<CompoundResultVo> synologyAccountLoginRequest(String email,
                                                                String password) throws IOException {
        // Login alone, with the encrypted password added after serialization and stop_when_error
        // false.
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new SynologyAccountLoginRequestVo("SYNO.Core.MyDSCenter",
                "login", 2, email));

        Gson gson = new Gson();
        JsonArray jsonArray = gson.toJsonTree(compounds).getAsJsonArray();
        BasicKeyValuePair pair = encryptParam("password", password);
        jsonArray.get(0).getAsJsonObject().add(pair.first, gson.toJsonTree(pair.second));

        return doCompoundRequest(jsonArray.toString());
    }

    /**
     * Queries the account state at version 2.
     */
    public BaseVo<CompoundResultVo> synologyAccountQueryRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Core.MyDSCenter",
                "query", 2));
        return doCompoundRequest(compounds);
    }


    /**
     * Sets the server alias and region at index 0, with force set when migrating, then sets the
     * same API to enabled at index 1. The call is sent with stop_when_error true.
     */
    public BaseVo<CompoundResultVo> quickConnectSetRequest(String serverName,
                                                           String region,
                                                           boolean migrate) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        QuickConnectSetRequest request =
                new QuickConnectSetRequest("SYNO.Core.QuickConnect",
                        "set_server_alias", 2, serverName, region);
        if (migrate) {
            request.setForce(true);
        }
        compounds.add(request);
        compounds.add(new CommonEnabledRequestVo("SYNO.Core.QuickConnect", "set", 2, true));
        return doCompoundRequest(compounds, true);
    }

    /**
     * Setup status: the same alias API's get at version 2, then upgrade status on the mesh or core
     * API at version 1. Mesh status and mesh setup status follow at indices 2 and 3 only with mesh
     * support.
     */
    public BaseVo<CompoundResultVo> ftiGetRequest() throws IOException {
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.Core.QuickConnect", "get", 2));
        compounds.add(new CompoundRequestVo(getWebApiCapability().supportMeshUpgrade() ?
                "SYNO.Mesh.Upgrade" : "SYNO.Core.Upgrade", "status", 1));
        if (supportMesh()) {
            compounds.add(new CompoundRequestVo("SYNO.Mesh.Status", "get", 1));
            compounds.add(new CompoundRequestVo("SYNO.Mesh.Setup.Status", "get", 1));
        }
        return doCompoundRequest(compounds);
    }

    /**
     * Safe Access Pro
     */

    public BaseVo<CompoundResultVo> safeAccessProfileListRequest(boolean device) throws IOException{
        // The device view fetches only config groups with interface and avatar fields. Otherwise
        // four entries are sent: config groups with device, time spent and reward fields, profiles
        // with schedule, then timeline and statistics from SafeAccessOverviewTimeLineRequestVo's
        // short constructor.
        List<CompoundRequestVo> compounds = new ArrayList<>();
        if (device) {
            compounds.add(new AdditionalRequestVo("SYNO.SafeAccess.AccessControl.ConfigGroup", "get", 1,
                    new String[]{"interface", "has_avatar", "last_update_avatar"}));
        } else {
            compounds.add(new AdditionalRequestVo("SYNO.SafeAccess.AccessControl.ConfigGroup", "get", 1,
                    new String[]{"device", "interface", "total_timespent", "reward", "has_avatar", "last_update_avatar"}));
            compounds.add(new AdditionalRequestVo("SYNO.SafeAccess.AccessControl.Profile", "get", 1,
                    new String[]{"schedule"}));
            compounds.add(new SafeAccessOverviewTimeLineRequestVo("SYNO.SafeAccess.Overview.Timeline", "get", 1));
            compounds.add(new SafeAccessOverviewTimeLineRequestVo("SYNO.SafeAccess.Overview.Statistics", "get", 1));
        }
        return doCompoundRequest(compounds);
    }

    /**
     * Creates a profile. For DEFAULT_DEVICES, one create request is built per network interface
     * type, each a new object with its own network; otherwise a single create is sent.
     */
    public BaseVo<CompoundResultVo> safeAccessProfileCreateRequest(ProfileApplyData profileApplyData) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        if (profileApplyData.getProfileType() == ProfileAddStepTypeFragment.ProfileAddType.DEFAULT_DEVICES) {
            for (String interfaceType : profileApplyData.getNetwork()) {
                SafeAccessProfileCreateRequestVo requestVo = generateSafeAccessProfileCreateRequest(profileApplyData, false);
                requestVo.setNetwork(interfaceType);
                compounds.add(requestVo);
            }
        } else {
            compounds.add(generateSafeAccessProfileCreateRequest(profileApplyData, false));
        }
        return doCompoundRequest(compounds);
    }

    /**
     * Builds the profile request: set at version 1 when isSet, otherwise create at version 2. The
     * name is left unset for DEFAULT_DEVICES, and the three safe search positions are copied only
     * when a SafeSearch object exists.
     */
    private SafeAccessProfileCreateRequestVo generateSafeAccessProfileCreateRequest(ProfileApplyData profileApplyData, boolean isSet) {
        SafeAccessProfileCreateRequestVo vo;
        if (isSet) {
            vo = new SafeAccessProfileCreateRequestVo("SYNO.SafeAccess.AccessControl.Profile", "set", 1);
            // A set targets only the first profile id in the list.
            vo.setProfileId(profileApplyData.getProfileId().get(0));
        } else {
            vo =  new SafeAccessProfileCreateRequestVo("SYNO.SafeAccess.AccessControl.Profile", "create", 2);
        }

        if (profileApplyData.getProfileType() != ProfileAddStepTypeFragment.ProfileAddType.DEFAULT_DEVICES) {
            vo.setName(profileApplyData.getProfileName());
        }
        vo.setEnableBlockTime(profileApplyData.isEnableBlockTime());
        vo.setEnableTimeQuota(profileApplyData.isEnableTimeQuota());
        vo.setEnableSafeSearch(profileApplyData.isEnableSafeSearch());
        SafeSearch safeSearch = profileApplyData.getSafeSearch();
        if (safeSearch != null) {
            vo.setSafeSearch(safeSearch.getBing().getPosition(),
                    safeSearch.getGoogle().getPosition(),
                    safeSearch.getYoutube().getPosition());
        }
        vo.setEnableFilter(profileApplyData.isEnableFilter());
        vo.setDefaultFilterConfigId(profileApplyData.getFilterConfigId());

        return vo;
    }

    /**
     * Updates an existing profile in one compound call, then uploads a new avatar, if any, in
     * separate requests. Both id lists must be non-null, or IllegalArgumentException is thrown
     * before any request. Block time and time quota go to every profile id, devices go to every
     * config group except for DEFAULT_DEVICES, and avatar removal goes to every config group.
     */
    public BaseVo<CompoundResultVo> safeAccessProfileSetRequest(ProfileApplyData profileApplyData, boolean save) throws IOException{
        if (profileApplyData.getProfileId() == null || profileApplyData.getConfigGroupId() == null) {
            throw new IllegalArgumentException();
        }

        List<CompoundRequestVo> compounds = new ArrayList<>();
        // With save, the profile set goes first in the compound.
        if (save) {
            compounds.add(generateSafeAccessProfileCreateRequest(profileApplyData, true));
        }

        if (profileApplyData.isEnableBlockTime()) {
            for (Integer profileId : profileApplyData.getProfileId()) {
                compounds.add(new SafeAccessScheduleSetRequestVo("SYNO.SafeAccess.AccessControl.Profile.Schedule.Blocktime",
                        "set", 1, profileId, profileApplyData.getSchedule().getMergedBlockTimes()));
            }
        }

        if (profileApplyData.isEnableTimeQuota()) {
            for (Integer profileId : profileApplyData.getProfileId()) {
                compounds.add(new SafeAccessTimeQuotaRequestVo("SYNO.SafeAccess.AccessControl.Profile.Schedule.Timequota",
                        "set", 1, profileId, profileApplyData.getTimeQuota().getQuotaList()));
            }
        }

        if (profileApplyData.getProfileType() != ProfileAddStepTypeFragment.ProfileAddType.DEFAULT_DEVICES) {
            for (Integer configGroupId : profileApplyData.getConfigGroupId()) {
                compounds.add(new SafeAccessDeviceSetRequestVo("SYNO.SafeAccess.AccessControl.ConfigGroup.Device",
                        "set", 1, configGroupId, profileApplyData.getDevices()));
            }
        }

        if (profileApplyData.isAvatarRemoved()) {
            for (Integer configGroupId : profileApplyData.getConfigGroupId()) {
                compounds.add(new SafeAccessConfigGroupRequestVo("SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar",
                        "remove", 1, configGroupId));
            }
        }

        BaseVo<CompoundResultVo> result = doCompoundRequest(compounds);

        // The upload runs only after the compound succeeded, because any failure there throws
        // before this point.
        if(profileApplyData.getAvatarUri() != null){
            safeAccessAvatarSetRequest(profileApplyData);
        }

        return result;
    }

    /**
     * Uploads the avatar once per config group as a multipart form with the routing keys set by
     * hand and the file attached as avatar under the file name blob. Only the HTTP status is
     * checked: a non-2xx reply logs the group id and throws IllegalStateException, which stops the
     * remaining uploads.
     */
    private void safeAccessAvatarSetRequest(ProfileApplyData profileApplyData) throws IOException{
        for (Integer configGroupId : profileApplyData.getConfigGroupId()) {
            // The same file, taken from the avatar URI's path, is read for each group.
            File imageFile = new File(profileApplyData.getAvatarUri().getPath());
            SyMultipartBuilder multipartBuilder = new SyMultipartBuilder()
                    .type(SyMultipartBuilder.FORM)
                    .addFormDataPart(API,"SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar")
                    .addFormDataPart(VERSION, Integer.toString(1))
                    .addFormDataPart(METHOD, "set")
                    .addFormDataPart("config_group_id", Integer.toString(configGroupId))
                    .addFormDataPart("avatar", "blob",
                            RequestBody.create(MediaType.parse("application/octet-stream"), imageFile));

            Response response = connect(getConnectURL("SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar",
                    1), multipartBuilder.build());
            if (!response.isSuccessful()) {
                Log.w("DS router", String.format("WebAPI [%s] set config_group_id [%s] error.",
                        "SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar",
                        Integer.toString(configGroupId)));
                throw new IllegalStateException();
            }
        }
    }

    /**
     * Lists devices that are available to config groups.
     */
    public BaseVo<CompoundResultVo> safeAccessAvailableDeviceRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.SafeAccess.AccessControl.ConfigGroup.Device.Available", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Lists all filter configs.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigListRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.SafeAccess.AccessControl.FilterConfig", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Full filter config with domain categories, domains and exception domains.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigGetRequest(Integer filterConfigId) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new SafeAccessFilterConfigRequestVo("SYNO.SafeAccess.AccessControl.FilterConfig", "get", 1,
                filterConfigId,
                new String[]{"domain_category", "domain", "exception_domain"}));
        return doCompoundRequest(compounds);
    }

    /**
     * The profiles that reference the config, then all profiles.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigGetRefProfileRequest(Integer filterConfigId) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new SafeAccessFilterConfigRequestVo("SYNO.SafeAccess.AccessControl.FilterConfig", "get", 1,
                filterConfigId,
                new String[]{"ref_profile_id"}));
        compounds.add(new CompoundRequestVo("SYNO.SafeAccess.AccessControl.Profile", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Reads the filter config colors.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigColorRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.SafeAccess.AccessControl.FilterConfig.Color", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Lists the domain categories.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigDomainCategoryListRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.SafeAccess.AccessControl.FilterConfig.DomainCategory.List", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Creates a filter config from its name and type only.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigCreateRequest(SafeAccessFilterConfigVo.FilterConfig filterConfig) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new SafeAccessFilterConfigCreateRequestVo("SYNO.SafeAccess.AccessControl.FilterConfig", "create", 1,
                filterConfig.getName(), filterConfig.getType()));
        return doCompoundRequest(compounds);
    }

    /**
     * Renames one filter config.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigRenameRequest(int filterConfigId, String name) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new SafeAccessFilterConfigSetRequestVo("SYNO.SafeAccess.AccessControl.FilterConfig", "set", 1,
                filterConfigId, name));
        return doCompoundRequest(compounds);
    }

    /**
     * Removes one filter config.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigRemoveRequest(int filterConfigId) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new SafeAccessFilterConfigRequestVo("SYNO.SafeAccess.AccessControl.FilterConfig", "remove", 1,
                filterConfigId));
        return doCompoundRequest(compounds);
    }

    /**
     * Writes categories, domains and exception domains for one config as three entries. The domain
     * entry passes null for exceptions and the exception entry passes null for domains, so each
     * entry carries one list.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterConfigSetRequest(SafeAccessFilterConfigVo.FilterConfig filterConfig) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new SafeAccessFilterConfigDomainCategorySetRequestVo("SYNO.SafeAccess.AccessControl.FilterConfig.DomainCategory",
                "set", 1, filterConfig.getFilterConfigId(), filterConfig.getDomainCategories()));
        compounds.add(new SafeAccessFilterConfigDomainSetRequestVo("SYNO.SafeAccess.AccessControl.FilterConfig.Domain",
                "set", 1, filterConfig.getFilterConfigId(), filterConfig.getDomains(), null));
        compounds.add(new SafeAccessFilterConfigDomainSetRequestVo("SYNO.SafeAccess.AccessControl.FilterConfig.ExceptionDomain",
                "set", 1, filterConfig.getFilterConfigId(), null, filterConfig.getExceptionDomains()));
        return doCompoundRequest(compounds);
    }

    /**
     * Writes only the exception domains.
     */
    public BaseVo<CompoundResultVo> safeAccessFilterSetExceptionRequest(int filterConfigId, List<String> domains) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(
                new SafeAccessFilterConfigDomainSetRequestVo("SYNO.SafeAccess.AccessControl.FilterConfig.ExceptionDomain",
                        "set", 1, filterConfigId, null, domains));
        return doCompoundRequest(compounds);
    }

    /**
     * Removes one profile.
     */
    public BaseVo<CompoundResultVo> safeAccessProfileRemoveRequest(int profileId) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new SafeAccessProfileRequestVo("SYNO.SafeAccess.AccessControl.Profile", "remove", 1, profileId));
        return doCompoundRequest(compounds);
    }

    /**
     * Reads the profile summary.
     */
    public BaseVo<CompoundResultVo> safeAccessProfileSummaryRequest() throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new CompoundRequestVo("SYNO.SafeAccess.AccessControl.Profile.Summary", "get", 1));
        return doCompoundRequest(compounds);
    }

    /**
     * Timeline for the offset, then time spent from the device API or the config group API
     * depending on device.
     */
    public BaseVo<CompoundResultVo> safeAccessOverviewTimeLineRequest(Integer configGroupId, int offsetDate, boolean device) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new SafeAccessOverviewTimeLineRequestVo("SYNO.SafeAccess.Overview.Timeline", "get", 1,
                configGroupId, offsetDate, device));
        compounds.add(new SafeAccessConfigGroupTimeSpentRequestVo(device ?
                "SYNO.SafeAccess.AccessControl.ConfigGroup.Device.TimeSpent" : "SYNO.SafeAccess.AccessControl.ConfigGroup.TimeSpent",
                "get", 1, configGroupId, offsetDate));
        return doCompoundRequest(compounds);
    }

    /**
     * Sets the ultra reward for a config group.
     */
    public BaseVo<CompoundResultVo> safeAccessRewardSetRequest(int configGroupId, SafeAccessRewardSetRequestVo.UltraRewardsBean ultraRewardsBean) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new SafeAccessRewardSetRequestVo("SYNO.SafeAccess.AccessControl.ConfigGroup.Reward.Ultra",
                "set", 1, configGroupId, ultraRewardsBean));
        return doCompoundRequest(compounds);
    }

    /**
     * Sets the pause flag on a config group.
     */
    public BaseVo<CompoundResultVo> safeAccessPauseSetRequest(int configGroupId, boolean enable) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();
        compounds.add(new SafeAccessPauseSetRequestVo("SYNO.SafeAccess.AccessControl.ConfigGroup",
                "set", 1, configGroupId, enable));
        return doCompoundRequest(compounds);
    }

    /**
     * Timeline in device mode and device time spent, both at offset 0.
     */
    public BaseVo<CompoundResultVo> safeAccessDeviceUsageRequest(int configGroupId) throws IOException{
        List<CompoundRequestVo> compounds = new ArrayList<>();

        compounds.add(new SafeAccessOverviewTimeLineRequestVo("SYNO.SafeAccess.Overview.Timeline", "get",
                1, configGroupId, 0, true));
        compounds.add(new SafeAccessConfigGroupTimeSpentRequestVo(
                "SYNO.SafeAccess.AccessControl.ConfigGroup.Device.TimeSpent",
                "get", 1, configGroupId, 0));
        return doCompoundRequest(compounds);
    }

    /**
     * Builds a GET URL for a group's avatar, with the routing keys and group id in the query and
     * the timestamp as v, so a new timestamp gives a different URL. Any failure while building,
     * such as an unsupported version or a missing login URL, returns null.
     */
    public URL getSafeAccessAvatarUrl(int configGroupId, long timestamp) {
        List<BasicKeyValuePair> params = new ArrayList<>();
        params.add(new BasicKeyValuePair(API,"SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar"));
        params.add(new BasicKeyValuePair(METHOD, "get"));
        params.add(new BasicKeyValuePair(VERSION, Integer.toString(1)));
        params.add(new BasicKeyValuePair("config_group_id", Integer.toString(configGroupId)));
        params.add(new BasicKeyValuePair("v", Long.toString(timestamp)));

        String query = buildQuery(params);

        try {
            URL url = getConnectURL("SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar", 1);
            // The query is appended after a question mark to the URL's string form.
            URL urlWithParams = new URL(url.toString() + "?" + query);
            return urlWithParams;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Joins the pairs as name=value separated by &, in list order and without percent-encoding, so
     * values must already be URL-safe. For example, a=1 and b=2 give a=1&b=2, and a null or empty
     * list gives an empty string.
     */
    private String buildQuery(List<BasicKeyValuePair> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (BasicKeyValuePair param : params) {
            // An ampersand is added only between pairs, never before the first one.
            if (stringBuilder.length() != 0) {
                stringBuilder.append('&');
            }

            String name = param.first;
            String value = param.second;

            stringBuilder.append(name);
            stringBuilder.append('=');
            stringBuilder.append(value);
        }

        return stringBuilder.toString();
    }

    /**
     * Log list starting at offset, filtered by the start and end dates and the priority list.
     */
    public BaseVo<CompoundResultVo> safeAccessLogListRequest(String startDate,
                                                             String endDate,
                                                             String[] filterPriority,
                                                             int offset) throws IOException{

        List<CompoundRequestVo> compounds = new ArrayList<>();
        SafeAccessLogListRequestVo safeAccessLogListRequestVo =
                new SafeAccessLogListRequestVo("SYNO.SafeAccess.Log", "list", 1, offset, 100,
                        startDate, endDate, filterPriority);
        compounds.add(safeAccessLogListRequestVo);

        return doCompoundRequest(compounds);
    }
}
