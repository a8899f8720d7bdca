/*
 * Runs the internet step of the first-time install wizard, where the user picks DHCP, static IP,
 * PPPoE, DS-Lite or MAP-E for the WAN port. A connection-type spinner drives which input group is
 * visible, isFormValid checks the visible group, and collectData writes the choice into the shared
 * InstallApplyData. When the step becomes visible, the spinner adapter is rebuilt per country and,
 * if the router supports WAN auto-detection, a three-state machine waits for detection results and
 * then preselects a type. On the retry path the router's internet settings are first reset and
 * then read back to refill the form. The ISP data, bridge flag, detection state and spinner
 * position are saved and restored across recreation.
 */
package com.zalvono.dsrouter.install;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.IPUtil;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.legacy.data.InstallApplyData;
import com.zalvono.dsrouter.legacy.data.IspSettingData;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.request.EthernetSetRequestVo;
import com.zalvono.dsrouter.legacy.vos.DHCPClientVo;
import com.zalvono.dsrouter.legacy.vos.DsLiteVo;
import com.zalvono.dsrouter.legacy.vos.EthernetListVo;
import com.zalvono.dsrouter.legacy.vos.IptvConfigVo;
import com.zalvono.dsrouter.legacy.vos.IptvRequestVo;
import com.zalvono.dsrouter.legacy.vos.LocalBridgeVo;
import com.zalvono.dsrouter.legacy.vos.MapeVo;
import com.zalvono.dsrouter.legacy.vos.PppoeVo;
import com.zalvono.dsrouter.legacy.vos.VPNPptpRequestVo;
import com.zalvono.dsrouter.legacy.vos.VPNPptpVo;
import com.zalvono.dsrouter.legacy.vos.WanDetectionVo;

import java.io.IOException;
import java.util.List;

public class InternetFragment extends AbsWizardStepFragment {
    /**
     * Keys for the saved-state bundle. KEY_WAN_DEFAULT, KEY_LAN and KEY_IS_RETRY are instead
     * argument keys written by newInstance.
     */
    private static final String KEY_CONN_TYPE_POS = "conn_type_pos";
    private static final String KEY_IS_WAN_DETECTION = "is_wan_detection";
    private static final String KEY_ISP_DATA = "isp_data";
    private static final String KEY_IS_BRIDGE = "is_bridge";
    private static final String KEY_IS_RETRY = "is_retry";
    private static final String KEY_WAN_DEFAULT = "wan";
    private static final String KEY_LAN = "lan";
    /**
     * These are spinner positions, not server codes. isFormValid, collectData and the selection
     * listener all switch on the selected position, so the array resources must list the types in
     * this order.
     */
    private static final int CONN_TYPE_DHCP = 0;
    private static final int CONN_TYPE_STATIC = 1;
    private static final int CONN_TYPE_PPPOE = 2;
    private static final int CONN_TYPE_DSLITE = 3;
    private static final int CONN_TYPE_MAPE = 4;
    /**
     * Positions of the DS-Lite mode spinner. Auto hides the AFTR address row; manual shows it and
     * makes validateDsLite check it.
     */
    private static final int DSLITE_TYPE_AUTO = 0;
    private static final int DSLITE_TYPE_MANUAL = 1;
    /**
     * Moves CHECKING to READY in setWanDetectionDone, then READY to DONE in
     * setWanTypeByAutoDetection. It never moves backwards.
     */
    private static final int WAN_DETECT_CHECKING = 0;
    private static final int WAN_DETECT_READY = 1;
    private static final int WAN_DETECT_DONE = 2;
    /**
     * Prefilled into the AFTR field only when the country code is JP.
     */
    private static final String DS_LITE_JAPAN_SUGGESTION = "gw.transix.jp";

    // Bound by InternetFragment$$ViewBinder
    AppCompatSpinner mConnTypeSpinner;
    TextView mIspText;
    ViewGroup mStaticLayout;
    EditText mIPAddrText;
    EditText mNetmaskText;
    EditText mGatewayText;
    EditText mDNSServerText;
    ViewGroup mPPPOELayout;
    EditText mAccountText;
    EditText mPasswordText;
    ViewGroup mDsLiteLayout;
    AppCompatSpinner mDsLiteTypeSpinner;
    View mAftrAddrView;
    EditText mAftrAddrText;

    /**
     * Holds the extra ISP options edited through IspFragment and filled from the router on retry.
     * It is passed to InstallApplyData even when the internet step is skipped.
     */
    IspSettingData mIspSettingData = new IspSettingData();
    /**
     * Read from the arguments in onCreateView and not saved in state. It is null when newInstance
     * got no WAN item.
     */
    EthernetListVo.EthernetItemVo mWanItem;
    private boolean mIsBridgeMode = false;
    private boolean mIsRetryInternet = false;
    /**
     * Stays 0 unless getInternetSettings finds an existing PPPoE connection in one of the accepted
     * statuses.
     */
    private int pppoeServiceId = 0;
    /**
     * Last chosen spinner position. It is used when the spinner has no adapter yet and when
     * detection is already DONE.
     */
    private int mConnTypePosition = 0;
    private int mWanDetectionState = WAN_DETECT_CHECKING;

    /**
     * Chooses which input group updateView shows. dhcp and mape show none of the three groups.
     */
    public enum ViewState {
        dhcp, staticIP, pppoe, dslite, mape
    }

    /**
     * Packs the WAN item, the LAN bridge and the retry flag into the arguments so they survive
     * fragment recreation; both objects must be Serializable.
     */
    public static InternetFragment newInstance(EthernetListVo.EthernetItemVo wanItem,
                                               LocalBridgeVo lanBridge, boolean isRetry) {
        InternetFragment fragment = new InternetFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_WAN_DEFAULT, wanItem);
        args.putSerializable(KEY_LAN, lanBridge);
        args.putBoolean(KEY_IS_RETRY, isRetry);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores state saved by onSaveInstanceState. The WAN item and the retry flag are not
     * restored here because they are re-read from the arguments in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mIspSettingData = (IspSettingData) savedInstanceState.getSerializable(KEY_ISP_DATA);
            mIsBridgeMode = savedInstanceState.getBoolean(KEY_IS_BRIDGE);
            mWanDetectionState = savedInstanceState.getInt(KEY_IS_WAN_DETECTION);
            mConnTypePosition = savedInstanceState.getInt(KEY_CONN_TYPE_POS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_time_install_step_internet, container, false);

        // Binding must happen before the prefill below, which writes into the bound text fields.
        ButterKnife.bind(this, view);

        // Prefills the static-IP fields from the current WAN configuration, so switching to static
        // starts from the address in use.
        mWanItem = (EthernetListVo.EthernetItemVo) getArguments().getSerializable(KEY_WAN_DEFAULT);
        if (mWanItem != null) {
            mIPAddrText.setText(mWanItem.getIp());
            mGatewayText.setText(mWanItem.getGateway());
            mNetmaskText.setText(mWanItem.getMask());
            mDNSServerText.setText(mWanItem.getDns());
        }
        mIsRetryInternet = getArguments().getBoolean(KEY_IS_RETRY);

        return view;
    }

    /**
     * Builds the adapter first, so the PPPoE preselection below has items to select. It then wires
     * the listeners and, on retry, starts loading the router's current settings.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateConnectionType();
        mConnTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Remembering the position here lets onSaveInstanceState and the DONE detection
                // state restore it.
                mConnTypePosition = position;
                ViewState state;
                switch (position) {
                    case CONN_TYPE_STATIC:
                        state = ViewState.staticIP;
                        break;
                    case CONN_TYPE_PPPOE:
                        state = ViewState.pppoe;
                        break;
                    case CONN_TYPE_DSLITE:
                        state = ViewState.dslite;
                        break;
                    case CONN_TYPE_MAPE:
                        state = ViewState.mape;
                        break;
                    // Covers DHCP and any position not listed above.
                    default:
                        state = ViewState.dhcp;
                        break;
                }
                updateView(state);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // When IPUtil.isValidIPv4DHCPResearvedAddress accepts the current WAN IP, PPPoE is
        // preselected. The listener then shows the PPPoE group.
        if (mWanItem != null && IPUtil.isValidIPv4DHCPResearvedAddress(mWanItem.getIp())) {
            mConnTypeSpinner.setSelection(CONN_TYPE_PPPOE);
        }

        mIspText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ISP dialog on the shared mIspSettingData, with the second argument
                // true, a flag for whether DHCP is currently selected, and the interface name
                // eth0.
                IspFragment.newInstance(mIspSettingData,
                        true,
                        mConnTypeSpinner.getSelectedItemPosition() == CONN_TYPE_DHCP,
                        "eth0")
                        .show(getFragmentManager(), null);
            }
        });

        // The DS-Lite mode listener is only attached when auto-detection is supported; otherwise
        // changing the mode does not change the AFTR row.
        if (WebApiConnectionManager.getInstance().getWebApiCapability()
                .supportWanAutoDetect()) {
            mDsLiteTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == DSLITE_TYPE_AUTO) {
                        mAftrAddrView.setVisibility(View.GONE);
                    } else if (DSLITE_TYPE_MANUAL == position) {
                        mAftrAddrView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // Retry mode skips auto-detection and instead resets the router's internet settings and
        // reloads them into the form.
        if (mIsRetryInternet) {
            resetInternetSettings();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(KEY_ISP_DATA, mIspSettingData);
        outState.putBoolean(KEY_IS_BRIDGE, mIsBridgeMode);
        outState.putInt(KEY_IS_WAN_DETECTION, mWanDetectionState);
        outState.putInt(KEY_CONN_TYPE_POS, mConnTypePosition);
    }

    /**
     * Takes effect the next time the step becomes visible, when updateIspTextView hides the ISP
     * entry in bridge mode.
     */
    public void setBridgeMode(boolean isBridgeMode) {
        mIsBridgeMode = isBridgeMode;
    }

    /**
     * Handles the detection result arriving while the page is in any state. Repeat calls are
     * ignored once the state has left CHECKING. If the detection progress dialog is up, the type
     * is applied at once; otherwise READY waits for showWanDetect on the next show.
     */
    public void setWanDetectionDone() {
        if (mWanDetectionState == WAN_DETECT_CHECKING) {
            mWanDetectionState = WAN_DETECT_READY;

            if (getProgressDialog().isShowing()) {
                dismissProgressDialog();
                setWanTypeByAutoDetection();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs on every show, so the spinner adapter is rebuilt each time, keeping its selection;
        // showWanDetect then may apply the auto-detected type.
        if (isVisibleToUser) {
            updateIspTextView();
            updateConnectionType();
            showWanDetect();
        }
    }

    /**
     * This can run from setUserVisibleHint before the view exists, hence the null check. The ISP
     * entry is shown only outside bridge mode and when the capability reports a version above SRM
     * 1.2.
     */
    private void updateIspTextView() {
        if (mIspText == null) {
            return;
        }

        if (!mIsBridgeMode && WebApiConnectionManager.getInstance()
                .getWebApiCapability().isVersionLargerThanSRM1_2()) {
            mIspText.setVisibility(View.VISIBLE);
        } else {
            mIspText.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the MAP-E type list for country code JP and the DS-Lite list otherwise, then keeps the
     * selection across the rebuild. For example, on the first call after restoring position 2, the
     * spinner has no adapter, so position 2 comes from mConnTypePosition; on later calls it comes
     * from the spinner's current selection.
     */
    private void updateConnectionType() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        InstallActivity installActivity = (InstallActivity) activity;
        ArrayAdapter<CharSequence> adapter;
        if (installActivity.getDefaultData() != null &&
                TextUtils.equals(installActivity.getDefaultData().getCountryCode(), "JP")) {
            adapter = ArrayAdapter.createFromResource(getToolBarActivity(), R.array.conn_type_mape,
                    R.layout.first_time_install_spinner_item);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            // This overwrites the AFTR field each time the adapter is rebuilt for JP.
            mAftrAddrText.setText(DS_LITE_JAPAN_SUGGESTION);
        } else {
            adapter = ArrayAdapter.createFromResource(getToolBarActivity(), R.array.conn_type_dslite,
                    R.layout.first_time_install_spinner_item);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        }

        int position = mConnTypeSpinner.getAdapter() != null
                ? mConnTypeSpinner.getSelectedItemPosition() : mConnTypePosition;
        mConnTypeSpinner.setAdapter(adapter);
        mConnTypeSpinner.setSelection(position);
    }

    /**
     * Does nothing on retry or without auto-detect support. CHECKING blocks the user with a
     * progress dialog until setWanDetectionDone; READY applies the result now.
     */
    private void showWanDetect() {
        if ((!getArguments().getBoolean(KEY_IS_RETRY)) &&
                WebApiConnectionManager.getInstance().getWebApiCapability()
                        .supportWanAutoDetect()) {
            switch (mWanDetectionState) {
                case WAN_DETECT_CHECKING:
                    showWanDetectProgressDialog();
                    break;
                case WAN_DETECT_READY:
                    setWanTypeByAutoDetection();
                    break;
                // Re-applies the remembered choice.
                case WAN_DETECT_DONE:
                    mConnTypeSpinner.setSelection(mConnTypePosition);
                    break;
            }
        }
    }

    /**
     * Always false.
     */
    @Override
    boolean isDirty() {
        return false;
    }

    /**
     * Only the visible type's fields are checked; DHCP, MAP-E and any other position pass without
     * checks.
     */
    @Override
    boolean isFormValid() {
        switch (mConnTypeSpinner.getSelectedItemPosition()) {
            case CONN_TYPE_DHCP:
                return true;
            case CONN_TYPE_STATIC:
                return validateStatic();
            case CONN_TYPE_PPPOE:
                return validatePPPOE();
            case CONN_TYPE_DSLITE:
                return validateDsLite();
            default:
                return true;
        }
    }

    /**
     * The ISP data is attached before the skip check so it is recorded either way. The eth0 config
     * always makes eth0 the default gateway, with MTU 1500, no VLAN and no redirect. PPPoE,
     * DS-Lite and MAP-E leave its DHCP flag unset and carry their details separately.
     */
    @Override
    void collectData(InstallApplyData installApplyData) {
        boolean isSkip = installApplyData.isSkipInternet();
        installApplyData.setIspSettingData(mIspSettingData);
        if (isSkip) {
            return;
        }

        EthernetSetRequestVo.ConfigsBean ethConf = new EthernetSetRequestVo.ConfigsBean("eth0");
        ethConf.setIsDefaultGateway(true);
        ethConf.setMtu(1500);
        ethConf.setEnableVlan(false);
        ethConf.setNeedRedirect(false);

        switch (mConnTypeSpinner.getSelectedItemPosition()) {
            case CONN_TYPE_DHCP:
                ethConf.setUseDhcp(true);
                installApplyData.setUseDHCP();
                break;
            case CONN_TYPE_PPPOE:
                installApplyData.setPppoeUserName(mAccountText.getText().toString());
                installApplyData.setPppoePassword(mPasswordText.getText().toString());
                installApplyData.setPppoeServiceId(pppoeServiceId);
                installApplyData.setUsePPPoE();
                break;
            case CONN_TYPE_STATIC:
                ethConf.setUseDhcp(false);
                ethConf.setIp(mIPAddrText.getText().toString());
                ethConf.setMask(mNetmaskText.getText().toString());
                ethConf.setGateway(mGatewayText.getText().toString());
                ethConf.setDns(mDNSServerText.getText().toString());
                installApplyData.setUseStatic();
                break;
            case CONN_TYPE_DSLITE:
                // The only value taken from the form besides the AFTR address is the auto flag,
                // which is true when the DS-Lite mode spinner is on auto.
                DsLiteVo conf = new DsLiteVo(mAftrAddrText.getText().toString(), "192.0.0.2",
                        true, "eth0",
                        mDsLiteTypeSpinner.getSelectedItemPosition() == DSLITE_TYPE_AUTO,
                        true, false);
                installApplyData.setDsLiteConf(conf);
                installApplyData.setUseDsLite();
                break;
            case CONN_TYPE_MAPE:
                installApplyData.setUseMapE();
                break;
        }

        // The eth0 config is attached for every connection type, not only DHCP and static.
        installApplyData.setEthConf(ethConf);
    }

    /**
     * Hides all three groups and then shows at most one, so switching types never leaves two
     * groups visible.
     */
    private void updateView(ViewState state) {
        // Skip when the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }

        mStaticLayout.setVisibility(View.GONE);
        mPPPOELayout.setVisibility(View.GONE);
        mDsLiteLayout.setVisibility(View.GONE);
        switch (state) {
            case staticIP:
                mStaticLayout.setVisibility(View.VISIBLE);
                break;
            case pppoe:
                mPPPOELayout.setVisibility(View.VISIBLE);
                break;
            case dslite:
                mDsLiteLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only the account is required; an empty password passes.
     */
    private boolean validatePPPOE() {
        return validateRequiredTextView(mAccountText);
    }

    /**
     * Checks run in a fixed order: required fields, IP format, mask format, broadcast address,
     * gateway, DNS. The first failure sets an error on its field, focuses it and stops the checks.
     * The broadcast check needs both the IP and the mask to be well-formed, which is why it comes
     * after them.
     */
    private boolean validateStatic() {
        if (!validateRequiredTextView(mIPAddrText, mNetmaskText, mGatewayText, mDNSServerText)) {
            return false;
        }

        String ipAddr = mIPAddrText.getText().toString();
        if (!validateIPv4(mIPAddrText, ipAddr)) {
            return false;
        }

        String netmask = mNetmaskText.getText().toString();
        if (!validateIPv4(mNetmaskText, netmask)) {
            return false;
        }

        if (IPUtil.isBroadcastIP(ipAddr, netmask)) {
            mIPAddrText.setError(getString(R.string.error_bad_broadcast_ip));
            mIPAddrText.requestFocus();
            return false;
        }

        // The && short-circuits, so DNS is not checked, and gets no error, when the gateway is
        // already bad.
        return (validateIPv4(mGatewayText))
                && (validateIPv4(mDNSServerText));
    }

    private boolean validateIPv4(TextView textView) {
        return validateIPv4(textView, textView.getText().toString());
    }

    /**
     * On a bad format the field gets the bad-IP error and takes focus, so the user lands on it.
     */
    private boolean validateIPv4(TextView textView, String ipaddr) {
        if (!IPUtil.isValidIPv4Format(ipaddr)) {
            textView.setError(getString(R.string.error_badip));
            textView.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * In auto mode the AFTR field is ignored. In manual mode it must pass
     * IPUtil.checkIPDomainValid as an IP or a domain name.
     */
    private boolean validateDsLite() {
        if (mDsLiteTypeSpinner.getSelectedItemPosition() == DSLITE_TYPE_MANUAL
                && !IPUtil.checkIPDomainValid(mAftrAddrText.getText().toString())) {
            mAftrAddrText.setError(getString(R.string.error_domain_name_ip));
            mAftrAddrText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Reports overlap between the WAN subnet and the LAN bridge subnet in either direction: the AP
     * IP inside the WAN subnet, or the WAN IP inside the AP subnet. It returns false when either
     * side is missing. The typed static values replace the router's WAN values only when not
     * retrying and static is selected.
     */
    public boolean isWanConflictWithLan(boolean isRetry) {
        LocalBridgeVo lanBridge = (LocalBridgeVo) getArguments().getSerializable(KEY_LAN);
        EthernetListVo.EthernetItemVo wan = mWanItem;
        if (wan == null || lanBridge == null) {
            return false;
        }

        String apIp = lanBridge.getApIpAddress();
        String apMask = lanBridge.getApNetmask();
        String wanIp = wan.getIp();
        String wanMask = wan.getMask();
        if (!isRetry &&
                CONN_TYPE_STATIC == mConnTypeSpinner.getSelectedItemPosition()) {
            wanIp = mIPAddrText.getText().toString();
            wanMask = mNetmaskText.getText().toString();
        }

        return (IPUtil.isIpInSubnet(apIp, wanIp, wanMask)
                || IPUtil.isIpInSubnet(wanIp, apIp, apMask));
    }

    /**
     * The dialog cannot be cancelled, so the user waits until setWanDetectionDone dismisses it.
     */
    private void showWanDetectProgressDialog() {
        getProgressDialog().setMessage(getString(R.string.install_detecting_wan_desc));
        getProgressDialog().setCancelable(false);
        showProgressDialog();
    }

    /**
     * Marks detection DONE before any early return, so the result is applied at most once. It
     * selects the type of the first IPv4 config that has no region list or whose region list
     * contains the country code; an unknown type maps to static. For example, with configs [pppoe
     * for JP, auto_ip with no regions] and country US, pppoe is skipped and DHCP is selected. If
     * nothing matches, the selection stays as it was.
     */
    private void setWanTypeByAutoDetection() {
        int spinnerPos = CONN_TYPE_DHCP;
        mWanDetectionState = WAN_DETECT_DONE;

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        InstallActivity installActivity = (InstallActivity) activity;
        WanDetectionVo wanDetectionVo =
                installActivity.getDefaultData().getWanDetectionVo();

        if (wanDetectionVo == null || wanDetectionVo.getIPv4().size() == 0) {
            return;
        }

        String countryCode = installActivity.getDefaultData().getCountryCode();

        for (WanDetectionVo.ConfigBean config : wanDetectionVo.getIPv4()) {
            if (config.getAvailableRegion() != null) {
                boolean hasRegionMatch = false;
                for (String region : config.getAvailableRegion()) {
                    if (region.equals(countryCode)) {
                        hasRegionMatch = true;
                        break;
                    }
                }

                if (!hasRegionMatch) {
                    continue;
                }
            }

            switch (config.getType()) {
                case "pppoe":
                    spinnerPos = CONN_TYPE_PPPOE;
                    break;
                case "auto_ip":
                    spinnerPos = CONN_TYPE_DHCP;
                    break;
                case "dslite":
                    spinnerPos = CONN_TYPE_DSLITE;
                    break;
                case "mape":
                    spinnerPos = CONN_TYPE_MAPE;
                    break;
                default:
                    spinnerPos = CONN_TYPE_STATIC;
                    break;
            }
            mConnTypeSpinner.setSelection(spinnerPos);
            break;
        }
    }

    /**
     * Shows a failure notice that can only be closed with OK; OK performs no further action.
     */
    private void showConnectFailedDialog() {
        (new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.error_internet_connection_failed))
                .setMessage(getString(R.string.error_internet_connection_failed_desc))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Do nothing.
                    }
                })
                .create())
                .show();
    }

    /**
     * Shows progress, asks the router to reset its internet settings using the single-LAN-port
     * flag, and on success stores the first result as the IPTV config in mIspSettingData. It then
     * chains to getInternetSettings, which dismisses the progress dialog. An error dismisses the
     * dialog and shows the failure notice.
     */
    private void resetInternetSettings() {
        showProgressDialog();

        new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override
            protected BaseVo<CompoundResultVo> taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().resetFTIInternetCompoundRequest(
                        WebApiConnectionManager.getInstance().isSingleLanPortModel(getContext())
                );
            }

            @Override
            public void onShowError(String message) {
                dismissProgressDialog();
                showConnectFailedDialog();
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> vo) {
                IptvRequestVo commandResult = vo.getData().getResult().get(0).getDataByClassType(IptvRequestVo.class);

                IptvConfigVo temp = new IptvConfigVo();
                temp.copyFromRequest(commandResult);
                temp.setSingleLanPortModel(WebApiConnectionManager.getInstance().isSingleLanPortModel(getContext()));
                mIspSettingData.setIptvConf(temp);

                getInternetSettings();
            }
        }.asyncExecute();
    }

    /**
     * Reads a compound result with fixed positions: 0 Ethernet, 1 PPPoE, 2 to 6 DHCP client
     * hostname, client ID, class ID, option and MAC, 7 the PPTP list, and 8 DS-Lite and 9 MAP-E,
     * which are read only with auto-detect support. Later checks override earlier ones, so MAP-E
     * beats DS-Lite, which beats PPPoE, which beats DHCP or static. For example, DHCP on eth0,
     * PPPoE Connected and DS-Lite enabled selects DS-Lite.
     */
    private void getInternetSettings() {
        new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override
            protected BaseVo<CompoundResultVo> taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().getFTIInternetCompoundRequest();
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> vo) {
                List<CompoundResultVo.CompoundResult> results = vo.getData().getResult();

                int connType;

                EthernetListVo.EthernetItemVo ethernetItem =
                        EthernetListVo.EthernetItemVo.fromCompoundResult(results.get(0));

                mIPAddrText.setText(ethernetItem.getIp());
                mNetmaskText.setText(ethernetItem.getMask());
                mGatewayText.setText(ethernetItem.getGateway());
                mDNSServerText.setText(ethernetItem.getDns());
                connType = ethernetItem.isUseDhcp() ? CONN_TYPE_DHCP : CONN_TYPE_STATIC;

                PppoeVo.PppoeItemVo pppoeItemVo =
                        PppoeVo.Companion.fromCompoundResult(results.get(1)).getPPPoEWan();

                if (pppoeItemVo != null) {
                    mAccountText.setText(pppoeItemVo.getUsername());
                    // The password field is emptied, so a PPPoE setup must be retyped before it
                    // can be applied.
                    mPasswordText.setText("");
                    // These four statuses count as PPPoE being configured; any other status keeps
                    // the Ethernet-based type.
                    if (pppoeItemVo.getStatus().equals("Connected") ||
                            pppoeItemVo.getStatus().equals("Connecting") ||
                            pppoeItemVo.getStatus().equals("Disconnected") ||
                            pppoeItemVo.getStatus().equals("Connection-Aborted")) {
                        pppoeServiceId = pppoeItemVo.getPppoeServiceId();
                        connType = CONN_TYPE_PPPOE;
                    }
                }

                DHCPClientVo dhcpClientVoHostname =
                        results.get(2).getDataByClassType(DHCPClientVo.class);
                mIspSettingData.setDhcpHostname(dhcpClientVoHostname.getHostname());

                DHCPClientVo dhcpClientVoClientID =
                        results.get(3).getDataByClassType(DHCPClientVo.class);
                mIspSettingData.setDhcpClientID(dhcpClientVoClientID.getClientID());

                DHCPClientVo dhcpClientVoClassID =
                        results.get(4).getDataByClassType(DHCPClientVo.class);
                mIspSettingData.setDhcpClassID(dhcpClientVoClassID.getClassID());

                DHCPClientVo dhcpClientVoOption =
                        results.get(5).getDataByClassType(DHCPClientVo.class);
                mIspSettingData.setDhcpOption(dhcpClientVoOption.getOption());

                DHCPClientVo dhcpClientVoMacAddress =
                        results.get(6).getDataByClassType(DHCPClientVo.class);
                mIspSettingData.setDhcpMacAddress(dhcpClientVoMacAddress.getMac());

                // This reads the spinner before the setSelection below, so it reflects the
                // selection already present, not the newly derived type. It is true only when that
                // selection is DHCP and at least one of the five DHCP fields is non-empty.
                boolean isDhcpPreviouslyEnabled =
                        mConnTypeSpinner.getSelectedItemPosition() == CONN_TYPE_DHCP
                                && !(mIspSettingData.getDhcpHostname().isEmpty()
                                && mIspSettingData.getDhcpClientID().isEmpty()
                                && mIspSettingData.getDhcpClassID().isEmpty()
                                && mIspSettingData.getDhcpOption().isEmpty()
                                && mIspSettingData.getDhcpMacAddress().isEmpty());
                mIspSettingData.setDhcpEnabled(isDhcpPreviouslyEnabled);

                CompoundResultVo.CompoundResult vpnPptp = results.get(7);
                // Only the first PPTP entry is read, and it is kept only when its config name is
                // ISP_PPTP.
                if (vpnPptp.getData().getAsJsonArray().size() != 0) {
                    VPNPptpRequestVo vpnPptpRequest =
                            new Gson().fromJson(
                            vpnPptp.getData().getAsJsonArray().get(0), VPNPptpRequestVo.class);
                    if (vpnPptpRequest.getConfname().equals("ISP_PPTP")) {
                        VPNPptpVo vpnPptpConf = new VPNPptpVo.Builder(vpnPptpRequest).build();
                        mIspSettingData.setVpnPptpConf(vpnPptpConf);
                    }
                }
                if (WebApiConnectionManager.getInstance().getWebApiCapability()
                        .supportWanAutoDetect()) {
                    DsLiteVo data = results.get(8).getDataByClassType(DsLiteVo.class);
                    if (data.isEnable()) {
                        connType = CONN_TYPE_DSLITE;
                    }

                    MapeVo mapeVo = results.get(9).getDataByClassType(MapeVo.class);
                    if (mapeVo.isEnabled()) {
                        connType = CONN_TYPE_MAPE;
                    }
                }
                // Applying the derived type fires the selection listener, which shows the matching
                // input group; the failure notice then appears over the refilled form.
                mConnTypeSpinner.setSelection(connType);
                dismissProgressDialog();
                showConnectFailedDialog();
            }

            @Override
            public void onShowError(String message) {
                dismissProgressDialog();
                showConnectFailedDialog();
            }
        }.asyncExecute();
    }
}
