/*
 * Hosts the first-time install wizard. It reads the entry mode, target address and entry side from
 * the launching intent, keeps the wizard's shared values in one InstallDefaultData that callers
 * reach through getDefaultData, and swaps tagged fragments into main_view as the flow moves on. In
 * mesh-setup mode it first loads install progress in the background and picks a finish screen from
 * the result. In normal or password-reset mode it picks the search, PIN code or welcome screen
 * from the target address and entry side. Part of the shared values survive recreation through
 * saved state, and the process stays bound to the stored network between onStart and onStop while
 * a target address is known.
 */
package com.zalvono.dsrouter.install;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.webapi.WelcomeInstallerModeVo;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;
import com.zalvono.dsrouter.legacy.data.InstallApplyData;
import com.zalvono.dsrouter.legacy.util.WiFiUtil;
import com.zalvono.dsrouter.legacy.vos.MeshSetupStatusVo;
import com.zalvono.dsrouter.loader.InstallProgressLoader;
import com.zalvono.dsrouter.mesh.MeshAddListAdapter;
import com.zalvono.dsrouter.profile.HistoryItemVo;
import com.zalvono.dsrouter.profile.HistoryManager;
import com.zalvono.dsrouter.util.AppUtil;

import java.util.HashMap;

public class InstallActivity extends ToolBarActivity {

    /**
     * Values for the KEY_IS_FROM_WAN extra; FROM_LAN is the default when the extra is absent.
     */
    public static final boolean FROM_WAN = true;
    public static final boolean FROM_LAN = false;

    /**
     * KEY_TARGET_IP is both an intent extra and a saved-state key, the next four are only
     * saved-state keys, and the last two are only read from the intent.
     */
    public static final String KEY_TARGET_IP = "ip";
    public static final String KEY_IS_MULTIPLE_SSID = "multiple_ssid";
    public static final String KEY_SCAN_RESULTS = "scan_results";
    public static final String KEY_COUNTRY_CODE = "country_code";
    public static final String KEY_BIND_NETWORK = "bind_network";
    public static final String KEY_IS_FROM_WAN = "wan";
    public static final String KEY_FTI_MODE = "fti_mode";

    /**
     * Tags used to find the current screen; the back and up handlers choose their action by which
     * of these is attached.
     */
    public static final String TAG_WIZARD = "WizardFragment";
    public static final String TAG_SEARCH = "SearchFragment";
    public static final String TAG_MULTIPLE_SSID = "MultipleSSIDFragment";
    public static final String TAG_PIN_CODE = "PinCodeFragment";
    public static final String TAG_NOT_FOUND = "NotFoundFragment";
    public static final String TAG_WELCOME = "WelcomeFragment";
    public static final String TAG_APPLYING = "ApplyingFragment";
    public static final String TAG_APPLY_FINISH = "ApplyFinishFragment";
    public static final String TAG_RETRY = "InternetRetryFragment";
    public static final String TAG_WIFI_RECONNECT = "InstallReconnectWifiFragment";

    /**
     * Set by the view binder in onCreate; visible only while the mesh-setup progress loader runs.
     */
    ProgressBar mProgressBar;
    /**
     * Created with the activity, so fields not restored in onRestoreInstanceState start empty
     * again after recreation.
     */
    InstallDefaultData mDefaultData = new InstallDefaultData();
    /**
     * Created in onCreate and released in onDestroy.
     */
    ConnectivityHelper mConnectHelper = null;

    /**
     * While the applying screen is attached, back presses are swallowed and nothing happens.
     * Otherwise the wizard fragment gets the first chance to consume the press, and only if it
     * declines does the activity confirm or leave.
     */
    private final OnBackPressedCallback backCallback =
            new OnBackPressedCallback(/* enabled= */ true) {

                @Override
                public void handleOnBackPressed() {
                    if (getSupportFragmentManager().findFragmentByTag(TAG_APPLYING) == null) {
                        WizardFragment wizardFragment =
                                (WizardFragment) getSupportFragmentManager().findFragmentByTag(TAG_WIZARD);
                        if (wizardFragment == null || !wizardFragment.onBackPressed()) {
                            // Confirm before leaving a wizard with unsaved changes
                            if (wizardFragment != null && wizardFragment.isDirty()) {
                                askForExit();
                            } else {
                                // Disabling this callback before redispatching lets the default
                                // back behaviour run instead of calling this handler again; it is
                                // re-enabled so the next press is handled here too.
                                this.setEnabled(false);
                                getOnBackPressedDispatcher().onBackPressed();
                                this.setEnabled(true);
                            }
                        }
                    }
                }
            };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate to apply to the window.
        setTheme(R.style.DSRouterTheme_Wizard);
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        setContentView(R.layout.first_time_install);
        // Must follow setContentView so progress_bar can be found.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar);
        if (getSupportActionBar() != null) {
            setDisplayShowTitleEnabled(false);
        }
        setCloseButtonShowed(true);

        // Read on every creation, including recreation, because the entry side is not part of the
        // saved state.
        mDefaultData.setFromWAN(getIntent().getBooleanExtra(KEY_IS_FROM_WAN, FROM_LAN));

        mConnectHelper = new ConnectivityHelper(this);

        // On recreation the fragment manager restores the current screen, so the first routing
        // runs only on a fresh start.
        if (savedInstanceState == null) {
            String ip = getIntent().getStringExtra(KEY_TARGET_IP);
            if (!TextUtils.isEmpty(ip)) {
                mDefaultData.setTargetIP(ip);
            }

            // The intent must carry this extra: a null mode makes the switch throw
            // NullPointerException, and any mode other than the three handled throws
            // IllegalStateException.
            WelcomeInstallerModeVo.InstallerMode mode = (WelcomeInstallerModeVo.InstallerMode) getIntent().getSerializableExtra(KEY_FTI_MODE);
            switch (mode){
                case MESH_SETUP:
                    mProgressBar.setVisibility(View.VISIBLE);
                    // The id has to match the one passed to destroyLoader in onLoadFinished.
                    getSupportLoaderManager().initLoader(18, null,
                            mProgressLoaderCallbacks);
                    break;
                case PASSWORD_RESET:
                case NORMAL:
                    showFTIFragment();
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores what onSaveInstanceState wrote; a key missing from the bundle yields null or
        // false.
        mDefaultData.setTargetIP(savedInstanceState.getString(KEY_TARGET_IP));
        mDefaultData.setMultipleSSID(savedInstanceState.getBoolean(KEY_IS_MULTIPLE_SSID));
        mDefaultData.setScanResults((HashMap<String, String>) savedInstanceState.getSerializable(KEY_SCAN_RESULTS));
        mDefaultData.setCountryCode(savedInstanceState.getString(KEY_COUNTRY_CODE));
        mDefaultData.setNetwork(
                savedInstanceState.getParcelable(KEY_BIND_NETWORK));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the target address, multiple-SSID flag, scan results, country code and bound
        // network are kept; the other shared fields are lost on recreation.
        outState.putString(KEY_TARGET_IP, mDefaultData.getTargetIP());
        outState.putBoolean(KEY_IS_MULTIPLE_SSID, mDefaultData.isMultipleSSID());
        outState.putSerializable(KEY_SCAN_RESULTS, mDefaultData.getScanResults());
        outState.putString(KEY_COUNTRY_CODE, mDefaultData.getCountryCode());
        outState.putParcelable(KEY_BIND_NETWORK, mDefaultData.getNetwork());
    }

    @Override
    public boolean onSupportNavigateUp() {
        FragmentManager fm = getSupportFragmentManager();
        // Up on an entry screen (search, multiple SSID, not found, welcome, PIN code or Wi-Fi
        // reconnect) closes the activity; on any later screen it pops the back stack instead. The
        // event is always reported as handled.
        if (fm.findFragmentByTag(TAG_SEARCH) != null || fm.findFragmentByTag(TAG_MULTIPLE_SSID) != null
                || fm.findFragmentByTag(TAG_NOT_FOUND) != null
                || fm.findFragmentByTag(TAG_WELCOME) != null
                || fm.findFragmentByTag(TAG_PIN_CODE) != null
                || fm.findFragmentByTag(TAG_WIFI_RECONNECT) != null) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds only once a target router address is set.
        if (mDefaultData.getTargetIP() != null) {
            WiFiUtil.bindProcessToWifi(mDefaultData.getNetwork());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds even when onStart did not bind.
        WiFiUtil.unbindProcessToNetwork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the helper created in onCreate.
        mConnectHelper.unregisterNetworkCallback();
    }

    /**
     * Shows nothing when country code data is already loaded or multiple SSIDs were detected.
     * Otherwise no target address leads to the search screen, and with an address a WAN entry asks
     * for the PIN code while a LAN entry opens the welcome screen; for example an intent address
     * with no wan extra ends at the welcome screen.
     */
    public void showFTIFragment() {

        if (!mDefaultData.hasCountryCodeData() && !mDefaultData.isMultipleSSID()) {
            if (mDefaultData.getTargetIP() == null) {
                showSearchFragment();
            } else {
                if (mDefaultData.isFromWAN()) {
                    showPINCodeFragment();
                } else {
                    showWelcomeFragment(mDefaultData.getTargetIP());
                }
            }
        }
    }

    public void showSearchFragment() {
        SearchFragment fragment = SearchFragment.newInstance();
        // Each show method replaces whatever is in main_view under its own tag without adding to
        // the back stack; commitAllowingStateLoss lets it run after state is saved, at the cost of
        // losing the change on recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_view, fragment, TAG_SEARCH)
                .commitAllowingStateLoss();
    }

    public void showMultipleSSIDFragment() {
        MultipleSSIDFragment fragment = MultipleSSIDFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_view, fragment, TAG_MULTIPLE_SSID)
                .commitAllowingStateLoss();
    }

    public void showPINCodeFragment() {
        PinCodeFragment fragment = PinCodeFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_view, fragment, TAG_PIN_CODE)
                .commitAllowingStateLoss();
    }

    public void showWelcomeFragment(String ip) {
        // Stored first so onStart and later screens see the chosen router.
        mDefaultData.setTargetIP(ip);
        WelcomeFragment fragment = WelcomeFragment.newInstance(ip);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_view, fragment, TAG_WELCOME)
                .commitAllowingStateLoss();
    }

    public void checkInternetAccess() {
        // Reuses the applying screen in a check-only mode; while it is attached, back presses are
        // ignored.
        ApplyingFragment fragment = ApplyingFragment.newInstance(null, WizardFragment.WizardMode.CHECK_INTERNET_ONLY);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_view, fragment, TAG_APPLYING)
                .commitAllowingStateLoss();
    }

    public void showInternetRetryFragment(InstallApplyData applyData) {
        // remove all current fragments
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Plain commit throws IllegalStateException if called after the state has been saved,
            // unlike the other show methods.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        InternetRetryFragment fragment = InternetRetryFragment.newInstance(applyData, WizardFragment.WizardMode.RETRY_INTERNET);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_view, fragment, TAG_RETRY)
                .commit();
    }

    public void showFinishFragment(ApplyFinishFragment.ApplyFinishMode mode) {
        ApplyFinishFragment fragment = ApplyFinishFragment.newInstance(mode);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_view, fragment, TAG_APPLY_FINISH)
                .commitAllowingStateLoss();
    }

    private void askForExit() {
        // Yes closes the activity; No or cancelling only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(R.string.wizard_exit_confirm)
                .setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.common_no, null)
                .create().show();
    }

    public void setCloseButtonShowed(boolean show) {
        // Does nothing without an action bar. When shown, the up button uses a close icon and its
        // presses reach onSupportNavigateUp.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (show) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_w);
        }
        else {
            actionBar.hide();
        }
    }

    /**
     * Loads install progress for mesh-setup mode and routes to the matching screen once it
     * arrives.
     */
    private LoaderManager.LoaderCallbacks<InstallProgressLoader.InstallProgressVo> mProgressLoaderCallbacks = new LoaderManager.LoaderCallbacks<InstallProgressLoader.InstallProgressVo>() {
        @Override
        public Loader<InstallProgressLoader.InstallProgressVo> onCreateLoader(int id, Bundle args) {
            // The application context keeps the loader from holding this activity.
            return new InstallProgressLoader(App.getContext().getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<InstallProgressLoader.InstallProgressVo> loader, InstallProgressLoader.InstallProgressVo data) {
            boolean isSettingUpMesh = false;
            if (loader instanceof InstallProgressLoader) {
                InstallProgressLoader apiLoader = (InstallProgressLoader) loader;
                // A lost session shows an error leading to a new login, and any other loader error
                // shows its message and closes the activity on confirm. Both return early, so the
                // progress bar stays visible and the loader is not destroyed.
                if (apiLoader.isNoPermission()) {
                    showError(getString(R.string.login_error_session_timeout), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AppUtil.reLogin();
                        }
                    });
                    return;
                }

                if (apiLoader.hasException()) {
                    showError(apiLoader.getExceptionMsg(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    return;
                }
            }

            mProgressBar.setVisibility(View.GONE);
            // Destroyed once the result has been handled.
            getSupportLoaderManager().destroyLoader(18);

            // Quick connect enabled on the router counts as the first-time install being done.
            boolean fti_done = data.getQuickConnectRequestVo().isEnabled();
            // Only the status "none" counts here; any other status routes to CAP_UPGRADING below.
            boolean isUpgraded = data.getUpgradeStatusVo().getStatus().equals("none");

            boolean supportMesh = RouterInfoManager.INSTANCE.getRouterInfo().isSupportMesh();
            // Nodes count only when the router supports mesh.
            boolean isNodeAdded = supportMesh && !data.getMeshStatusVo().getNodes().isEmpty();

            // Any progress step that the adapter classes as a setting-up step marks mesh setup as
            // running; the loop stops at the first one.
            if (supportMesh && (data.getMeshSetupStatusVo().getProgress() != null)) {
                for (MeshSetupStatusVo.BaseProgressesBean step : data.getMeshSetupStatusVo().getProgress()) {
                    if (MeshAddListAdapter.isSettingUpStep(step.getStep())) {
                        isSettingUpMesh = true;
                        break;
                    }
                }
            }

            // The order sets priority: an unfinished install beats mesh setup in progress, which
            // beats upgrading, then added nodes. For example, install done, no setting-up step,
            // status "none" and one node gives ADD_MESH_DONE, while the same with another status
            // gives CAP_UPGRADING. The install counts as done if either the router flag or the
            // local history says so.
            if (!(fti_done || isFTIQuickConnectDone())) {
                checkInternetAccess();
            } else if (isSettingUpMesh) {
                showFinishFragment(ApplyFinishFragment.ApplyFinishMode.ADD_MESH_PROCESSING);
            } else if (!isUpgraded) {
                showFinishFragment(ApplyFinishFragment.ApplyFinishMode.CAP_UPGRADING);
            } else if (isNodeAdded) {
                showFinishFragment(ApplyFinishFragment.ApplyFinishMode.ADD_MESH_DONE);
            } else {
                showFinishFragment(ApplyFinishFragment.ApplyFinishMode.READY_TO_ADD_MESH);
            }
        }

        @Override
        public void onLoaderReset(Loader<InstallProgressLoader.InstallProgressVo> loader) {

        }
    };

    public boolean isFTIQuickConnectDone() {
        // Looks up the local history entry for the current router's serial number.
        HistoryItemVo.HistoryItem historyItem = HistoryManager.getInstance()
                .getHistoryBySerial(RouterInfoManager.INSTANCE.getRouterInfo().getSerial());
        // A missing history entry gives false.
        return historyItem != null && historyItem.isFTIQuickConnectDone();
    }

    public InstallDefaultData getDefaultData() {
        // Returns the live instance, so changes made through it are seen by this activity and
        // saved from it.
        return mDefaultData;
    }

    public ConnectivityHelper getConnectHelper() {
        return mConnectHelper;
    }
}
