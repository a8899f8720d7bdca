/*
 * A fragment that edits either the main or the guest Wi-Fi settings, chosen once from its
 * arguments. refresh() asks WifiSettingHelper for every band's status, then builds two separate
 * WifiConfigVo copies of each: an untouched snapshot and a working copy that the list rows edit in
 * place. Every edit goes through onChanged(), which rebuilds the rows and tells the parent
 * WifiPagerFragment whether the two lists still differ. The public methods near the end read the
 * working copies when the parent saves. On the guest page a loader also supplies the remaining
 * countdown time per band.
 */
package com.zalvono.dsrouter.legacywifi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding;
import com.zalvono.dsrouter.core.util.ScheduleParser;
import com.zalvono.dsrouter.core.widget.InputDialog;
import com.zalvono.dsrouter.core.widget.SingleSelectDialog;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.data.WifiSecurity;
import com.zalvono.dsrouter.legacy.vos.GuestCountDownConfigVo;
import com.zalvono.dsrouter.legacy.vos.GuestCountDownVo;
import com.zalvono.dsrouter.legacy.vos.LocalBridgeVo;
import com.zalvono.dsrouter.legacy.vos.MeshNetworkInfoVo;
import com.zalvono.dsrouter.legacy.vos.WifiConfigVo;
import com.zalvono.dsrouter.legacy.vos.WifiStatus;
import com.zalvono.dsrouter.legacy.widget.BasicFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One page of WifiPagerFragment: the main Wi-Fi or the guest network settings of every band. Edits
 * are kept here until the parent's Save collects them.
 */
public class WifiSettingFragment extends BasicFragment {
    private static final String KEY_IS_GUEST = "is_guest";
    /**
     * netIf of the pseudo-band config; while its flag is on, only that entry is shown, otherwise
     * only the real bands are shown.
     */
    private static final String SMART_CONNECT = "smartconnect";
    /**
     * Request codes set on target fragments; only REQUEST_SCHEDULE is read back in
     * onActivityResult.
     */
    private static final int REQUEST_SECURITY = 1;
    private static final int REQUEST_SCHEDULE = 2;
    private static final int LOADER_GUEST_COUNT_DOWN = 1;
    // Hours for each entry of WifiSettingHelper.getCountDownItems(false); 0 is unlimited.
    private static final int[] COUNT_DOWN_HOURS = {0, 1, 3, 8, 24, 24 * 7};

    private FragmentRecyclerViewBinding binding;
    private SynoSimpleAdapter mAdapter;
    /**
     * The adapter is given this exact list, so updateView clears and refills it in place rather
     * than replacing it.
     */
    private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private final WifiSettingHelper mHelper = new WifiSettingHelper();

    private boolean mGuest;
    /**
     * Replaced on every successful refresh and read by needLogout for the BSSIDs.
     */
    private List<WifiStatus> mStatusList = new ArrayList<>();
    /**
     * Filled from the same statuses in the same order as mConfigs; isDirty compares the two lists
     * element by element, so that order must match.
     */
    private final List<WifiConfigVo> mOriginConfigs = new ArrayList<>();
    private final List<WifiConfigVo> mConfigs = new ArrayList<>();
    private final List<GuestCountDownVo> mTimeLeft = new ArrayList<>();
    private LocalBridgeVo mLocalBridge;
    private WifiConfigVo mEditingConfig;
    /**
     * Text shown as a tip row at the top; null means no tip.
     */
    private String mMessage;

    public static WifiSettingFragment newInstance(boolean isGuest) {
        WifiSettingFragment fragment = new WifiSettingFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_GUEST, isGuest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments getArguments() is null and this
        // line throws.
        mGuest = getArguments().getBoolean(KEY_IS_GUEST);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        mAdapter = new SynoSimpleAdapter(getContext(), mItems);
        binding.mainView.setAdapter(mAdapter);
        // Pull to refresh reloads every band and discards unsaved edits, because the success
        // callback rebuilds both lists.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> refresh(true));
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh(false);
        if (mGuest) {
            // The guest page alone needs remaining-time data; initLoader reuses an existing loader
            // with this id instead of starting a new load.
            LoaderManager.getInstance(this).initLoader(LOADER_GUEST_COUNT_DOWN, null, mCountDownCallbacks);
        }
    }

    private final LoaderManager.LoaderCallbacks<List<GuestCountDownVo>> mCountDownCallbacks =
            new LoaderManager.LoaderCallbacks<List<GuestCountDownVo>>() {
                @NonNull
                @Override
                public Loader<List<GuestCountDownVo>> onCreateLoader(int id, @Nullable Bundle args) {
                    return new GuestNetworkLoader(getContext());
                }

                @Override
                public void onLoadFinished(@NonNull Loader<List<GuestCountDownVo>> loader, List<GuestCountDownVo> data) {
                    mTimeLeft.clear();
                    // Replaces the old times and redraws, so the remaining-time rows under each
                    // guest band follow the latest data.
                    mTimeLeft.addAll(data);
                    updateView();
                }

                @Override
                public void onLoaderReset(@NonNull Loader<List<GuestCountDownVo>> loader) {
                }
            };

    @Override
    public void refresh(boolean forceRefresh) {
        // The spinner stays on until one of the callbacks below turns it off.
        binding.swipeRefreshLayout.setRefreshing(true);
        mHelper.getAllStatus(new WifiSettingHelper.OnGetWifiMeshStatusListener() {
            @Override
            public void onGetWifiStatusNoPermission() {
                // Callbacks can arrive after the fragment is detached, when getString and dialogs
                // would fail, so results are dropped then.
                if (!isAdded()) return;
                binding.swipeRefreshLayout.setRefreshing(false);
                showNoPermissionDialog();
            }

            @Override
            public void onGetWifiStatusFail(String errorMsg) {
                onFail(errorMsg);
            }

            @Override
            public void onGetWifiStatusSuccess(List<WifiStatus> statusList, LocalBridgeVo localBridgeVo, int meshNodeCount,
                                               MeshNetworkInfoVo meshNetworkInfoVo, boolean toLockDueToBackhaulAlreadySwapped) {
                if (!isAdded()) return;
                // Overwritten on every success, so an earlier failure message is cleared unless
                // the backhaul lock applies.
                mMessage = toLockDueToBackhaulAlreadySwapped ? getString(R.string.mesh_backhaul_swapped_lock) : null;
                mStatusList = statusList;
                mLocalBridge = localBridgeVo;
                mOriginConfigs.clear();
                mConfigs.clear();
                for (WifiStatus status : statusList) {
                    // Two separate objects are built per status, so edits to the working copy
                    // leave the snapshot intact for isDirty.
                    mOriginConfigs.add(new WifiConfigVo(status));
                    mConfigs.add(new WifiConfigVo(status));
                }
                binding.swipeRefreshLayout.setRefreshing(false);
                onChanged();
            }

            @Override
            public void onWifiHWSwitchNotOn() {
                onFail(getString(R.string.wifi_switch_off));
            }

            @Override
            public void onMeshVersionNotAlign() {
                onFail(getString(R.string.mesh_node_status_inst_re_ver_older));
            }
        });
    }

    /**
     * Clearing both lists leaves only the message on screen and makes isDirty false, so the parent
     * sees nothing to save.
     */
    private void onFail(String message) {
        if (!isAdded()) return;
        binding.swipeRefreshLayout.setRefreshing(false);
        mMessage = message;
        mConfigs.clear();
        mOriginConfigs.clear();
        onChanged();
    }

    /**
     * Reads the guest or main smart-connect flag, depending on the page, from the pseudo-band
     * entry; false when the router sends no such entry.
     */
    private boolean isSmartConnect() {
        WifiConfigVo sc = findConfig(SMART_CONNECT);
        if (sc == null) return false;
        return mGuest ? sc.isSmartconnectGuestEnabled() : sc.isSmartconnectEnabled();
    }

    /**
     * Returns the first config whose netIf matches, or null.
     */
    private WifiConfigVo findConfig(String netIf) {
        for (WifiConfigVo config : mConfigs) {
            if (netIf.equals(config.getNetIf())) return config;
        }
        return null;
    }

    private List<WifiConfigVo> getShownConfigs() {
        boolean isSmartConnect = isSmartConnect();
        List<WifiConfigVo> list = new ArrayList<>();
        for (WifiConfigVo config : mConfigs) {
            // Example: smart connect on shows only the smartconnect entry; off shows wlan0, wlan1
            // and so on but not smartconnect.
            if (isSmartConnect == SMART_CONNECT.equals(config.getNetIf())) {
                list.add(config);
            }
        }
        return list;
    }

    /**
     * Any netIf other than the three named ones is labelled as the second 5 GHz band.
     */
    private String getBandName(String netIf) {
        switch (netIf) {
            case SMART_CONNECT:
                return getString(R.string.smart_connect);
            case "wlan0":
                return getString(R.string.wifi_2_4ghz);
            case "wlan1":
                return getString(R.string.wifi_5ghz);
            default:
                return getString(R.string.wifi_5g_2);
        }
    }

    private void updateView() {
        // Returns when no view has been inflated yet.
        if (binding == null) return;
        mItems.clear();
        if (mMessage != null) {
            mItems.add(new SynoSimpleAdapter.TipItem(mMessage));
        }
        final WifiConfigVo sc = findConfig(SMART_CONNECT);
        // The smart-connect switch appears only when the router reports that entry.
        if (sc != null) {
            SynoSimpleAdapter.OneLineSwitchItem scItem = new SynoSimpleAdapter.OneLineSwitchItem(
                    getString(R.string.smart_connect), isSmartConnect());
            // Writes into the pseudo-band config in mConfigs; onChanged then recomputes
            // getShownConfigs, so the band sections swap.
            scItem.setOnValueChangeListener(item -> {
                boolean checked = ((SynoSimpleAdapter.OneLineSwitchItem) item).isChecked();
                if (mGuest) {
                    sc.setSmartconnectGuestEnabled(checked);
                } else {
                    sc.setSmartconnectEnabled(checked);
                }
                onChanged();
            });
            mItems.add(scItem);
        }
        for (final WifiConfigVo config : getShownConfigs()) {
            addBandItems(config);
        }
        // Empty only when there is no message and no config to show.
        binding.emptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void addBandItems(final WifiConfigVo config) {
        mItems.add(new SynoSimpleAdapter.HeaderItem(getBandName(config.getNetIf())));
        // Captured when the rows are built; toggling the switch calls onChanged, which rebuilds
        // the rows so the band's other rows appear or disappear.
        final boolean enabled = mGuest ? config.isGuestEnabled() : config.isEnabled();
        SynoSimpleAdapter.OneLineSwitchItem enableItem = new SynoSimpleAdapter.OneLineSwitchItem(
                getString(mGuest ? R.string.ap_guest_network : R.string.wifi), enabled);
        enableItem.setOnValueChangeListener(item -> {
            boolean checked = ((SynoSimpleAdapter.OneLineSwitchItem) item).isChecked();
            if (mGuest) {
                config.setGuestEnabled(checked);
            } else {
                config.setEnabled(checked);
            }
            onChanged();
        });
        mItems.add(enableItem);
        // A disabled band shows only its header and switch.
        if (!enabled) return;

        final String ssid = mGuest ? config.getGuestSsid() : config.getSsid();
        SynoSimpleAdapter.TwoLineItem ssidItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.ssid), ssid);
        ssidItem.setEnabled(true);
        ssidItem.setOnClickListener(item -> onSsidClick(config, ssid));
        mItems.add(ssidItem);

        String security = mGuest ? config.getGuestSecurity() : config.getSecurity();
        SynoSimpleAdapter.TwoLineItem securityItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.wifi_security_level),
                getString(WifiSecurity.SecurityLevel.fromString(security).getTitleRes()));
        securityItem.setEnabled(true);
        securityItem.setOnClickListener(item -> {
            mEditingConfig = config;
            // The dialog gets the live config object, not a copy.
            WifiSecurityOptionFragment fragment = WifiSecurityOptionFragment.newInstance(mGuest, config, null);
            fragment.setTargetFragment(this, REQUEST_SECURITY);
            fragment.show(getParentFragmentManager(), null);
        });
        mItems.add(securityItem);

        // Guest bands show countdown and LAN-access rows in place of the schedule rows; the return
        // skips the schedule part.
        if (mGuest) {
            addCountDownItems(config);
            SynoSimpleAdapter.OneLineSwitchItem lanItem = new SynoSimpleAdapter.OneLineSwitchItem(
                    getString(R.string.wifi_guest_allow_access_lan), config.isGuestAllowAccessLan());
            lanItem.setOnValueChangeListener(item -> {
                config.setGuestAllowAccessLan(((SynoSimpleAdapter.OneLineSwitchItem) item).isChecked());
                onChanged();
            });
            mItems.add(lanItem);
            return;
        }

        SynoSimpleAdapter.OneLineSwitchItem scheduleItem = new SynoSimpleAdapter.OneLineSwitchItem(
                getString(R.string.wifi_set_schedule), config.isScheduleEnabled());
        scheduleItem.setOnValueChangeListener(item -> {
            config.setScheduleEnabled(((SynoSimpleAdapter.OneLineSwitchItem) item).isChecked());
            onChanged();
        });
        mItems.add(scheduleItem);
        // The schedule editor row exists only while scheduling is on for this band.
        if (config.isScheduleEnabled()) {
            SynoSimpleAdapter.Item editItem = new SynoSimpleAdapter.Item(getString(R.string.schedule));
            editItem.setEnabled(true);
            editItem.setOnClickListener(item -> {
                // The netIf goes with the schedule so onActivityResult can find the same band
                // again.
                WiFiScheduleFragment fragment = WiFiScheduleFragment.Companion.newInstance(config.getNetIf(), config.getSchedule());
                fragment.setTargetFragment(this, REQUEST_SCHEDULE);
                fragment.show(getParentFragmentManager(), null);
            });
            mItems.add(editItem);
        }
    }

    private void addCountDownItems(final WifiConfigVo config) {
        // labels[i] names COUNT_DOWN_HOURS[i]. Example: a countdown of 8 gives index 3; a value
        // not in the table keeps index 0, the unlimited label.
        final ArrayList<String> labels = WifiSettingHelper.getCountDownItems(false);
        int index = 0;
        for (int i = 0; i < COUNT_DOWN_HOURS.length; i++) {
            if (COUNT_DOWN_HOURS[i] == config.getGuestCountDown()) index = i;
        }
        // A final copy is needed for the lambda and also marks the preselected dialog entry.
        final int selected = index;
        SynoSimpleAdapter.TwoLineItem countDownItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.countdown), labels.get(selected));
        countDownItem.setEnabled(true);
        countDownItem.setOnClickListener(item -> {
            SingleSelectDialog<String> dialog = SingleSelectDialog.newInstance(getString(R.string.countdown),
                    labels.toArray(new String[0]), selected);
            dialog.setOnItemSelectedListener((target, position) -> {
                // Maps the picked position back to hours, e.g. position 5 stores 168.
                config.setGuestCountDown(COUNT_DOWN_HOURS[position]);
                onChanged();
            });
            dialog.show(getParentFragmentManager(), null);
        });
        mItems.add(countDownItem);
        for (GuestCountDownVo vo : mTimeLeft) {
            // Only entries for this band with time left add a row; each matching entry adds its
            // own.
            if (vo != null && config.getNetIf().equals(vo.getNetif()) && vo.getCountDownSecs() > 0) {
                // Example: 5400 seconds is 90 minutes, shown as 1 hour and 30 minutes.
                long minutes = vo.getCountDownSecs() / 60;
                mItems.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.wifi_guest_time_remaining),
                        getString(R.string.wifi_guest_time_left_format, minutes / 60, minutes % 60)));
            }
        }
    }

    private void onSsidClick(final WifiConfigVo config, String ssid) {
        // The limit is checked again below on byte length, because multibyte characters can pass a
        // 32-character limit.
        InputDialog dialog = InputDialog.newInstance(getString(R.string.ssid), ssid, 32);
        dialog.setOnTextInputListener(input -> {
            if (input.length() == 0) {
                showErrorDialog(getString(R.string.error_ssid_empty));
            } else if (input.getBytes().length > 32) {
                showErrorDialog(getString(R.string.character_limit_alert));
            } else {
                if (mGuest) {
                    config.setGuestSsid(input);
                } else {
                    config.setSsid(input);
                }
                onChanged();
            }
        });
        dialog.show(getParentFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A schedule result is matched by netIf; with no data, nothing is written, but the rows
        // still redraw.
        if (requestCode == REQUEST_SCHEDULE && data != null) {
            WifiConfigVo config = findConfig(data.getStringExtra(WiFiScheduleFragment.KEY_NETIF));
            if (config != null) {
                config.setSchedule(data.getStringExtra(WiFiScheduleFragment.KEY_SCHEDULE));
            }
        }
        // The security page writes its result straight into mEditingConfig.
        onChanged();
    }

    private boolean isDirty() {
        // List.equals compares configs pairwise in order, so the dirty flag depends on
        // WifiConfigVo.equals.
        return !mConfigs.equals(mOriginConfigs);
    }

    private void onChanged() {
        updateView();
        // When the host is not a WifiPagerFragment, an edit only redraws and no save state is
        // reported.
        if (getParentFragment() instanceof WifiPagerFragment) {
            ((WifiPagerFragment) getParentFragment()).updateOptionsMenu(
                    mGuest ? WifiPagerFragment.GUEST_NETWORK : WifiPagerFragment.WIFI_SETTING, isDirty());
            // Forces the menu to be rebuilt so Save follows the new dirty flag.
            getToolBarActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Bands that share one RADIUS server must use the same shared secret.
     */
    public boolean checkDuplicateSharedSecret() {
        // Checks every ordered pair of shown configs, a config with itself included; a self pair
        // has equal secrets and never fails.
        List<WifiConfigVo> list = getShownConfigs();
        for (WifiConfigVo a : list) {
            for (WifiConfigVo b : list) {
                // Example: two enterprise bands with the same server IP and port but secrets that
                // differ return false.
                if (WifiSecurity.SecurityLevel.isEnterprise(a.getSecurity())
                        && WifiSecurity.SecurityLevel.isEnterprise(b.getSecurity())
                        && TextUtils.equals(a.getAuthServerIp(), b.getAuthServerIp())
                        && a.getAuthServerPort() == b.getAuthServerPort()
                        && !TextUtils.equals(a.getAuthServerSharedSecret(), b.getAuthServerSharedSecret())) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isSecurityEmptyFieldExist() {
        // Passes the smart-connect state so the helper checks the same configs this page shows.
        return mHelper.isSecurityEmptyFieldExist(mConfigs, isSmartConnect(), mGuest);
    }

    public void showAlert() {
        // When no band has an empty field, nothing is shown.
        WifiConfigVo config = findConfig(mHelper.findSecurityEmptyFieldBand(mConfigs, isSmartConnect(), mGuest));
        if (config == null) return;
        int errorResId = mHelper.getSecurityFieldErrorMsg(config, mGuest);
        // The resource text holds a placeholder that is replaced with the shared-secret label.
        String message = getString(errorResId).replace("[__TAG__]", getString(R.string.wifi_auth_shared_secret));
        showErrorDialog(getBandName(config.getNetIf()) + ": " + message);
    }

    public WifiConfigVo[] getWifiConfigData() {
        // Includes every config, hidden ones too; the array is new, but its elements are the same
        // objects the rows edit.
        return mConfigs.toArray(new WifiConfigVo[0]);
    }

    /**
     * True when a changed band is the one this phone is joined to, by its BSSID.
     */
    public boolean needLogout() {
        // An unchanged page never asks for logout.
        if (!isDirty()) return false;
        List<String> bssidList = new ArrayList<>();
        for (WifiStatus status : mStatusList) {
            // Takes the guest or main BSSID of each band, according to this page.
            bssidList.add(mGuest ? status.getGuestBSSID() : status.getBSSID());
        }
        return mHelper.needLogout(bssidList);
    }

    public int getLogoutWarnMsg(WifiConfigVo[] configVos) {
        for (WifiConfigVo config : configVos) {
            // Checks the main enabled flag on either page; the first disabled band selects the off
            // warning.
            if (!config.isEnabled()) {
                return R.string.wifi_notice_current_wifi_off;
            }
        }
        return R.string.wifi_logout_warning;
    }

    /**
     * True when a band being saved is on with a schedule that has it off at the router's time now.
     */
    public boolean needNoticeWifiOff(Calendar now, WifiConfigVo[] configVos) {
        for (WifiConfigVo config : configVos) {
            boolean enabled = mGuest ? config.isGuestEnabled() : config.isEnabled();
            boolean scheduleEnabled = mGuest ? config.isGuestScheduleEnabled() : config.isScheduleEnabled();
            String schedule = mGuest ? config.getGuestSchedule() : config.getSchedule();
            // The caller supplies now; ScheduleParser reports whether that moment falls inside the
            // schedule, and outside it means the band is off now.
            if (enabled && scheduleEnabled && !new ScheduleParser(schedule).isTimeSelected(now)) {
                return true;
            }
        }
        return false;
    }

    public GuestCountDownConfigVo[] getGuestCountDownData() {
        List<GuestCountDownConfigVo> list = new ArrayList<>();
        // Only shown bands with the guest network on get a set entry carrying their chosen hours.
        for (WifiConfigVo config : getShownConfigs()) {
            if (config.isGuestEnabled()) {
                GuestCountDownConfigVo vo = new GuestCountDownConfigVo("set", config.getGuestCountDown());
                vo.setNetIf(config.getNetIf());
                list.add(vo);
            }
        }
        return list.toArray(new GuestCountDownConfigVo[0]);
    }

    /**
     * The guest bridge hands out addresses while any band has its guest network on.
     */
    public LocalBridgeVo getLocalBridgeData() {
        // Null when the router sent no bridge data, so the caller must skip it.
        if (mLocalBridge == null) return null;
        boolean anyGuest = false;
        for (WifiConfigVo config : getShownConfigs()) {
            // Example: guest off on wlan0 and on on wlan1 gives true.
            anyGuest |= config.isGuestEnabled();
        }
        // Changes the stored object and returns it, so each call reflects the current toggles.
        mLocalBridge.setDhcpEnabled(anyGuest);
        return mLocalBridge;
    }
}
