/*
 * Runs the router Web API calls behind the Wi-Fi settings screens and checks Wi-Fi security fields
 * on the device. Each network call is an asynchronous WebApiTask that reports back through one of
 * the listener interfaces declared at the end. The calls read Wi-Fi, mesh and local-bridge status,
 * save Wi-Fi and guest countdown settings, and read the router clock. All requests and capability
 * checks go through the shared WebApiConnectionManager held in mCM. Every callback checks for a
 * null listener first, so callers may pass null to start a request and ignore its outcome.
 */
package com.zalvono.dsrouter.overview;

import android.text.TextUtils;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterInfoManager;
import com.zalvono.dsrouter.data.WifiSecurity;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.net.WebApiTask;
import com.zalvono.dsrouter.net.WifiConnectionManager;
import com.zalvono.dsrouter.core.util.IPUtil;
import com.zalvono.dsrouter.util.WiFiUtil;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.vos.GuestCountDownConfigVo;
import com.zalvono.dsrouter.legacy.vos.GuestCountDownVo;
import com.zalvono.dsrouter.legacy.vos.HWWifiOnOffVo;
import com.zalvono.dsrouter.legacy.vos.LocalBridgeVo;
import com.zalvono.dsrouter.vos.MeshNetworkInfoVo;
import com.zalvono.dsrouter.vos.MeshSystemInfoVo;
import com.zalvono.dsrouter.core.webapi.SystemApi.SystemInfoVo;
import com.zalvono.dsrouter.legacy.vos.WifiConfigVo;
import com.zalvono.dsrouter.legacy.vos.WifiStatus;
import com.zalvono.dsrouter.legacy.vos.WifiStatusVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WifiSettingHelper {
    /**
     * Shared connection manager fetched once in the constructor. Task bodies send requests through
     * it, and the validation methods read the router's capability flags from it.
     */
    private WebApiConnectionManager mCM;

    public WifiSettingHelper() {
        mCM = WebApiConnectionManager.getInstance();
    }

    /**
     * Labels follow the same order as the CountDown positions. When forceNoLimit is true the
     * unlimited entry is left out, so list index i matches position i + 1. For example, index 0 is
     * then the one-hour label, whose CountDown position is 1.
     */
    public static ArrayList<String> getCountDownItems(boolean forceNoLimit) {
        ArrayList<String> countDownItems = new ArrayList<>();
        if (!forceNoLimit) {
            countDownItems.add(App.getContext().getString(R.string.guest_time_unlimited));
        }
        countDownItems.add(App.getContext().getString(R.string.guest_time_one_hour));
        countDownItems.add(App.getContext().getString(R.string.guest_time_three_hour));
        countDownItems.add(App.getContext().getString(R.string.guest_time_eight_hour));
        countDownItems.add(App.getContext().getString(R.string.guest_time_one_day));
        countDownItems.add(App.getContext().getString(R.string.guest_time_one_week));
        return countDownItems;
    }

    /**
     * Returns a string resource id, not text. The hex variant is chosen when the router reports
     * support for hex WPA-PSK keys. getSecurityFieldErrorMsg uses this id as its error message for
     * personal WPA modes.
     */
    public static int getWPAPasswordLimitHintString(WebApiConnectionManager cm) {
        int hintStringId;
        if (cm.getWebApiCapability().supportWPAPSKHexPassword()) {
            hintStringId = R.string.wireless_password_wpa_limit_with_hex;
        } else {
            hintStringId = R.string.wireless_password_wpa_limit;
        }
        return hintStringId;
    }

    /**
     * Reads one compound response that must hold its results in a fixed order: hardware on/off,
     * local bridge, Wi-Fi status, guest countdown, then mesh system and mesh network info. The
     * mesh entries are read only when the router supports mesh. A radio that is off or mismatched
     * mesh firmware ends the handling early with its own callback instead of success.
     */
    public void getAllStatus(OnGetWifiMeshStatusListener listener) {
        new WebApiTask<BaseVo<CompoundResultVo>>() {

            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                return mCM.getWifiMeshStatusCompoundRequest();
            }

            @Override
            public void onNoPermission() {
                if (listener != null) {
                    listener.onGetWifiStatusNoPermission();
                }
            }

            @Override
            public void onShowError(String errorMsg) {
                if (listener != null) {
                    listener.onGetWifiStatusFail(errorMsg);
                }
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> baseVo) {
                if (listener != null) {
                    // The indexes below depend on the order of the compound request. If entries
                    // are added to or reordered in that request, these get calls must change with
                    // it.
                    List<CompoundResultVo.CompoundResult> result = baseVo.getData().getResult();

                    HWWifiOnOffVo hwOnOffVo = result.get(0).getDataByClassType(HWWifiOnOffVo.class);
                    LocalBridgeVo localBridgeVo = result.get(1).getDataByClassType(LocalBridgeVo.class);

                    // With the hardware radio off, only onWifiHWSwitchNotOn fires, and the band
                    // list and bridge data are dropped.
                    if (!hwOnOffVo.isHWWifiOn()) {
                        listener.onWifiHWSwitchNotOn();
                        return;
                    }

                    WifiStatusVo wifiStatusVo = WifiStatusVo.fromCompoundResult(result.get(2));
                    List<WifiStatus> wifiStatusList = wifiStatusVo.getWifiStatus();

                    // The router returns one guest countdown, and the loop copies its remaining
                    // seconds onto every band entry.
                    GuestCountDownVo vo = result.get(3).getDataByClassType(GuestCountDownVo.class);
                    for (WifiStatus wifiStatus : wifiStatusList) {
                        wifiStatus.setGuestTimeLeft(vo.getCountDownSecs());
                    }

                    // Without mesh support, the success callback still gets a node count of 0 and
                    // an empty, non-null MeshNetworkInfoVo.
                    int nodeCount = 0;
                    MeshNetworkInfoVo networkInfoVo = new MeshNetworkInfoVo();
                    if (RouterInfoManager.getInstance().getRouterInfo().isSupportMesh()) {
                        MeshSystemInfoVo meshSystemInfoVo = result.get(4).getDataByClassType(MeshSystemInfoVo.class);
                        networkInfoVo = result.get(5).getDataByClassType(MeshNetworkInfoVo.class);

                        // The node with id 0 supplies the reference firmware major version. If no
                        // such node exists this stays null, and any node with a non-null version
                        // then counts as a mismatch.
                        String mainDSVersion = null;
                        nodeCount = meshSystemInfoVo.getNodes().size();
                        for (MeshSystemInfoVo.NodesBean bean : meshSystemInfoVo.getNodes()) {
                            if (bean.getNodeId() == 0) {
                                mainDSVersion = bean.getFirmwareMajorVersion();
                                break;
                            }
                        }
                        // Example: nodes 0 and 1 report "1.2" and "1.3". Node 1 fails the
                        // comparison, onMeshVersionNotAlign fires, and onGetWifiStatusSuccess is
                        // never reached.
                        for (MeshSystemInfoVo.NodesBean bean : meshSystemInfoVo.getNodes()) {
                            if (!TextUtils.equals(bean.getFirmwareMajorVersion(), mainDSVersion)) {
                                listener.onMeshVersionNotAlign();
                                return;
                            }
                        }
                    }
                    listener.onGetWifiStatusSuccess(wifiStatusList, localBridgeVo, nodeCount, networkInfoVo);
                }
            }
        }.asyncExecute();
    }

    /**
     * A lighter status read that uses only the first compound result. Unlike getAllStatus, it
     * checks neither the hardware switch, the guest countdown nor mesh state.
     */
    public void getWifiStatus(OnGetWifiStatusListener listener) {
        new WebApiTask<BaseVo<CompoundResultVo>>() {

            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                return mCM.getWifiStatusCompoundRequest();
            }

            @Override
            public void onNoPermission() {
                if (listener != null) {
                    listener.onGetWifiStatusNoPermission();
                }
            }

            @Override
            public void onShowError(String errorMsg) {
                if (listener != null) {
                    listener.onGetWifiStatusFail(errorMsg);
                }
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> baseVo) {
                if (listener != null) {
                    CompoundResultVo resultVo = baseVo.getData();

                    List<CompoundResultVo.CompoundResult> compoundResults = resultVo.getResult();
                    CompoundResultVo.CompoundResult wifiCompoundResult = compoundResults.get(0);

                    WifiStatusVo wifiStatusVo = WifiStatusVo.fromCompoundResult(wifiCompoundResult);
                    List<WifiStatus> wifiStatusList = wifiStatusVo.getWifiStatus();

                    listener.onGetWifiStatusSuccess(wifiStatusList);
                }
            }
        }.asyncExecute();
    }

    /**
     * Sends only the countdown config for the given interface and passes null for the other two
     * parts of the compound save. onNoPermission is not overridden here, and the task result is
     * ignored: success means no error was raised.
     */
    public void saveGuestCountDown(String netif, GuestCountDownConfigVo countDownConfigVo, OnSetWifiStatusListener listener) {
        new WebApiTask<Void>() {

            @Override
            public Void taskBody() throws IOException {
                mCM.saveGuestAndCountDownCompoundRequest(netif, null, countDownConfigVo, null);
                return null;
            }

            @Override
            public void onShowError(String errorMsg) {
                if (listener != null) {
                    listener.onSetWifiStatusFail(errorMsg);
                }
            }

            @Override
            public void onComplete(Void result) {
                if (listener != null) {
                    listener.onSetWifiStatusSuccess();
                }
            }
        }.asyncExecute();
    }

    public void saveAllWifi(final WifiConfigVo[] wifiConfigVoArray,
                            final WifiConfigVo[] guestConfigVoArray,
                            final GuestCountDownConfigVo[] guestCountDownConfigVoArray,
                            final LocalBridgeVo localBridgeConfigVo,
                            OnSetWifiStatusListener listener) {
        new WebApiTask<BaseVo<CompoundResultVo>>() {

            @Override
            protected BaseVo<CompoundResultVo> taskBody() throws IOException {
                try {
                    // A full save can take much longer than a normal request, so the timeout is
                    // raised to 120 seconds. The finally block restores the default even when the
                    // request throws, so later calls on the shared manager do not keep the long
                    // timeout.
                    mCM.setTimeoutSecs(120);
                    return mCM.saveAllWifiCompoundRequest(wifiConfigVoArray, guestConfigVoArray, guestCountDownConfigVoArray, localBridgeConfigVo);
                } finally {
                    mCM.resetTimeoutSecs();
                }
            }

            @Override
            public void onShowError(String errorMsg) {
                if (listener != null) {
                    listener.onSetWifiStatusFail(errorMsg);
                }
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> baseVo) {
                if (listener != null) {
                    listener.onSetWifiStatusSuccess();
                }
            }
        }.asyncExecute();
    }

    /**
     * Fetches the full system info, but only the router time is passed to the listener.
     */
    public void getRouterInfo(OnGetRouterTimeListener listener) {
        new WebApiTask<BaseVo<SystemInfoVo>>() {

            @Override
            public BaseVo<SystemInfoVo> taskBody() throws IOException {
                return mCM.getRouterInfo();
            }

            @Override
            public void onShowError(String errorMsg) {
                if (listener != null) {
                    listener.onGetRouterTimeFail(errorMsg);
                }
            }

            @Override
            public void onComplete(BaseVo<SystemInfoVo> baseVo) {
                if (listener != null) {
                    listener.onGetRouterTime(baseVo.getData().getRouterTime());
                }
            }
        }.asyncExecute();
    }

    /**
     * Returns true only when coarse location permission is granted and the phone's current
     * connection matches one of the given BSSIDs. Without that permission no check is made and the
     * result is false.
     */
    public boolean needLogout(List<String> bssidList) {
        boolean isBSSIDMatched = false;
        // check location permission
        if (WifiConnectionManager.checkPermissionOfAccessCoarseLocation()) {
            WifiConnectionManager wifiConnectionManager = new WifiConnectionManager();
            isBSSIDMatched = wifiConnectionManager.isConnectingWithBSSID(bssidList);
        }
        return isBSSIDMatched;
    }


    /**
     * True when at least one band selected by the smart-connect flag fails the security field
     * checks.
     */
    public boolean isSecurityEmptyFieldExist(List<WifiConfigVo> allBandsList, boolean isSmartConnect, boolean isGuest) {
        return findSecurityEmptyFieldBand(allBandsList, isSmartConnect, isGuest) != null;
    }

    /**
     * With smart connect on, only the entry whose netIf is "smartconnect" is checked; with it off,
     * every other entry is checked. Returns the netIf of the first entry whose check yields a
     * non-zero message id, or null for an empty list or when all pass.
     */
    public String findSecurityEmptyFieldBand(List<WifiConfigVo> allBandsList, boolean isSmartConnect, boolean isGuest) {
        for (WifiConfigVo config : allBandsList) {
            if ((!isSmartConnect && config.getNetIf().equals("smartconnect"))
                    || (isSmartConnect && !config.getNetIf().equals("smartconnect"))) {
                continue;
            }
            int msgId = getSecurityFieldErrorMsg(config, isGuest);
            if (msgId != 0) {
                return config.getNetIf();
            }
        }
        return null;
    }

    /**
     * Returns 0 when the fields are valid, otherwise the string resource id of the first problem
     * found. The isGuest flag picks the guest security and password fields instead of the main
     * ones. Security levels with no case below also return 0.
     */
    public int getSecurityFieldErrorMsg(WifiConfigVo config, boolean isGuest) {
        int msgId = 0;
        WifiSecurity.SecurityLevel securityLevel = WifiSecurity.SecurityLevel.fromString(isGuest ? config.getGuestSecurity() : config.getSecurity());
        String wpa = isGuest ? config.getGuestPassword() : config.getPassword();
        switch (securityLevel) {
            case PERSONAL_WPA_MIXED:
            case PERSONAL_WPA2:
            case PERSONAL_WPA2_WPA3_MIXED:
                // The hex-password capability flag is passed into the validator, so the same
                // password can be valid on one router and invalid on another.
                if (!WiFiUtil.checkWPAPasswordValid(wpa, mCM.getWebApiCapability().supportWPAPSKHexPassword())) {
                    msgId = getWPAPasswordLimitHintString(mCM);
                }
                break;
            case ENTERPRISE_WPA_MIXED:
            case ENTERPRISE_WPA2:
            case ENTERPRISE_WPA3:
                // Enterprise security is rejected for guest configs with an exception rather than
                // a message id, so callers must not pass such a combination.
                if (isGuest) {
                    throw new IllegalStateException("Guest does not support Enterprise");
                }
                // Checks run in order: server address, then port, then shared secret. Only the
                // first failure is reported; an empty secret shows only after the IP and port are
                // valid.
                if (!IPUtil.isValidIPv4HostAddress(config.getAuthServerIp())) {
                    msgId = R.string.error_badip;
                } else if (!IPUtil.checkPortValid(config.getAuthServerPort())) {
                    msgId = R.string.error_badport;
                } else if (TextUtils.isEmpty(config.getAuthServerSharedSecret())) {
                    msgId = R.string.cannot_be_empty;
                }
                break;
            case PERSONAL_WPA3:
                if (!WiFiUtil.checkWPA3PasswordValid(wpa)) {
                    msgId = R.string.wireless_bad_wpa3_password;
                }
                break;
            case WEP:
                if (!WiFiUtil.checkWEPPasswordValid(wpa)) {
                    msgId = R.string.wireless_password_wep_limit;
                }
                break;
        }
        return msgId;
    }

    /**
     * Titles are read from the app context when the enum class is first loaded and then stay fixed
     * as constants. fromString matches on that localized title and falls back to always_open for
     * unknown or null text.
     */
    public enum CountDownType {
        always_open(App.getContext().getString(R.string.guest_always_open)),
        valid_for(App.getContext().getString(R.string.countdown)),
        schedule(App.getContext().getString(R.string.guest_customized_schedule));
        private String title;

        CountDownType(String title) {
            this.title = title;
        }

        public String getValue() {
            return title;
        }

        @Override
        public String toString() {
            return title;
        }

        public static CountDownType fromString(String text) {
            CountDownType typeFromString = always_open;
            for (CountDownType type : CountDownType.values()) {
                if (type.toString().equals(text)) {
                    typeFromString = type;
                    break;
                }
            }
            return typeFromString;
        }
    }

    /**
     * position is the item's index in getCountDownItems when the unlimited entry is included.
     * value is the duration in hours, for example ONE_WEEK = 24 * 7 = 168 and NONE = 0. fromString
     * matches on the localized title and falls back to NONE.
     */
    public enum CountDown {
        NONE(0, App.getContext().getString(R.string.guest_time_unlimited), 0),
        ONE_HOUR(1, App.getContext().getString(R.string.guest_time_one_hour), 1),
        THREE_HOUR(2, App.getContext().getString(R.string.guest_time_three_hour), 3),
        EIGHT_HOUR(3, App.getContext().getString(R.string.guest_time_eight_hour), 8),
        ONE_DAY(4, App.getContext().getString(R.string.guest_time_one_day), 24),
        ONE_WEEK(5, App.getContext().getString(R.string.guest_time_one_week), 24 * 7);

        private int position;
        private String title;
        private int value;

        CountDown(int position, String title, int value) {
            this.position = position;
            this.title = title;
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public String toString() {
            return title;
        }

        public static CountDown fromString(String text) {
            CountDown typeFromString = NONE;
            for (CountDown type : CountDown.values()) {
                if (type.toString().equals(text)) {
                    typeFromString = type;
                    break;
                }
            }
            return typeFromString;
        }
    }

    /**
     * Outcome of the save calls. saveGuestCountDown and saveAllWifi both report through it.
     */
    public interface OnSetWifiStatusListener {
        void onSetWifiStatusSuccess();

        void onSetWifiStatusFail(String errorMessage);
    }

    /**
     * Callbacks for getWifiStatus, covering the permission, success and error outcomes.
     */
    public interface OnGetWifiStatusListener {
        void onGetWifiStatusNoPermission();

        void onGetWifiStatusSuccess(List<WifiStatus> list);

        void onGetWifiStatusFail(String errorMsg);
    }

    /**
     * Callbacks for getAllStatus. Besides success and errors, it adds two outcomes that end the
     * read early: mismatched mesh firmware and the hardware Wi-Fi switch being off.
     */
    public interface OnGetWifiMeshStatusListener {
        void onGetWifiStatusNoPermission();

        void onGetWifiStatusSuccess(List<WifiStatus> list, LocalBridgeVo localBridgeVo, int nodesCount, MeshNetworkInfoVo networkInfoVo);

        void onGetWifiStatusFail(String errorMsg);

        void onMeshVersionNotAlign();

        void onWifiHWSwitchNotOn();
    }

    /**
     * Callbacks for getRouterInfo, which delivers the router clock as a Calendar taken from the
     * system info.
     */
    public interface OnGetRouterTimeListener {
        void onGetRouterTime(Calendar time);

        void onGetRouterTimeFail(String errorMsg);
    }
}
