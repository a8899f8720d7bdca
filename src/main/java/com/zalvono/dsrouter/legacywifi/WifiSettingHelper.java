/*
 * Wraps the router web API calls used by the Wi-Fi settings screens and checks security fields
 * before saving. Each request method starts a WebApiTask whose taskBody runs the blocking call
 * through the shared WebApiConnectionManager, and whose callbacks pass a permission failure, an
 * error string or the parsed result to the listener, skipping the listener when it is null.
 * getAllStatus reads one compound response by fixed positions and picks a single outcome callback.
 * The validation helpers return string resource ids, with 0 meaning the config passed. needLogout
 * asks whether the phone is currently on one of the given BSSIDs.
 */
package com.zalvono.dsrouter.legacywifi;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.util.IPUtil;
import com.zalvono.dsrouter.core.webapi.SystemApi;
import com.zalvono.dsrouter.legacy.data.WifiSecurity;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.ConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.util.WiFiUtil;
import com.zalvono.dsrouter.legacy.vos.GuestCountDownConfigVo;
import com.zalvono.dsrouter.legacy.vos.GuestCountDownVo;
import com.zalvono.dsrouter.legacy.vos.HWWifiOnOffVo;
import com.zalvono.dsrouter.legacy.vos.LocalBridgeVo;
import com.zalvono.dsrouter.legacy.vos.MeshNetworkInfoVo;
import com.zalvono.dsrouter.legacy.vos.MeshSwapBackhaulVo;
import com.zalvono.dsrouter.legacy.vos.MeshSystemInfoVo;
import com.zalvono.dsrouter.legacy.vos.WifiConfigVo;
import com.zalvono.dsrouter.legacy.vos.WifiStatus;
import com.zalvono.dsrouter.legacy.vos.WifiStatusVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WifiSettingHelper {

    /**
     * Shared singleton connection manager used by every task here; saveAllWifi changes its timeout
     * for the duration of one request.
     */
    private WebApiConnectionManager mCM;
    public WifiSettingHelper() {
        mCM = WebApiConnectionManager.getInstance();
    }

    /**
     * With isNoUnLimit false the list has six entries and position 0 is the unlimited choice; with
     * it true there are five and position 0 is one hour, so a selected position means a different
     * duration depending on the flag.
     */
    public static ArrayList<String> getCountDownItems(boolean isNoUnLimit) {
        ArrayList<String> items = new ArrayList<>();
        Context context = CoreModule.applicationContext;
        if(!isNoUnLimit) {
            items.add(context.getString(R.string.guest_time_unlimited));
        }
        items.add(context.getString(R.string.guest_time_one_hour));
        items.add(context.getString(R.string.guest_time_three_hour));
        items.add(context.getString(R.string.guest_time_eight_hour));
        items.add(context.getString(R.string.guest_time_one_day));
        items.add(context.getString(R.string.guest_time_one_week));

        return items;
    }

    /**
     * Returns a string resource id; the hint text differs only by whether the router reports
     * support for hex WPA PSK passwords.
     */
    public static int getWPAPasswordLimitHintString(WebApiConnectionManager connectionManager) {
        if(connectionManager.getWebApiCapability().supportWPAPSKHexPassword()) {
            return R.string.wireless_password_wpa_limit_with_hex;
        } else {
            return R.string.wireless_password_wpa_limit;
        }
    }

    /**
     * Reads the compound result by position: 0 hardware Wi-Fi switch, 1 local bridge, 2 Wi-Fi
     * status, 3 guest countdown, and on mesh routers 4 mesh system, 5 mesh network and 6 backhaul
     * swap state. For a run that completes with a non-null listener, exactly one of
     * onWifiHWSwitchNotOn, onMeshVersionNotAlign or onGetWifiStatusSuccess is called.
     */
    public void getAllStatus(final OnGetWifiMeshStatusListener listener) {
        new WebApiTask<BaseVo<CompoundResultVo>>() {

            @Override public BaseVo<CompoundResultVo> taskBody() throws IOException {
                return mCM.getWifiMeshStatusCompoundRequest();
            }

            @Override public void onNoPermission() {
                if(listener != null){
                    listener.onGetWifiStatusNoPermission();
                }
            }

            @Override public void onShowError(String error) {
                if(listener !=  null){
                    listener.onGetWifiStatusFail(error);
                }
            }

            @Override public void onComplete(BaseVo<CompoundResultVo> vo) {
                if(listener != null){
                    List<CompoundResultVo.CompoundResult> results = vo.getData().getResult();
                    HWWifiOnOffVo onOffVo = results.get(0).getDataByClassType(HWWifiOnOffVo.class);
                    LocalBridgeVo localBridgeVo = results.get(1).getDataByClassType(LocalBridgeVo.class);
                    // When the hardware switch is off, the method returns before any status or
                    // mesh entry is read, so the listener gets only onWifiHWSwitchNotOn.
                    if (!onOffVo.isHWWifiOn()) {
                        listener.onWifiHWSwitchNotOn();
                        return;
                    }

                    List<WifiStatus> wifiStatusList = WifiStatusVo.fromCompoundResult(results.get(2)).getWifiStatus();
                    GuestCountDownVo guestCountDownVo = results.get(3).getDataByClassType(GuestCountDownVo.class);
                    for(WifiStatus wifiStatus : wifiStatusList){
                        // The single guest countdown value from position 3 is copied onto every
                        // status entry, so all bands report the same guest time left.
                        wifiStatus.setGuestTimeLeft(guestCountDownVo.getCountDownSecs());
                    }

                    // check mesh if need to lock
                    boolean needLockDueToMeshError = false;
                    int meshNodeCount = 0;
                    MeshSystemInfoVo meshSystemInfoVo;
                    String baseFwVerMajor;
                    // Starts as an empty object rather than null so routers without mesh still
                    // hand the listener a non-null MeshNetworkInfoVo, with meshNodeCount left at
                    // 0.
                    MeshNetworkInfoVo meshNetworkInfoVo = new MeshNetworkInfoVo();
                    boolean toLockDueToBackhaulAlreadySwapped = false;
                    if(RouterInfoManager.INSTANCE.getRouterInfo().isSupportMesh()){
                        meshSystemInfoVo = results.get(4).getDataByClassType(MeshSystemInfoVo.class);
                        meshNetworkInfoVo = results.get(5).getDataByClassType(MeshNetworkInfoVo.class);
                        meshNodeCount = meshSystemInfoVo.getNodes().size();
                        // The node with id 0 supplies the reference firmware major version; if no
                        // node has id 0 the reference stays null.
                        baseFwVerMajor = null;
                        for(MeshSystemInfoVo.NodesBean bean : meshSystemInfoVo.getNodes()){
                            if(bean.getNodeId() == 0){
                                baseFwVerMajor = bean.getFirmwareMajorVersion();
                                break;
                            }
                        }
                        // Any node whose major version differs from the reference sets the lock
                        // flag. Example: node 0 on "2" and another node on "1" locks. With a null
                        // reference, TextUtils.equals matches only nodes whose version is also
                        // null, so any node with a version triggers the lock.
                        for(MeshSystemInfoVo.NodesBean bean : meshSystemInfoVo.getNodes()){
                            if (!TextUtils.equals(bean.getFirmwareMajorVersion(), baseFwVerMajor)) {
                                needLockDueToMeshError = true;
                                break;
                            }
                        }

                        // Position 6 is read only when the router reports backhaul swap support;
                        // otherwise the swap flag stays false.
                        if(ConnectionManager.getInstance().getWebApiCapability().supportMeshSwapBackhaul()){
                            MeshSwapBackhaulVo backhaulVo = results.get(6).getDataByClassType(MeshSwapBackhaulVo.class);
                            toLockDueToBackhaulAlreadySwapped = backhaulVo.isBackhaulBandSwapped();
                        } else {
                            toLockDueToBackhaulAlreadySwapped = false;
                        }
                    }

                    // A firmware mismatch takes precedence: the success callback with the status
                    // list is not called at all in that case.
                    if(needLockDueToMeshError){
                        listener.onMeshVersionNotAlign();
                    } else {
                        listener.onGetWifiStatusSuccess(wifiStatusList, localBridgeVo, meshNodeCount, meshNetworkInfoVo, toLockDueToBackhaulAlreadySwapped);
                    }
                }
            }

        }.asyncExecute();
    }


    /**
     * Lighter request than getAllStatus: only the first compound entry is parsed, into the
     * per-band status list.
     */
    public void getWifiStatus(final OnGetWifiStatusListener listener) {
        new WebApiTask<BaseVo<CompoundResultVo>>() {

            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                return mCM.getWifiStatusCompoundRequest();
            }

            @Override
            public void onNoPermission() {
                if(listener != null) {
                    listener.onGetWifiStatusNoPermission();
                }
            }

            @Override
            public void onShowError(String error) {
                if(listener != null) {
                    listener.onGetWifiStatusFail(error);
                }
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> vo) {
                if(listener != null) {
                    List<CompoundResultVo.CompoundResult> results = vo.getData().getResult();
                    List<WifiStatus> wifiStatusList = WifiStatusVo.fromCompoundResult(
                            results.get(0)).getWifiStatus();
                    listener.onGetWifiStatusSuccess(wifiStatusList);
                }
            }
        }.asyncExecute();
    }

    /**
     * Only the countdown config for netIf is sent; the two other parts of the compound save are
     * passed as null.
     */
    public void saveGuestCountDown(final String netIf, final GuestCountDownConfigVo config, final OnSetWifiStatusListener listener) {
        new WebApiTask<Void>() {

            @Override public Void taskBody() throws IOException {
                mCM.saveGuestAndCountDownCompoundRequest(netIf, null, config, null);
                return null;
            }

            @Override public void onShowError(String error) {
                if(listener != null){
                    listener.onSetWifiStatusFail(error);
                }
            }

            @Override public void onComplete(Void vo) {
                if (listener != null) {
                    listener.onSetWifiStatusSuccess();
                }
            }

        }.asyncExecute();
    }

    public void saveAllWifi(final WifiConfigVo[] configVos, final WifiConfigVo[] guestNetworkConfigVos, final GuestCountDownConfigVo[] countDownConfigVos, final LocalBridgeVo localBridgeConfigVo, final OnSetWifiStatusListener listener) {
        new WebApiTask<BaseVo<CompoundResultVo>>() {

            // The shared manager's timeout is raised to 120 seconds for this save, and the finally
            // block restores it whether the request returns or throws, so later requests do not
            // keep the long timeout.
            @Override protected BaseVo<CompoundResultVo> taskBody() throws IOException {
                try {
                    mCM.setTimeoutSecs(120L);
                    return mCM.saveAllWifiCompoundRequest(configVos, guestNetworkConfigVos, countDownConfigVos, localBridgeConfigVo);
                } finally {
                    mCM.resetTimeoutSecs();
                }
            }

            @Override public void onShowError(String error) {
                if(listener != null){
                    listener.onSetWifiStatusFail(error);
                }
            }

            @Override public void onComplete(BaseVo<CompoundResultVo> vo) {
                if (listener != null) {
                    listener.onSetWifiStatusSuccess();
                }
            }

        }.asyncExecute();
    }

    /**
     * Fetches system info but hands the listener only the router time taken from it.
     */
    public void getRouterInfo(final OnGetRouterTimeListener listener){
        new WebApiTask<BaseVo<SystemApi.SystemInfoVo>>() {

            @Override
            public BaseVo<SystemApi.SystemInfoVo> taskBody() throws IOException {
                return mCM.getRouterInfo();
            }

            @Override
            public void onShowError(final String error) {
                if(listener != null) {
                    listener.onGetRouterTimeFail(error);
                }
            }

            @Override
            public void onComplete(BaseVo<SystemApi.SystemInfoVo> vo) {
                if(listener != null) {
                    listener.onGetRouterTime(vo.getData().getRouterTime());
                }
            }
        }.asyncExecute();
    }

    /**
     * Returns false without checking the connection when fine location permission is missing;
     * otherwise a new WifiConnectionManager compares the current connection against bssidList.
     */
    public boolean needLogout(List<String> bssidList) {
        if(!WifiConnectionManager.checkPermissionOfAccessFineLocation()){
            return false;
        }
        WifiConnectionManager wifiManager = new WifiConnectionManager();
        return wifiManager.isConnectingWithBSSID(bssidList);
    }

    public boolean isSecurityEmptyFieldExist(List<WifiConfigVo> configVos, boolean isSmartConnect, boolean isForGuest) {
        return findSecurityEmptyFieldBand(configVos, isSmartConnect, isForGuest) != null;
    }

    /**
     * Returns the netIf of the first config that fails getSecurityFieldErrorMsg, or null when all
     * pass or the list is empty. In smart connect mode only the "smartconnect" entry is checked;
     * otherwise that entry is skipped and every other one is checked. Example: entries for two
     * bands plus "smartconnect", isSmartConnect false, and the second band holding an invalid WEP
     * key returns that band's netIf.
     */
    public String findSecurityEmptyFieldBand(List<WifiConfigVo> configVos, boolean isSmartConnect, boolean isForGuest){
        for (WifiConfigVo config : configVos){
            if (!isSmartConnect && config.getNetIf().equals("smartconnect")) {
                // Skip the smart connect interface
                continue;
            }else if(isSmartConnect && !config.getNetIf().equals("smartconnect")){
                // Only the smart connect interface is checked
                continue;
            }

            if (getSecurityFieldErrorMsg(config, isForGuest) != 0) {
                return config.getNetIf();
            }
        }

        return null;
    }

    /**
     * Check the password or others field are validated.
     * @return error message by String resource id. R.string.xxxx. 0 if not error.
     */
    public int getSecurityFieldErrorMsg(WifiConfigVo config, boolean isForGuest) {
        // isForGuest selects both the guest security level and the guest password, so main and
        // guest settings of one config are validated independently.
        WifiSecurity.SecurityLevel level = WifiSecurity.SecurityLevel
            .fromString(isForGuest ? config.getGuestSecurity() : config.getSecurity());

        String pwd = isForGuest ? config.getGuestPassword() : config.getPassword();
        int msgId = 0;
        switch (level) {
            case WEP:
                boolean wepValid = WiFiUtil.checkWEPPasswordValid(pwd);
                if (!wepValid) {
                    msgId = R.string.wireless_password_wep_limit;
                }
                break;
            // The three WPA personal variants share one check, which accepts hex passwords only
            // when the router capability allows them, and the matching hint id comes from
            // getWPAPasswordLimitHintString.
            case PERSONAL_WPA2:
            case PERSONAL_WPA_MIXED:
            case PERSONAL_WPA2_WPA3_MIXED:
                boolean wpaValid = WiFiUtil
                    .checkWPAPasswordValid(pwd, mCM.getWebApiCapability().supportWPAPSKHexPassword());
                if (!wpaValid) {
                    msgId = getWPAPasswordLimitHintString(mCM);
                }
                break;
            case PERSONAL_WPA3:
                boolean wpa3Valid = WiFiUtil.checkWPA3PasswordValid(pwd);
                if (!wpa3Valid) {
                    msgId = R.string.wireless_bad_wpa3_password;
                }
                break;
            // Enterprise levels throw for guest networks instead of returning an id, so the
            // exception also propagates out of findSecurityEmptyFieldBand and
            // isSecurityEmptyFieldExist. Checks run in the order server IP, port, shared secret,
            // and the first failure wins: a bad IP together with an empty secret reports
            // error_badip.
            case ENTERPRISE_WPA2:
            case ENTERPRISE_WPA_MIXED:
            case ENTERPRISE_WPA3:
                if (isForGuest) {
                    throw new IllegalStateException("Guest does not support Enterprise");
                }
                boolean isIpValid = IPUtil.isValidIPv4HostAddress(config.getAuthServerIp());
                if (!isIpValid) {
                    msgId = R.string.error_badip;
                    break;
                }
                boolean isPortValid = IPUtil.checkPortValid(config.getAuthServerPort());
                if (!isPortValid) {
                    msgId = R.string.error_badport;
                    break;
                }
                boolean noSecret = TextUtils.isEmpty(config.getAuthServerSharedSecret());
                if (noSecret) {
                    msgId = R.string.cannot_be_empty;
                    break;
                }
                break;
            // Any other level, for example one with no password, yields 0 and counts as valid.
            default:
                break;
        }

        return msgId;
    }

    /**
     * Receives the router clock as a Calendar from getRouterInfo, or the error text when the
     * request fails.
     */
    public interface OnGetRouterTimeListener{
        void onGetRouterTime(Calendar calendar);
        void onGetRouterTimeFail(String error);
    }

    public interface OnGetWifiStatusListener {
        void onGetWifiStatusNoPermission();
        void onGetWifiStatusFail(String errorMsg);
        void onGetWifiStatusSuccess(List<WifiStatus> statusList);
    }

    /**
     * Callbacks for getAllStatus; the success call carries the per-band status, local bridge data,
     * mesh node count, mesh network info and whether the backhaul band is already swapped.
     */
    public interface OnGetWifiMeshStatusListener {
        void onGetWifiStatusNoPermission();
        void onGetWifiStatusFail(String errorMsg);
        void onGetWifiStatusSuccess(List<WifiStatus> statusList, LocalBridgeVo localBridgeVo, int meshNodeCount, MeshNetworkInfoVo meshNetworkInfoVo, boolean toLockDueToBackhaulAlreadySwapped);
        void onWifiHWSwitchNotOn();
        void onMeshVersionNotAlign();
    }

    /**
     * Shared by saveGuestCountDown and saveAllWifi; neither passes response data on success.
     */
    public interface OnSetWifiStatusListener {
        void onSetWifiStatusSuccess();
        void onSetWifiStatusFail(String errorMsg);
    }
}
