/*
 * Loads guest-network settings for two radio interfaces, plus a smart-connect entry when the
 * router supports it. It lets the user change each band's guest switch, SSID, security, countdown,
 * and a LAN-access switch shared by both bands. getAllGuestStatus fetches everything in one
 * compound request and stores the parsed WifiStatus objects and LocalBridgeVo in fields;
 * updateView then copies them into the bound views. Every edit mutates those stored objects, turns
 * them into config objects and sends them through a WebApiTask, after which refresh reloads from
 * the router. Guest switch changes first fetch the router's clock so the band's schedule can be
 * checked.
 */
package com.zalvono.dsrouter.overview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.BasicFragment;
import com.zalvono.dsrouter.InputDialog;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.SingleSelectDialog;
import com.zalvono.dsrouter.Utils;
import com.zalvono.dsrouter.data.WifiSecurity;
import com.zalvono.dsrouter.net.WebApiTask;
import com.zalvono.dsrouter.parental.ScheduleParser;
import com.zalvono.dsrouter.vos.BaseVo;
import com.zalvono.dsrouter.vos.CompoundResultVo;
import com.zalvono.dsrouter.vos.GuestCountDownConfigVo;
import com.zalvono.dsrouter.vos.GuestCountDownVo;
import com.zalvono.dsrouter.vos.GuestNetworkConfigVo;
import com.zalvono.dsrouter.vos.HWWifiOnOffVo;
import com.zalvono.dsrouter.vos.LocalBridgeVo;
import com.zalvono.dsrouter.vos.SystemInfoVo;
import com.zalvono.dsrouter.vos.WifiStatus;
import com.zalvono.dsrouter.widget.AlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GuestNetworkFragment extends BasicFragment {

    /**
     * Action other screens can send through LocalBroadcastManager to make this fragment reload. It
     * is heard only between onStart and onStop.
     */
    public static final String ACTION_REFRESH_GUEST = "refresh_guest_network";

    /**
     * Interface names sent to the router. They are set in onCreate and also used to match each
     * returned WifiStatus by getNetIf.
     */
    private String mInterface5;
    private String mInterface24;
    private String mInterfaceSC;

    /**
     * Last loaded status per interface, replaced as a whole on each successful load. The edit
     * handlers mutate these objects in place before saving, and the refresh that follows every
     * save, failed or not, overwrites those local edits.
     */
    private WifiStatus mWifiStatus5;
    private WifiStatus mWifiStatus24;
    private WifiStatus mWifiStatusSC;

    /**
     * Local bridge settings from the last load. Its DHCP flag is recomputed and sent along with
     * every guest switch change.
     */
    private LocalBridgeVo mLocalBridge;

    /**
     * Filled by ButterKnife.bind in onCreateView through the matching view binder. The ids must
     * exist in fragment_guest_network.
     */
    @Bind(R.id.guest_network_5_view)        View mGuestNetwork5View;
    @Bind(R.id.guest_network_24_view)       View mGuestNetwork24View;
    @Bind(R.id.guest_network_5_on_text)     View mGuestNetwork5OnText;
    @Bind(R.id.guest_network_24_on_text)    View mGuestNetwork24OnText;

    @Bind(R.id.guest_network_5_switch)      SwitchCompat mGuestNetwork5Switch;
    @Bind(R.id.guest_network_24_switch)     SwitchCompat mGuestNetwork24Switch;

    @Bind(R.id.guest_network_5_content)     View mGuestNetwork5Content;
    @Bind(R.id.guest_network_24_content)    View mGuestNetwork24Content;
    @Bind(R.id.ssid_5_text)                 TextView mSSID5Text;
    @Bind(R.id.ssid_24_text)                TextView mSSID24Text;
    @Bind(R.id.countdown_5_text)            TextView mCountdown5Text;
    @Bind(R.id.countdown_24_text)           TextView mCountdown24Text;
    @Bind(R.id.security_5_content)          TextView mSecurity5ContentText;
    @Bind(R.id.security_24_content)         TextView mSecurity24ContentText;
    @Bind(R.id.access_local_lan_switch)     SwitchCompat mAccessLocalLanSwitch;

    /**
     * Fires on user toggles of mGuestNetwork5Switch; updateView detaches it while setting the
     * state itself. It fetches the router time first, then applies the toggle to mWifiStatus5 and
     * takes one of three paths. It asks to confirm and log out if Utils.sameAsWifiSSID matches
     * either of the band's BSSIDs, warns if the band's enabled schedule has it off now, and
     * otherwise saves directly.
     */
    private CompoundButton.OnCheckedChangeListener OnGuestNetwork5ChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            getRouterInfo(new OnGetRouterTimeListener() {
                @Override
                public void onGetRouterTime(Calendar c) {
                    // setGuestEnable runs before the config and the DHCP flag are derived, so both
                    // reflect the new state.
                    mWifiStatus5.setGuestEnable(isChecked);
                    ScheduleParser scheduleParser = new ScheduleParser(mWifiStatus5.getSchedule());
                    boolean isScheduleOffNow = !scheduleParser.isTimeSelected(c);

                    GuestNetworkConfigVo config = GuestNetworkConfigVo.createFromWifiStatus(mWifiStatus5);
                    // Every guest switch change, on or off, sends a one-week countdown, which is
                    // ONE_WEEK's value of 168 hours.
                    GuestCountDownConfigVo countDownConfigVo = new GuestCountDownConfigVo("set", CountDown.ONE_WEEK.getValue());
                    boolean useRouterWifi = Utils.sameAsWifiSSID(mWifiStatus5.getBSSID()) ||
                            Utils.sameAsWifiSSID(mWifiStatus5.getGuestBSSID());
                    // DHCP stays on while either band's guest network is on. For example, turning
                    // band 5 off while band 24 is on still sends true; only turning off the last
                    // one sends false.
                    mLocalBridge.setDhcpEnabled(mWifiStatus24.isGuestEnabled() ||
                            mWifiStatus5.isGuestEnabled());

                    // Both prompt paths close the progress dialog opened by getRouterInfo, because
                    // nothing is saved until the user answers. The direct path leaves it open, and
                    // saveGuestAndCountDown shows it again.
                    if (useRouterWifi) {
                        dismissProgressDialog();
                        askForSaveAndLogout(mInterface5, config, countDownConfigVo, mLocalBridge);
                    } else if (isScheduleOffNow && mWifiStatus5.isScheduleEnabled()) {
                        dismissProgressDialog();
                        askForSaveWhenWifiWillOff(mInterface5, config, countDownConfigVo);
                    } else {
                        saveGuestAndCountDown(mInterface5, config, countDownConfigVo, mLocalBridge);
                    }
                }
            });
        }
    };

    /**
     * Same three-way flow as the band-5 listener, applied to mWifiStatus24 and mInterface24. The
     * DHCP flag is computed from both bands the same way.
     */
    private CompoundButton.OnCheckedChangeListener OnGuestNetwork24ChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            getRouterInfo(new OnGetRouterTimeListener() {
                @Override
                public void onGetRouterTime(Calendar c) {
                    mWifiStatus24.setGuestEnable(isChecked);
                    ScheduleParser scheduleParser = new ScheduleParser(mWifiStatus24.getSchedule());
                    boolean isScheduleOffNow = !scheduleParser.isTimeSelected(c);

                    GuestNetworkConfigVo config = GuestNetworkConfigVo.createFromWifiStatus(mWifiStatus24);
                    GuestCountDownConfigVo countDownConfigVo = new GuestCountDownConfigVo("set", CountDown.ONE_WEEK.getValue());
                    boolean useRouterWifi = Utils.sameAsWifiSSID(mWifiStatus24.getBSSID()) ||
                            Utils.sameAsWifiSSID(mWifiStatus24.getGuestBSSID());
                    mLocalBridge.setDhcpEnabled(mWifiStatus24.isGuestEnabled() ||
                            mWifiStatus5.isGuestEnabled());

                    if (useRouterWifi) {
                        dismissProgressDialog();
                        askForSaveAndLogout(mInterface24, config, countDownConfigVo, mLocalBridge);
                    } else if (isScheduleOffNow && mWifiStatus24.isScheduleEnabled()) {
                        dismissProgressDialog();
                        askForSaveWhenWifiWillOff(mInterface24, config, countDownConfigVo);
                    } else {
                        saveGuestAndCountDown(mInterface24, config, countDownConfigVo, mLocalBridge);
                    }
                }
            });
        }
    };

    /**
     * Writes one LAN-access choice into both bands and saves both configs in a single request.
     * Because both bands always get the same value, updateView shows the switch checked when
     * either band allows access.
     */
    private CompoundButton.OnCheckedChangeListener OnAccessLocalLanChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mWifiStatus5.setGuestAllowAccessLan(isChecked);
            mWifiStatus24.setGuestAllowAccessLan(isChecked);

            GuestNetworkConfigVo config5 = GuestNetworkConfigVo.createFromWifiStatus(mWifiStatus5);
            GuestNetworkConfigVo config24 = GuestNetworkConfigVo.createFromWifiStatus(mWifiStatus24);
            saveAllGuestWifStatus(mInterface5, config5, mInterface24, config24);
        }
    };

    /**
     * Uses an empty argument bundle; nothing in the fragment reads arguments.
     */
    public static GuestNetworkFragment newInstance() {
        GuestNetworkFragment fragment = new GuestNetworkFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Interface names are fixed here, before onActivityCreated starts the first load that sends
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterface5 = "wlan1";
        mInterface24 = "wlan0";
        mInterfaceSC = "smartconnect";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_network, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreateView has bound the views that updateView writes
        // to.
        refresh(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered in onStart and removed in onStop, so refresh broadcasts sent
        // while the fragment is stopped are dropped.
        LocalBroadcastManager.getInstance(getToolBarActivity())
                .registerReceiver(mReceiver, new IntentFilter(ACTION_REFRESH_GUEST));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getToolBarActivity()).unregisterReceiver(mReceiver);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter already limits delivery to ACTION_REFRESH_GUEST, so this check is a
            // second guard around the reload.
            if (action.equals(ACTION_REFRESH_GUEST))
                refresh(true);
        }
    };

    /**
     * Opens an input dialog prefilled with the shown SSID and given a limit of 32. Input is
     * rejected when it is empty or when its bytes in the default charset exceed 32. For example,
     * 11 characters of three bytes each make 33 bytes and are refused, even though they are only
     * 11 characters.
     */
    @OnClick({R.id.ssid_5_view, R.id.ssid_5_button})
    void onSSID5Click() {
        InputDialog dialog = InputDialog.newInstance(getString(R.string.ssid),
                mSSID5Text.getText(), 32);
        dialog.setOnTextInputListener(new InputDialog.OnTextInputListener() {
            @Override
            public void onTextInput(String input) {
                if (input.length() == 0) {
                    showErrorDialog(getString(R.string.error_ssid_empty));
                } else if (input.getBytes().length > 32) {
                    showErrorDialog(getString(R.string.character_limit_alert));
                } else {
                    // The new SSID is written into mWifiStatus5 before the config is built from
                    // it. If either of the band's BSSIDs matches Utils.sameAsWifiSSID, the user
                    // must confirm a save that also logs out.
                    mWifiStatus5.setGuestSSID(input);

                    GuestNetworkConfigVo config = GuestNetworkConfigVo.createFromWifiStatus(mWifiStatus5);
                    boolean useRouterWifi = Utils.sameAsWifiSSID(mWifiStatus5.getBSSID()) ||
                            Utils.sameAsWifiSSID(mWifiStatus5.getGuestBSSID());
                    if (useRouterWifi) {
                        // Passes null for the countdown and bridge parts. Unlike the switch
                        // handlers, an SSID change therefore supplies no countdown reset or DHCP
                        // flag.
                        askForSaveAndLogout(mInterface5, config, null, null);
                    } else {
                        saveGuestAndCountDown(mInterface5, config, null, null);
                    }
                }
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Same validation, byte limit and save paths as onSSID5Click, applied to mWifiStatus24 and
     * mInterface24.
     */
    @OnClick({R.id.ssid_24_view, R.id.ssid_24_button})
    void onSSID24Click() {
        InputDialog dialog = InputDialog.newInstance(getString(R.string.ssid),
                mSSID24Text.getText(), 32);
        dialog.setOnTextInputListener(new InputDialog.OnTextInputListener() {
            @Override
            public void onTextInput(String input) {
                if (input.length() == 0) {
                    showErrorDialog(getString(R.string.error_ssid_empty));
                } else if (input.getBytes().length > 32) {
                    showErrorDialog(getString(R.string.character_limit_alert));
                } else {
                    mWifiStatus24.setGuestSSID(input);

                    GuestNetworkConfigVo config = GuestNetworkConfigVo.createFromWifiStatus(mWifiStatus24);
                    boolean useRouterWifi = Utils.sameAsWifiSSID(mWifiStatus24.getBSSID()) ||
                            Utils.sameAsWifiSSID(mWifiStatus24.getGuestBSSID());
                    if (useRouterWifi) {
                        askForSaveAndLogout(mInterface24, config, null, null);
                    } else {
                        saveGuestAndCountDown(mInterface24, config, null, null);
                    }
                }
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Hands the interface and current status to the security sheet, which does its own saving.
     * Success and failure both reload so the shown security title matches the router.
     */
    @OnClick({R.id.security_5_view, R.id.security_5_button})
    void onSecurity5Click() {
        GuestSecurityOptionFragment securityFragment =
                GuestSecurityOptionFragment.newInstance(mInterface5, mWifiStatus5);
        securityFragment.setListener(new GuestSecurityOptionFragment.OnSecuritySetListener() {
            @Override
            public void onSaveSecuritySuccess() {
                refresh(true);
            }

            @Override
            public void onSaveSecurityFail() {
                refresh(true);
            }
        });
        securityFragment.show(getFragmentManager(), null);
    }

    /**
     * Same as onSecurity5Click for mInterface24 and mWifiStatus24.
     */
    @OnClick({R.id.security_24_view, R.id.security_24_button})
    void onSecurity24Click() {
        GuestSecurityOptionFragment securityFragment =
                GuestSecurityOptionFragment.newInstance(mInterface24, mWifiStatus24);
        securityFragment.setListener(new GuestSecurityOptionFragment.OnSecuritySetListener() {
            @Override
            public void onSaveSecuritySuccess() {
                refresh(true);
            }

            @Override
            public void onSaveSecurityFail() {
                refresh(true);
            }
        });
        securityFragment.show(getFragmentManager(), null);
    }

    /**
     * Lists every CountDown value by its title. The chosen item's hour count goes to the router
     * with "set": EIGHT_HOUR sends 8 and NONE sends 0.
     */
    @OnClick({R.id.countdown_5_view, R.id.countdown_5_button})
    void onCountdown5Click() {
        SingleSelectDialog<CountDown> dialog = SingleSelectDialog.newInstance(
                getString(R.string.countdown), CountDown.values(), 0);
        dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<CountDown>() {
            @Override
            public void onItemSelected(CountDown item, int position) {
                saveGuestCountDown(mInterface5, new GuestCountDownConfigVo("set", item.getValue()));
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Same as onCountdown5Click, but the chosen countdown is sent for mInterface24.
     */
    @OnClick({R.id.countdown_24_view, R.id.countdown_24_button})
    void onCountdown24Click() {
        SingleSelectDialog<CountDown> dialog = SingleSelectDialog.newInstance(
                getString(R.string.countdown), CountDown.values(), 0);
        dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<CountDown>() {
            @Override
            public void onItemSelected(CountDown item, int position) {
                saveGuestCountDown(mInterface24, new GuestCountDownConfigVo("set", item.getValue()));
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    /**
     * The flag is ignored, so toolbar reloads and internal reloads run the same full load.
     */
    @Override
    public void refresh(boolean isToolbarRefresh) {
        getAllGuestStatus();
    }

    /**
     * Notifies local listeners of "refresh_wifi". Only saveGuestAndCountDown calls this, both when
     * it finishes and when it fails.
     */
    private void refreshWifiPage() {
        LocalBroadcastManager.getInstance(getToolBarActivity())
                .sendBroadcast(new Intent("refresh_wifi"));
    }

    private void updateView() {
        // Task callbacks can arrive after the fragment is detached, when its views and
        // getToolBarActivity can no longer be used. Returning early skips all view updates in that
        // case.
        if (!isAdded()) return;

        // mWifiStatusSC is assigned only when a load returned the smartconnect interface, so the
        // null check covers routers without it.
        if (mWifiStatusSC != null && mWifiStatusSC.isSmartConnectEnabled()) {
            // smart connect: both bands follow the shared wifi status
            if (mWifiStatusSC.isWifiEnabled()) {
                mGuestNetwork5View.setVisibility(View.VISIBLE);
                mGuestNetwork5OnText.setVisibility(View.GONE);
                mGuestNetwork24View.setVisibility(View.VISIBLE);
                mGuestNetwork24OnText.setVisibility(View.GONE);
            } else {
                mGuestNetwork5View.setVisibility(View.GONE);
                mGuestNetwork5OnText.setVisibility(View.VISIBLE);
                mGuestNetwork24View.setVisibility(View.GONE);
                mGuestNetwork24OnText.setVisibility(View.VISIBLE);
            }
        } else {
            // 5G
            if (mWifiStatus5.isWifiEnabled()) {
                mGuestNetwork5View.setVisibility(View.VISIBLE);
                mGuestNetwork5OnText.setVisibility(View.GONE);
            } else {
                mGuestNetwork5View.setVisibility(View.GONE);
                mGuestNetwork5OnText.setVisibility(View.VISIBLE);
            }

            // 2.4G
            if (mWifiStatus24.isWifiEnabled()) {
                mGuestNetwork24View.setVisibility(View.VISIBLE);
                mGuestNetwork24OnText.setVisibility(View.GONE);
            } else {
                mGuestNetwork24View.setVisibility(View.GONE);
                mGuestNetwork24OnText.setVisibility(View.VISIBLE);
            }
        }

        // refresh content
        mSSID5Text.setText(mWifiStatus5.getGuestSSID());
        mSSID24Text.setText(mWifiStatus24.getGuestSSID());
        mSecurity5ContentText.setText(WifiSecurity.GuestSecurityLevel.getTitleFromValue(
                mWifiStatus5.getGuestSecurity()));
        mSecurity24ContentText.setText(WifiSecurity.GuestSecurityLevel.getTitleFromValue(
                mWifiStatus24.getGuestSecurity()));

        // A time left of 0 seconds is shown as forever; any other value is formatted by
        // Utils.getFormatDate. The value comes from GuestCountDownVo.getCountDownSecs in
        // getAllGuestStatus.
        if (mWifiStatus5.getGuestTimeLeft() == 0) {
            mCountdown5Text.setText(R.string.forever);
        } else {
            mCountdown5Text.setText(Utils.getFormatDate(getToolBarActivity(),
                    mWifiStatus5.getGuestTimeLeft()));
        }

        if (mWifiStatus24.getGuestTimeLeft() == 0) {
            mCountdown24Text.setText(R.string.forever);
        } else {
            mCountdown24Text.setText(Utils.getFormatDate(getToolBarActivity(),
                    mWifiStatus24.getGuestTimeLeft()));
        }

        // The listener is removed while the router's state is applied. Otherwise setChecked would
        // fire OnGuestNetwork5ChangeListener and send a save for a value that just came from the
        // router. The content area then follows the resulting checked state.
        mGuestNetwork5Switch.setOnCheckedChangeListener(null);
        mGuestNetwork5Switch.setChecked(mWifiStatus5.isGuestEnabled());
        mGuestNetwork5Switch.setOnCheckedChangeListener(OnGuestNetwork5ChangeListener);
        if (mGuestNetwork5Switch.isChecked()) {
            mGuestNetwork5Content.setVisibility(View.VISIBLE);
        } else {
            mGuestNetwork5Content.setVisibility(View.GONE);
        }

        // Same detach, set and reattach order as the band-5 switch, for the same reason.
        mGuestNetwork24Switch.setOnCheckedChangeListener(null);
        mGuestNetwork24Switch.setChecked(mWifiStatus24.isGuestEnabled());
        mGuestNetwork24Switch.setOnCheckedChangeListener(OnGuestNetwork24ChangeListener);
        if (mGuestNetwork24Switch.isChecked()) {
            mGuestNetwork24Content.setVisibility(View.VISIBLE);
        } else {
            mGuestNetwork24Content.setVisibility(View.GONE);
        }

        // LAN access can only be toggled while at least one guest network is on. The same
        // detach-before-setChecked order keeps the load from triggering saveAllGuestWifStatus.
        mAccessLocalLanSwitch.setEnabled(
                mWifiStatus5.isGuestEnabled() || mWifiStatus24.isGuestEnabled());
        mAccessLocalLanSwitch.setOnCheckedChangeListener(null);
        mAccessLocalLanSwitch.setChecked(
                mWifiStatus24.isGuestAllowAccessLan() || mWifiStatus5.isGuestAllowAccessLan());
        mAccessLocalLanSwitch.setOnCheckedChangeListener(OnAccessLocalLanChangeListener);
    }

    /**
     * One compound request covers the interfaces chosen in taskBody, and the results are read by
     * position. Index 0 is the hardware Wi-Fi switch and index 1 the local bridge; after that,
     * each interface has a WifiStatus followed by its countdown. With smart connect there are
     * three pairs and the loop reads i = 2, 4, 6; without it, i = 2, 4.
     */
    public void getAllGuestStatus() {
        showLoadingView();
        WebApiTask<BaseVo<CompoundResultVo>> task = new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                boolean isSCEnabled = getWebApiCM().supportSmartConnect();
                // mInterfaceSC is requested only when getWebApiCM().supportSmartConnect() returns
                // true.
                String[] interfaces = isSCEnabled ?
                        new String[]{mInterface5, mInterface24, mInterfaceSC} :
                        new String[]{mInterface5, mInterface24};
                return getWebApiCM().guestNetworkCompoundRequest(interfaces);
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String msg) {
                // The message goes to both a dialog and the error view. getErrorView is cast to
                // TextView, so the error view must be one.
                showErrorDialog(msg);
                ((TextView) getErrorView()).setText(msg);
                showErrorView();
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> resultVo) {
                Gson gson = new Gson();
                List<CompoundResultVo.CompoundResult> results = resultVo.getData().getResult();
                HWWifiOnOffVo hwWifiOnOffVo = gson.fromJson(results.get(0).getData(), HWWifiOnOffVo.class);
                mLocalBridge = gson.fromJson(results.get(1).getData(), LocalBridgeVo.class);
                // With hardware Wi-Fi off, the per-interface results are not parsed. The stored
                // statuses keep their earlier values, and the error view shows wifi_switch_off.
                if (hwWifiOnOffVo.isHWWifiOn()) {
                    List<WifiStatus> wifiStatuses = new ArrayList<>();
                    for (int i = 2; i < results.size(); i += 2) {
                        WifiStatus wifiStatus = gson.fromJson(results.get(i).getData(), WifiStatus.class);
                        GuestCountDownVo gcVo = gson.fromJson(results.get(i + 1).getData(), GuestCountDownVo.class);
                        wifiStatus.setGuestTimeLeft(gcVo.getCountDownSecs());
                        wifiStatuses.add(wifiStatus);
                    }
                    // Statuses are matched by getNetIf rather than by result position, so the
                    // order in which the router returns interfaces does not matter. A status for
                    // any other interface name is dropped.
                    for (WifiStatus status : wifiStatuses) {
                        if (mInterface24.equals(status.getNetIf())) mWifiStatus24 = status;
                        else if (mInterface5.equals(status.getNetIf()))  mWifiStatus5 = status;
                        else if (mInterfaceSC.equals(status.getNetIf())) mWifiStatusSC = status;
                    }
                    showMainView();
                    updateView();
                } else {
                    ((TextView) getErrorView()).setText(R.string.wifi_switch_off);
                    showErrorView();
                }
            }
        };
        task.asyncExecute();
    }

    /**
     * Shown when the router's time falls outside the band's enabled schedule. OK saves the pending
     * config together with the stored bridge. Cancel and back both reload, which discards the
     * mutated status and resets the switch to the router's value.
     */
    private void askForSaveWhenWifiWillOff(final String ifName,
            final GuestNetworkConfigVo config, final GuestCountDownConfigVo countDownConfigVo) {
        new AlertDialog.Builder(getToolBarActivity())
            .setMessage(R.string.wifi_schedule_block_current_access_warning)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveGuestAndCountDown(ifName, config, countDownConfigVo, mLocalBridge);
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    refresh(false);
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    refresh(false);
                }
            })
            .show();
    }

    /**
     * Shown when the band being changed matched Utils.sameAsWifiSSID. OK saves and then logs out.
     * Cancel and dismiss reload, which puts the switch and texts back to the router's values.
     */
    private void askForSaveAndLogout(final String ifName,
            final GuestNetworkConfigVo config, final GuestCountDownConfigVo countDownConfigVo,
            final LocalBridgeVo localBridgeVo) {
        new AlertDialog.Builder(getToolBarActivity())
                .setMessage(R.string.warning_current_wifi_off)
                .setPositiveButton(
                        android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                saveGuestWifStatusAndLogout(ifName, config, countDownConfigVo, localBridgeVo);
                            }
                        })
                .setNegativeButton(
                        android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                refresh(false);
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface dialog) { refresh(false); }
                })
                .show();
    }

    /**
     * Utils.logout follows the call to saveGuestAndCountDown directly; it does not wait for that
     * task's onComplete callback.
     */
    private void saveGuestWifStatusAndLogout(final String netIf, final GuestNetworkConfigVo config,
            GuestCountDownConfigVo countDownConfigVo, LocalBridgeVo localBridgeConfigVo) {
        saveGuestAndCountDown(netIf, config, countDownConfigVo, localBridgeConfigVo);
        Utils.logout(false);
    }

    /**
     * Sends the guest config, countdown and bridge in one compound request; callers pass null for
     * the parts they do not change. Success and failure both reload this page and broadcast
     * "refresh_wifi".
     */
    private void saveGuestAndCountDown(final String netIf, final GuestNetworkConfigVo config,
            final GuestCountDownConfigVo countDownConfigVo, final LocalBridgeVo localBridgeConfigVo) {
        showProgressDialog();
        WebApiTask<Void> task = new WebApiTask<Void>() {
            @Override
            public Void taskBody() throws IOException {
                getWebApiCM().saveGuestAndCountDownCompoundRequest(netIf, config, countDownConfigVo, localBridgeConfigVo);
                return null;
            }

            @Override
            public void onShowError(String msg) {
                dismissProgressDialog();
                showErrorDialog(msg);
                refresh(true);
                refreshWifiPage();
            }

            @Override
            public void onComplete(Void resultVo) {
                dismissProgressDialog();
                refresh(true);
                refreshWifiPage();
            }
        };
        task.asyncExecute();
    }

    /**
     * Used only by the LAN-access switch. It saves both bands in one request, then reloads whether
     * the save succeeds or fails.
     */
    private void saveAllGuestWifStatus(final String netIf1, final GuestNetworkConfigVo config1,
            final String netIf2, final GuestNetworkConfigVo config2) {
        showProgressDialog();
        WebApiTask<Void> task = new WebApiTask<Void>() {
            @Override
            public Void taskBody() throws IOException {
                getWebApiCM().saveAllGuestCompoundRequest(netIf1, config1, netIf2, config2);
                return null;
            }

            @Override
            public void onShowError(String msg) {
                dismissProgressDialog();
                showErrorDialog(msg);
                refresh(true);
            }

            @Override
            public void onComplete(Void resultVo) {
                dismissProgressDialog();
                refresh(true);
            }
        };
        task.asyncExecute();
    }

    /**
     * Countdown-only save. It passes null for the guest config and bridge to the same compound
     * request that saveGuestAndCountDown uses.
     */
    private void saveGuestCountDown(final String netIf, final GuestCountDownConfigVo config) {
        showProgressDialog();
        WebApiTask<Void> task = new WebApiTask<Void>() {
            @Override
            public Void taskBody() throws IOException {
                getWebApiCM().saveGuestAndCountDownCompoundRequest(netIf, null, config, null);
                return null;
            }

            @Override
            public void onShowError(String msg) {
                dismissProgressDialog();
                showErrorDialog(msg);
                refresh(true);
            }

            @Override
            public void onComplete(Void resultVo) {
                dismissProgressDialog();
                refresh(true);
            }
        };
        task.asyncExecute();
    }

    /**
     * Fetches router system info to get the router's clock, so schedule checks use router time
     * rather than phone time. On success the progress dialog stays open for the listener to close
     * or reuse. On error it is closed and the listener is not called, so nothing is saved.
     */
    private void getRouterInfo(final OnGetRouterTimeListener listener) {
        showProgressDialog();
        WebApiTask<BaseVo<SystemInfoVo>> task = new WebApiTask<BaseVo<SystemInfoVo>>() {
            @Override
            public BaseVo<SystemInfoVo> taskBody() throws IOException {
                return getWebApiCM().getRouterInfo();
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String msg) {
                dismissProgressDialog();
                showErrorDialog(msg);
            }

            @Override
            public void onComplete(BaseVo<SystemInfoVo> resultVo) {
                if (listener != null) listener.onGetRouterTime(resultVo.getData().getRouterTime());
                else dismissProgressDialog();
            }
        };
        task.asyncExecute();
    }

    /**
     * Receives the router's current time as a Calendar once getRouterInfo succeeds.
     */
    public interface OnGetRouterTimeListener {
        void onGetRouterTime(Calendar c);
    }

    /**
     * Countdown choices, where value is the number of hours sent to the router and toString
     * returns the title rather than the constant name. Titles are read from App.getContext() once,
     * when the enum class is first used.
     */
    public enum CountDown {
        NONE(0, App.getContext().getString(R.string.unlimited), 0),
        ONE_HOUR(1, App.getContext().getString(R.string.one_hour), 1),
        THREE_HOUR(2, App.getContext().getString(R.string.three_hour), 3),
        EIGHT_HOUR(3, App.getContext().getString(R.string.eight_hour), 8),
        ONE_DAY(4, App.getContext().getString(R.string.one_day), 24),
        /**
         * ONE_WEEK is 7 × 24 = 168 hours. It is also the countdown that every guest switch change
         * sends.
         */
        ONE_WEEK(5, App.getContext().getString(R.string.one_week), 168);

        private int position;
        private String title;
        private int value; // hr

        CountDown(int position, String title, int value) {
            this.position = position;
            this.title = title;
            this.value = value;
        }

        public int getValue() { return value; }

        @Override
        public String toString() { return title; }
    }
}
