/*
 * Runs the final install step: it sends the collected settings to the router, waits while the
 * router restarts, moves the phone onto the new Wi-Fi network, logs in with the new account and,
 * in some wizard modes, checks for Internet access before InstallActivity shows the next screen.
 * Progress is a state machine kept in mState. doApply sets STATE_APPLYING, then a countdown or a
 * delayed runnable leads to connectToNewSSID or checkAndLogin. Login success leads to
 * checkInternetConnection or the finish screen, and connection failures lead to the Wi-Fi guide
 * dialog. mState, both countdown remainders and the pause timestamp are saved with the instance
 * state, so onCreate and onResume continue from the same step. onPause cancels timers, posted
 * runnables, the receiver and the loader, and onResume restarts the work that matches mState, with
 * countdowns reduced by the time spent paused.
 */
package com.zalvono.dsrouter.install;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.data.RouterInfo;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.install.WizardFragment.WizardMode;
import com.zalvono.dsrouter.legacy.data.InstallApplyData;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.LoginData;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiException;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.util.WiFiUtil;
import com.zalvono.dsrouter.legacy.vos.ConnectionStatusVo;
import com.zalvono.dsrouter.legacywifi.WifiConnectionManager;
import com.zalvono.dsrouter.loader.InstallCheckConnectionLoader;
import com.zalvono.dsrouter.net.LoginManager;
import com.zalvono.dsrouter.setting.CertificateManageActivity;
import com.zalvono.dsrouter.util.FirebaseAnalyticsUtil;
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo;
import com.zalvono.sylib.sycertificatemanager.CertificateItem;
import com.zalvono.sylib.sycertificatemanager.CertificateStorageManager;
import com.zalvono.sylib.sycertificatemanager.util.CertificateUtil;

import java.io.IOException;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Must be hosted by InstallActivity, because several methods cast getActivity() to it without an
 * instanceof check.
 */
public class ApplyingFragment extends BasicButterKnifeFragment {
    /**
     * Bundle keys for the fields written in onSaveInstanceState and read back in onCreate;
     * KEY_APPLY_DATA is also the key for the apply data in the fragment arguments.
     */
    private static final String KEY_CHECK_INTERNET_COUNTDOWN = "check_internet_countdown";
    private static final String KEY_PAUSE_TIME_MILLIS = "pause_time_millis";
    private static final String KEY_LAST_COUNTDOWN = "last_countdown";
    private static final String KEY_APPLY_DATA = "apply_data";
    private static final String KEY_STATE = "state";

    /**
     * Values of mState. They are saved as plain ints, so renumbering them changes how a saved
     * state is read back. STATE_READY_TO_APPLY is 0, the default of an int field, so a fragment
     * without saved state starts the apply in onCreate.
     */
    private static final int STATE_READY_TO_APPLY = 0;
    private static final int STATE_APPLYING = 1;
    private static final int STATE_WIFI_READY_TO_CONNECT = 2;
    private static final int STATE_LOGINING = 3;
    private static final int STATE_READY_TO_CHECK_WAN = 4;
    private static final int STATE_CHECKING_WAN = 5;
    private static final int STATE_WIFI_RECONNECT = 6;
    private static final int STATE_WIFI_RETRY_CONFIRM = 7;
    private static final int STATE_WIFI_CONNECTTING = 8;
    private static final int STATE_DONE = 9;

    /**
     * loginWithNewAccount retries while mLoginRetryCount is below this value. With the counter
     * reset to 0, up to three retries follow the first attempt. The certificate unTrust callback
     * sets the counter straight to this value to skip the retries.
     */
    private static final int MAX_LOGIN_RETRY_COUNT = 3;

    /**
     * The wizard mode goes in under a literal key, and onCreate reads it back with the same
     * string, so the two must stay equal.
     */
    public static ApplyingFragment newInstance(InstallApplyData data, WizardMode wizardMode) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_APPLY_DATA, data);
        args.putSerializable("wizard_mode", wizardMode);

        ApplyingFragment fragment = new ApplyingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bound to the layout's views in onViewCreated through ButterKnife.bind; the dot timer checks
     * mStepText for null before touching any of them.
     */
    TextView mTitleText;
    TextView mDescText;
    TextView mCountDownText;
    TextView mPercentText;
    TextView mPercentSign;
    TextView mStepText;
    ProgressBar mProgressBar;

    /**
     * Created on the first setCircleProgress call and reused afterwards, so there is never more
     * than one progress animation on the bar.
     */
    private ObjectAnimator mAnimation;
    private InstallApplyData mApplyData;
    private RouterInfo mRouterInfo;
    private int mState;
    /**
     * Remaining millis of the apply countdown. -1 means no remainder, so the next timer runs the
     * full timeout, and 0 means the countdown has finished. The value is saved across recreation
     * and reduced in onResume by the time spent paused.
     */
    private long mLastCountDownMills;
    /**
     * Remaining millis of the Internet-check countdown, using the same -1 and 0 meanings and the
     * same pause handling as mLastCountDownMills.
     */
    private long mCheckInternetCountDownMills;
    /**
     * Base step text; the dot timer appends one to three dots to it, and stopDotUpdate puts it
     * back without dots.
     */
    private String mStepTextString;
    private CountDownTimer mCheckInternetTimer;
    private WifiConnectionManager mWifiConnectionManager;
    private WizardMode mWizardMode;
    private AlertDialog mWiFiGuideDialog;
    private BroadcastReceiver mWiFiReceiver;
    /**
     * Kept in fields so onPause can remove them from their handlers and onResume can repost
     * mRunnableDoApply.
     */
    private Runnable mRunnableDoApply;
    private Runnable mRunnableDoApplyComplete;
    /**
     * Wall-clock time at which mRunnableDoApply was posted, and its delay. onResume reposts the
     * runnable with the delay still left: a 60000 ms delay resumed 45000 ms after posting is
     * reposted with 15000 ms.
     */
    private long mWiFiConnectStartCountDownMills;
    private long mWiFiConnectCountDownMills;
    /**
     * Handlers made with the no-argument constructor use the looper of the thread that creates the
     * fragment.
     */
    private Handler mDoApply = new Handler();
    private Handler mDoApplyComplete = new Handler();
    private Handler mCheckAndLogin = new Handler();
    private Runnable mRunnableCheckAndLogin;
    /**
     * Set by the connection loader callback and polled on every tick of the Internet-check timer.
     */
    private boolean mIsConnectionAvailable;
    private int mLoginRetryCount;
    /**
     * Wall-clock millis recorded in onPause; 0 means there is no pause to subtract in onResume.
     */
    private long mPausedTimeMillis;

    /**
     * Timeouts in milliseconds that are added together by mode. For example, startDotUpdate counts
     * down 130000 + 40000 + 50000 = 220000 ms for a bridge-mode apply on a mesh router.
     */
    private static final long APPLY_TIMEOUT_FOR_MESH_SYSTEM = 50000L;
    private static final long APPLY_TIMEOUT_FOR_CHECK_INTERNET = 30000L;
    private static final long APPLY_TIMEOUT_FOR_WIFI_RETRY = 30000L;
    private static final long APPLY_TIMEOUT_FOR_SERVICE_RESTART = 15000L;
    private static final long APPLY_TIMEOUT_FOR_BRIDGE_MILLIS = 40000L;
    private static final long APPLY_TIMEOUT_MILLIS = 130000L;
    private static final long APPLY_TIMEOUT_FOR_WIFI_RESTART = 60000L;
    private static final long APPLY_TIMEOUT_FOR_IPTV = 60000L;
    private static final long APPLY_TIMEOUT_FOR_PASSWORD_ONLY = 1000L;
    /**
     * Request code for the system add-networks panel started by connectWifi and matched in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_WIFI = 500;
    /**
     * Non-null only while the apply countdown runs; startDotUpdate relies on this to avoid running
     * two timers at once.
     */
    private CountDownTimer mDotUpdateTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The apply data in the arguments may be replaced below by the copy saved in the instance
        // state.
        mApplyData = (InstallApplyData) getArguments().getSerializable(KEY_APPLY_DATA);
        // Router info captured once here; after the login retries run out, it is stored as a login
        // profile.
        mRouterInfo = RouterInfoManager.INSTANCE.getRouterInfo();
        mWizardMode = (WizardMode) getArguments().getSerializable("wizard_mode");
        mWifiConnectionManager = new WifiConnectionManager();
        mWiFiReceiver = new WifiReceiver();
        mStepTextString = "";
        // -1 marks both countdowns as having no remainder, so a new fragment starts with full
        // timeouts.
        mLastCountDownMills = -1;
        mCheckInternetCountDownMills = -1;

        // Keeps the screen on and locks the orientation to the current one, so the screen does not
        // rotate while the apply runs.
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            boolean isPortrait = getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        if (savedInstanceState != null) {
            // Saved remainders are read with a default of 0. A missing key therefore counts as a
            // finished countdown, not as "no remainder".
            mLastCountDownMills = savedInstanceState.getLong(KEY_LAST_COUNTDOWN, 0);
            mCheckInternetCountDownMills = savedInstanceState.getLong(KEY_CHECK_INTERNET_COUNTDOWN,
                    0);
            mPausedTimeMillis = savedInstanceState.getLong(KEY_PAUSE_TIME_MILLIS, 0);
            mState = savedInstanceState.getInt(KEY_STATE);
            mApplyData = (InstallApplyData) savedInstanceState.getSerializable(KEY_APPLY_DATA);
        }

        // CHECK_INTERNET_ONLY skips the apply and login entirely, and this overrides any saved
        // state. onResume then runs checkInternetConnection.
        if (mWizardMode == WizardMode.CHECK_INTERNET_ONLY) {
            mState = STATE_READY_TO_CHECK_WAN;
        }

        // Only STATE_READY_TO_APPLY does work here. doApply moves mState to STATE_APPLYING, so a
        // recreated fragment never sends the settings a second time, and every other state is
        // resumed in onResume.
        switch (mState) {
            case STATE_READY_TO_APPLY: {
                // The profile for the new account is stored before the request is sent, using the
                // address chosen in addLoginProfile.
                addLoginProfile();
                doApply();
                break;
            }
            default: {
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_progress, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mTitleText.setText(R.string.install_title_applying);

        mDescText.setText(Utils.replaceRouterName(
                getResources().getString(R.string.install_apply_desc)));

        // Saved in mStepTextString so the dot timer and stopDotUpdate can rebuild the text from
        // it.
        mStepTextString = Utils.replaceRouterName(
                getResources().getString(R.string.install_apply_step_setting_up));
        mStepText.setText(mStepTextString);

        ((InstallActivity) getActivity()).setCloseButtonShowed(false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves everything onCreate needs to restore the current step. Views, timers and runnables
        // are not saved; onResume rebuilds them from mState.
        outState.putInt(KEY_STATE, mState);
        outState.putLong(KEY_LAST_COUNTDOWN, mLastCountDownMills);
        outState.putLong(KEY_CHECK_INTERNET_COUNTDOWN, mCheckInternetCountDownMills);
        outState.putLong(KEY_PAUSE_TIME_MILLIS, mPausedTimeMillis);
        outState.putSerializable(KEY_APPLY_DATA, mApplyData);
    }

    /**
     * Logs in to url with the new account from mApplyData. On success, PASSWORD_ONLY goes straight
     * to the finish screen and other modes go on to the Internet check. Each failure either goes
     * through a certificate prompt, retries through checkAndLogin, or gives up after
     * MAX_LOGIN_RETRY_COUNT retries.
     */
    private void loginWithNewAccount(String url) {
        LoginData loginData = new LoginData(url, null,
                mApplyData.getUserName(), mApplyData.getUserPassword(),
                false, true, true);
        final LoginManager loginManager = new LoginManager(getContext());
        loginManager.login(loginData, null, new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess() {
                // Cancels the apply countdown so its onFinish cannot run and start a second path
                // after the login has succeeded.
                stopDotUpdate();

                if (mWizardMode == WizardMode.PASSWORD_ONLY) {
                    onApplyComplete();
                    onReadyToStart();
                } else {
                    checkInternetConnection();
                }
            }

            @Override
            public void onLoginFail(Exception e) {
                // On an SSL failure with a certificate not trusted yet, the user is asked whether
                // to trust the one currently in use: trusting retries as before, refusing gives up
                // as after the last retry
                CertificateItem lastInstallCertificate = null;
                // Only SSL handshake or peer-verification failures look up the certificate
                // currently in use; all other errors go straight to the retry count.
                if (e instanceof SSLPeerUnverifiedException
                        || e instanceof SSLHandshakeException) {
                    lastInstallCertificate = CertificateStorageManager
                            .getCurrentUsedCertificateItem(null);
                }

                if (null != lastInstallCertificate && getActivity() != null
                        && !CertificateStorageManager.getInstance(getContext())
                                .containCertificate(lastInstallCertificate)) {
                    // Keeps a reference to this listener so both certificate callbacks can call
                    // onLoginFail again with null. A null exception skips the certificate branch
                    // and lands in the retry logic.
                    final LoginManager.LoginListener listener = this;
                    CertificateUtil.handleCertificateError(lastInstallCertificate,
                            new CertificateUtil.CallBack() {
                                @Override
                                public void trust() {
                                    listener.onLoginFail(null);
                                }

                                @Override
                                public void unTrust() {
                                    // With the counter at the maximum, the onLoginFail call that
                                    // follows takes the give-up branch instead of retrying.
                                    mLoginRetryCount = MAX_LOGIN_RETRY_COUNT;
                                    listener.onLoginFail(null);
                                }
                            }, getActivity(), CertificateManageActivity.class);
                    // Nothing else happens until the user answers the certificate prompt.
                    return;
                }

                // Example: a counter starting at 0 retries at 0, 1 and 2, each time through the
                // delayed checkAndLogin; at 3 it gives up.
                if (mLoginRetryCount < MAX_LOGIN_RETRY_COUNT) {
                    mLoginRetryCount++;
                    checkAndLogin();
                } else {
                    InstallActivity activity = (InstallActivity) getActivity();
                    if (activity != null) {
                        // The guide dialog is shown only when the phone is on the router's Wi-Fi
                        // side (not from the WAN side), the router is not in bridge mode, and the
                        // phone has a real gateway. Otherwise mRouterInfo is stored as a login
                        // profile.
                        if (!activity.getDefaultData().isFromWAN()
                                && !mApplyData.isBridgeMode()
                                && !WiFiUtil.getWiFiGatewayIP(getContext()).equals("0.0.0.0")) {
                            showWifiGuideDialog(false);
                        } else {
                            loginManager.addProfile(mRouterInfo);
                        }
                    }
                    // Even after giving up, the progress still jumps to 100.
                    stopDotUpdate();
                    onApplyComplete();
                    // showWifiGuideDialog sets STATE_WIFI_RETRY_CONFIRM, so when the dialog was
                    // shown its buttons decide the next step instead of the finish screen.
                    if (mState != STATE_WIFI_RETRY_CONFIRM) {
                        onReadyToStart();
                    }
                }
            }
        });
    }

    /**
     * Animates the bar to progress over 200 ms. The first call animates from 0. Later calls cancel
     * the running animation and, with a single value, animate from the bar's current progress.
     */
    private void setCircleProgress(int progress) {
        if (mAnimation == null) {
            mAnimation = ObjectAnimator.ofInt(mProgressBar, "progress", 0, progress);
            mAnimation.setInterpolator(new DecelerateInterpolator());
            mAnimation.setDuration(200);
        } else {
            mAnimation.cancel();
            mAnimation.setIntValues(progress);
        }

        mAnimation.start();
    }

    /**
     * Starts the apply countdown, which cycles trailing dots on the step text and moves the bar
     * and percent once per second. When it runs out, onFinish chooses the next step from mState.
     * Does nothing while a countdown is already running.
     */
    private void startDotUpdate() {
        if (mDotUpdateTimer != null) {
            return;
        }
        long applyTimeoutMillis;
        // In STATE_WIFI_RECONNECT the countdown is a fresh APPLY_TIMEOUT_FOR_WIFI_RETRY, and any
        // saved remainder is dropped.
        if (mState == STATE_WIFI_RECONNECT) {
            applyTimeoutMillis = APPLY_TIMEOUT_FOR_WIFI_RETRY;
            mLastCountDownMills = -1;
        } else {
            applyTimeoutMillis = APPLY_TIMEOUT_MILLIS;

            // Example: bridge mode on a non-mesh router gives 130000 + 40000 = 170000 ms.
            if (mApplyData.isBridgeMode()) {
                applyTimeoutMillis += APPLY_TIMEOUT_FOR_BRIDGE_MILLIS;
            }

            if (RouterInfoManager.INSTANCE.getRouterInfo().isSupportMesh()) {
                applyTimeoutMillis += APPLY_TIMEOUT_FOR_MESH_SYSTEM;
            }
        }

        final long timeoutMillis = applyTimeoutMillis;
        final long lastCountDownMills = mLastCountDownMills;
        // A negative remainder other than the -1 marker is treated as no remainder, so the full
        // timeout is used. A remainder of exactly 0 is kept, and that timer finishes at once.
        if (lastCountDownMills != -1 && lastCountDownMills < 0) {
            mLastCountDownMills = -1;
        }
        mDotUpdateTimer = new CountDownTimer(mLastCountDownMills == -1 ? timeoutMillis :
                lastCountDownMills, 1000) {
            // Dots cycle ".", "..", "..." and wrap around, one step per tick.
            final String[] dots = { ".", "..", "..." };
            int dot = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                // If the views are gone, the countdown is recorded as finished and stopped, so a
                // later startDotUpdate finishes right away.
                if (mStepText == null) {
                    mLastCountDownMills = 0;
                    stopDotUpdate();
                    return;
                }

                mStepText.setText(String.format("%s%s", mStepTextString, dots[dot]));
                dot = (dot + 1) % dots.length;
                // Progress is measured against the full timeout even when the timer resumed from a
                // remainder: a 130000 ms timeout with 65000 ms left shows 50.
                int progress = (int) ((timeoutMillis - millisUntilFinished) * 100 / timeoutMillis);
                mProgressBar.setProgress(progress);
                mPercentText.setText(String.valueOf(progress));
                // Saved on every tick so that pausing or recreating the fragment resumes from this
                // point.
                mLastCountDownMills = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Marks the countdown as finished before deciding what comes next.
                mLastCountDownMills = 0;
                stopDotUpdate();
                onApplyComplete();
                // After the apply wait, PASSWORD_ONLY or a phone on the WAN side logs in directly
                // with a fresh retry count; otherwise the phone first moves to the new SSID.
                if (mState == STATE_APPLYING) {
                    if ((mWizardMode == WizardMode.PASSWORD_ONLY) ||
                            ((InstallActivity) getActivity()).getDefaultData().isFromWAN()) {
                        mLoginRetryCount = 0;
                        checkAndLogin();
                    } else {
                        connectToNewSSID();
                    }
                } else if (mState == STATE_WIFI_RECONNECT
                    || mState == STATE_WIFI_READY_TO_CONNECT
                    || mState == STATE_WIFI_CONNECTTING) {
                    // In the Wi-Fi states, running out means no connection was made in time, so
                    // listening stops and the dialog offering a retry is shown.
                    unregisterWiFiChanged();
                    showWifiGuideDialog(false);
                }
            }
        };
        mDotUpdateTimer.start();
    }

    /**
     * Can be called repeatedly: it puts the step text back without dots and cancels the timer only
     * if one is running.
     */
    private void stopDotUpdate() {
        if (mStepText != null) {
            mStepText.setText(mStepTextString);
        }

        if (mDotUpdateTimer != null) {
            mDotUpdateTimer.cancel();
            mDotUpdateTimer = null;
        }
    }

    private void onApplyComplete() {
        // Guarded by isAdded because it is also called from timer and login callbacks that may run
        // after the fragment has been detached.
        if (isAdded()) {
            setCircleProgress(100);
            if (mPercentText != null) {
                mPercentText.setText(String.valueOf(100));
            }
        }
    }

    /**
     * Shows an error dialog that cannot be dismissed by cancelling; its OK button closes the whole
     * install activity.
     */
    private void onApplyFailed() {
        new com.zalvono.dsrouter.core.widget.AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(R.string.error)
                .setMessage(R.string.install_apply_failed)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).create().show();
    }

    private void onReadyToStart() {
        // STATE_DONE makes onResume call this again, so the finish screen is requested again if
        // the fragment comes back.
        mState = STATE_DONE;

        InstallActivity activity = (InstallActivity) getActivity();
        if (activity != null) {
            activity.showFinishFragment(ApplyFinishFragment.ApplyFinishMode.APPLY_FINISH);
        }
    }

    private void showInternetRetryFragment() {
        // Uses the same STATE_DONE as onReadyToStart, so a resume after this shows the finish
        // screen rather than the retry screen.
        mState = STATE_DONE;

        InstallActivity activity = (InstallActivity) getActivity();
        if (activity != null) {
            activity.showInternetRetryFragment(mApplyData);
        }
    }

    /**
     * With needReconnect, a single OK button opens the reconnect screen. Without it, Retry reruns
     * retryNewSSID and Cancel opens the reconnect screen.
     */
    private void showWifiGuideDialog(boolean needReconnect) {
        // The state is set before the check below, so a dialog that is already showing still
        // leaves the fragment in STATE_WIFI_RETRY_CONFIRM, and onResume shows the dialog again.
        mState = STATE_WIFI_RETRY_CONFIRM;
        // Returns early so a second dialog is never stacked on top of one that is already showing.
        if (mWiFiGuideDialog != null && mWiFiGuideDialog.isShowing()) {
            return;
        }

        if (needReconnect) {
            mWiFiGuideDialog = new com.zalvono.dsrouter.core.widget.AlertDialog.Builder(
                    getActivity())
                    .setCancelable(false)
                    .setTitle(R.string.install_title_reconnect_fail)
                    .setMessage(R.string.install_new_ssid_connect_fail)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showReconnectWifiFragment();
                        }
                    }).create();
        } else {
            mWiFiGuideDialog = new com.zalvono.dsrouter.core.widget.AlertDialog.Builder(
                    getActivity())
                    .setCancelable(false)
                    .setTitle(R.string.install_title_reconnect_fail)
                    .setMessage(R.string.install_new_ssid_connect_fail)
                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            retryNewSSID();
                        }
                    }).setNegativeButton(R.string.str_cancel, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showReconnectWifiFragment();
                        }
                    }).create();
        }
        mWiFiGuideDialog.show();
    }

    private void showReconnectWifiFragment() {
        // STATE_LOGINING makes onResume call checkAndLogin when the user comes back from the
        // reconnect screen through the back stack.
        mState = STATE_LOGINING;
        InstallReconnectWifiFragment reconnectWifiFragment =
                InstallReconnectWifiFragment.newInstance(mApplyData.getWifiSsid(), true);
        getParentFragmentManager().beginTransaction()
                .replace(R.id.main_view, reconnectWifiFragment, InstallActivity.TAG_WIFI_RECONNECT)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Switches the screen to the reconnecting texts, releases the process network binding and the
     * activity's network callback, then starts joining the new SSID.
     */
    private void connectToNewSSID() {
        mState = STATE_WIFI_READY_TO_CONNECT;
        mTitleText.setText(R.string.install_title_apply_complete);
        mDescText.setText(Utils.replaceRouterName(getString(
                R.string.install_apply_desc_reconnecting_wifi)));
        mStepTextString = getString(R.string.install_apply_step_reconnecting_wifi);
        mStepText.setText(mStepTextString);
        WiFiUtil.unbindProcessToNetwork();
        ((InstallActivity) getActivity()).getConnectHelper().unregisterNetworkCallback();

        // The receiver is registered before connectWifi, so a connection event that arrives
        // quickly still reaches it.
        registerWiFiChanged();
        connectWifi();
        startDotUpdate();
    }

    /**
     * Unregisters before registering so the receiver is never registered twice;
     * unregisterWiFiChanged ignores the error raised when it was not registered.
     */
    private void retryNewSSID() {
        mState = STATE_WIFI_RECONNECT;
        mTitleText.setText(R.string.install_title_apply_complete);
        mDescText.setText(Utils.replaceRouterName(getString(
                R.string.install_apply_desc_reconnecting_wifi)));
        mStepTextString = getString(R.string.install_apply_step_reconnecting_wifi);
        mStepText.setText(mStepTextString);
        unregisterWiFiChanged();
        registerWiFiChanged();
        connectWifi();
        startDotUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Elapsed wall-clock millis since onPause, subtracted from whichever countdown matches the
        // current state.
        long pausedSeconds = 0;
        if (mPausedTimeMillis != 0) {
            pausedSeconds = System.currentTimeMillis() - mPausedTimeMillis;
            mPausedTimeMillis = 0;
        }

        switch (mState) {
            case STATE_APPLYING: {
                if (mLastCountDownMills != -1) {
                    // Example: 40000 ms left and a 15000 ms pause resumes with 25000 ms; a pause
                    // longer than the remainder clamps it to 0, so that countdown finishes at
                    // once.
                    mLastCountDownMills -= pausedSeconds;
                    if (mLastCountDownMills < 0) {
                        mLastCountDownMills = 0;
                    }
                }
                break;
            }
            case STATE_CHECKING_WAN: {
                mCheckInternetCountDownMills -= pausedSeconds;
                if (mCheckInternetCountDownMills < 0) {
                    mCheckInternetCountDownMills = 0;
                }
            }
        }

        // Reposts the pending post-apply step with the delay still left. If that delay has already
        // passed, the negative value posts it to run right away.
        if (mRunnableDoApply != null) {
            long currentTime = System.currentTimeMillis();
            long applyToNowTime = currentTime - mWiFiConnectStartCountDownMills;
            mDoApply.removeCallbacks(mRunnableDoApply);
            mDoApply.postDelayed(mRunnableDoApply, mWiFiConnectCountDownMills - applyToNowTime);
        }

        // Restarts the work that belongs to the current state, because onPause stopped all of it.
        switch (mState) {
            case STATE_READY_TO_APPLY:
            case STATE_APPLYING: {
                startDotUpdate();
                break;
            }
            case STATE_WIFI_READY_TO_CONNECT: {
                connectToNewSSID();
                break;
            }
            case STATE_LOGINING: {
                // The login retry count starts again from 0 after every resume.
                mLoginRetryCount = 0;
                checkAndLogin();
                break;
            }
            case STATE_CHECKING_WAN:
            case STATE_READY_TO_CHECK_WAN: {
                checkInternetConnection();
                break;
            }
            case STATE_WIFI_RECONNECT: {
                retryNewSSID();
                break;
            }
            case STATE_WIFI_RETRY_CONFIRM: {
                showWifiGuideDialog(false);
                break;
            }
            case STATE_WIFI_CONNECTTING: {
                registerWiFiChanged();
                startDotUpdate();
                break;
            }
            case STATE_DONE: {
                onReadyToStart();
                break;
            }
            // Unknown states are only logged and no work is restarted.
            default: {
                Log.d("DS router", String.valueOf(mState));
            }
        }
    }

    /**
     * Stops every timer, posted runnable, receiver and loader, and records the time so onResume
     * can subtract the pause from the countdowns.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterWiFiChanged();
        mDoApply.removeCallbacks(mRunnableDoApply);
        mDoApplyComplete.removeCallbacks(mRunnableDoApplyComplete);
        mCheckAndLogin.removeCallbacks(mRunnableCheckAndLogin);
        stopCheckInternet();
        stopDotUpdate();
        mPausedTimeMillis = System.currentTimeMillis();
    }

    /**
     * Watches Wi-Fi state changes while joining the new SSID. A connection with a real gateway
     * leads to login once the SSID matches, or after 5 s if fine location permission is missing. A
     * different SSID or a FAILED state tries to connect again.
     */
    private class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.DetailedState state = info.getDetailedState();
                switch (state) {
                    case CONNECTED: {
                        String gatewayIp = WiFiUtil.getWiFiGatewayIP(context);
                        if (gatewayIp.equals("0.0.0.0")) {
                            Log.d("DS router", "IP is not available");
                        } else {
                            // Without fine location permission the SSID is not compared; the
                            // receiver waits 5 s, then stops listening and logs in.
                            if (!WifiConnectionManager.checkPermissionOfAccessFineLocation()) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        unregisterWiFiChanged();
                                        checkAndLogin();
                                    }
                                }, 5000);
                            } else if (mWifiConnectionManager.isConnectingWithSSID(
                                    mApplyData.getWifiSsid())) {
                                unregisterWiFiChanged();
                                checkAndLogin();
                            } else {
                                connectWifi();
                            }
                        }
                        break;
                    }
                    case FAILED:
                        connectWifi();
                        break;
                    default: {
                        Log.d("DS router", state.toString());
                    }
                }
            }
        }
    }

    /**
     * Sends the settings in one compound request for the current wizard mode, then schedules the
     * next step. A success waits a mode-dependent delay before logging in. A WebApiException ends
     * in the failure dialog. Any other exception waits for the Wi-Fi restart time and then moves
     * on.
     */
    private void doApply() {
        // Install analytics are logged only for the full wizard.
        if (mWizardMode == WizardMode.ALL_STEP) {
            FirebaseAnalyticsUtil.INSTANCE.logInstall(
                    mApplyData.isBridgeMode(),
                    mApplyData.getConnType(),
                    mApplyData.getIspSettingData().isDhcpEnabled(),
                    mApplyData.getIspSettingData().getVpnPptpConf().isEnabled(),
                    mApplyData.getIspSettingData().getIptvConf().isEnabled()
            );
        }

        InstallDefaultData defaultData = ((InstallActivity) getActivity()).getDefaultData();
        final WiFiSettingVo wiFiSettingVo = defaultData.getWiFiSettingVo();
        // True when the phone reached the router over its Wi-Fi (not PASSWORD_ONLY and not from
        // the WAN side). In that case, after an exception the phone joins the new SSID before
        // logging in.
        final boolean connectLater = mWizardMode != WizardMode.PASSWORD_ONLY
                && !defaultData.isFromWAN();
        new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                BaseVo<CompoundResultVo> baseVo = null;
                WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
                try {
                    // Raises the request timeout to 120 seconds for this call; the finally block
                    // restores it even when the request throws.
                    manager.setTimeoutSecs(120);
                    // The mode picks the set type. RETRY_INTERNET sends only the Internet
                    // settings, without the admin and user group member lists.
                    if (mWizardMode == WizardMode.PASSWORD_ONLY) {
                        baseVo = manager.setFirstTimeInstallCompoundRequest(mApplyData,
                                wiFiSettingVo, InstallApplyData.FirstTimeSetType.PASSWORD_ONLY,
                                defaultData.getAdminGroupMemberList(),
                                defaultData.getUserGroupMemberList());
                    } else if (mWizardMode == WizardMode.RETRY_INTERNET) {
                        baseVo = manager.setFirstTimeInstallCompoundRequest(mApplyData,
                                wiFiSettingVo, InstallApplyData.FirstTimeSetType.INTERNET_ONLY);
                    } else {
                        baseVo = manager.setFirstTimeInstallCompoundRequest(mApplyData,
                                wiFiSettingVo, InstallApplyData.FirstTimeSetType.ALL,
                                defaultData.getAdminGroupMemberList(),
                                defaultData.getUserGroupMemberList());
                    }
                } finally {
                    manager.resetTimeoutSecs();
                }
                return baseVo;
            }

            @Override
            public void onShowError(String errorMessage) {
                Utils.showToast(getContext(), errorMessage);
                stopDotUpdate();
                onApplyFailed();
            }

            @Override
            public void onException(Exception e) {
                // An API error reported by the router ends the flow with the failure dialog.
                if (e instanceof WebApiException) {
                    WebApiException exception = ((WebApiException) e);
                    // When the error requires a logout, onNoPermission runs before a generic
                    // connection error is shown.
                    if (exception.isNeedToLogout()) {
                        try {
                            onNoPermission();
                            onShowError(getString(R.string.error_conn_failed));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        try {
                            onShowError(exception.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    return;
                }

                // Example: bridge mode waits 40000 + 60000 = 100000 ms, and other setups wait
                // 60000 ms.
                long timeout;
                if (mApplyData.isBridgeMode()) {
                    timeout = APPLY_TIMEOUT_FOR_BRIDGE_MILLIS + APPLY_TIMEOUT_FOR_WIFI_RESTART;
                } else {
                    timeout = APPLY_TIMEOUT_FOR_WIFI_RESTART;
                }
                mRunnableDoApply = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (connectLater) {
                                connectToNewSSID();
                            } else {
                                checkAndLogin();
                            }
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                        // Clears itself after running, so onResume stops reposting it.
                        mRunnableDoApply = null;
                    }
                };
                mDoApply.postDelayed(mRunnableDoApply, timeout);
                // Records when and for how long the runnable was posted, so onResume can repost it
                // with the time still left.
                mWiFiConnectStartCountDownMills = System.currentTimeMillis();
                mWiFiConnectCountDownMills = timeout;
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> result) {
                // Example: ALL_STEP in bridge mode waits 15000 + 40000 = 55000 ms; other modes
                // without bridge wait 1000 ms.
                long timeout;
                if (mWizardMode == WizardMode.ALL_STEP) {
                    timeout = APPLY_TIMEOUT_FOR_SERVICE_RESTART;
                } else {
                    timeout = APPLY_TIMEOUT_FOR_PASSWORD_ONLY;
                }

                if (mApplyData.isBridgeMode()) {
                    timeout += APPLY_TIMEOUT_FOR_BRIDGE_MILLIS;
                }

                mRunnableDoApplyComplete = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            checkAndLogin();
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                    }
                };
                mDoApplyComplete.postDelayed(mRunnableDoApplyComplete, timeout);
            }
        }.asyncExecute();
        // Marks the apply as sent, so a recreated fragment does not send it again from onCreate.
        mState = STATE_APPLYING;
    }

    /**
     * Polls a connection-status loader under a countdown. As soon as the loader reports IPv4 or
     * IPv6 Internet, it opens QCActivity. When time runs out it shows the retry screen, or the
     * finish screen in bridge mode. Does nothing while a check is already running.
     */
    private void checkInternetConnection() {
        if (mCheckInternetTimer != null) {
            return;
        }

        // If the fragment is not resumed, the state stays STATE_READY_TO_CHECK_WAN and onResume
        // calls this method again.
        mState = STATE_READY_TO_CHECK_WAN;
        mTitleText.setText(R.string.install_connection_check_title_checking);
        mDescText.setText(getString(R.string.install_connection_check_desc_checking));
        mStepTextString = "";
        mStepText.setVisibility(View.GONE);

        if (isResumed()) {
            getLoaderManager().initLoader(19, null, mConnectionLoaderCallbacks);
            // A negative remainder other than -1 falls back to the full timeout, as in
            // startDotUpdate.
            if (mCheckInternetCountDownMills != -1 && mCheckInternetCountDownMills < 0) {
                mCheckInternetCountDownMills = -1;
            }

            long timeoutMillis;
            // With IPTV enabled the check lasts 30000 + 60000 = 90000 ms; otherwise it lasts 30000
            // ms.
            if (mApplyData != null && mApplyData.getIspSettingData().getIptvConf().isEnabled()) {
                timeoutMillis = APPLY_TIMEOUT_FOR_CHECK_INTERNET + APPLY_TIMEOUT_FOR_IPTV;
            } else {
                timeoutMillis = APPLY_TIMEOUT_FOR_CHECK_INTERNET;
            }

            final long timeout = timeoutMillis;
            mCheckInternetTimer = new CountDownTimer(mCheckInternetCountDownMills == -1 ? timeout :
                    mCheckInternetCountDownMills, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mCheckInternetCountDownMills = millisUntilFinished;
                    int progress = (int) ((timeout - millisUntilFinished) * 100 / timeout);
                    mProgressBar.setProgress(progress);
                    mPercentText.setText(String.valueOf(progress));

                    // The flag is set by the loader callback and checked once per tick, so a
                    // positive result is acted on within about a second.
                    if (mIsConnectionAvailable) {
                        stopCheckInternet();
                        Intent intent = new Intent(getContext(), QCActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFinish() {
                    mCheckInternetCountDownMills = 0;
                    // On timeout, a non-bridge router with apply data gets the Internet retry
                    // screen, and all other cases go to the finish screen.
                    if (!RouterInfoManager.INSTANCE.getRouterInfo().isBridgeMode()
                            && mApplyData != null) {
                        showInternetRetryFragment();
                    } else {
                        onReadyToStart();
                    }
                }
            };
            mCheckInternetTimer.start();
            // STATE_CHECKING_WAN is set only once the timer actually runs, which is when onResume
            // starts subtracting paused time from it.
            mState = STATE_CHECKING_WAN;
        }
    }

    private void stopCheckInternet() {
        if (mCheckInternetTimer != null) {
            mCheckInternetTimer.cancel();
            mCheckInternetTimer = null;
        }

        // Destroys the loader as well, so the next check starts a fresh load.
        getLoaderManager().destroyLoader(19);
    }

    private LoaderManager.LoaderCallbacks<ConnectionStatusVo> mConnectionLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<ConnectionStatusVo>() {
                @NonNull
                @Override
                public Loader<ConnectionStatusVo> onCreateLoader(int id, @Nullable Bundle args) {
                    return new InstallCheckConnectionLoader(getContext());
                }

                @Override
                public void onLoadFinished(@NonNull Loader<ConnectionStatusVo> loader,
                                           ConnectionStatusVo data) {
                    // The callback only ever sets the flag to true; a result without Internet
                    // leaves it unchanged.
                    if (data.isIPv4InternetAvailable() || data.isIPv6InternetAvailable()) {
                        mIsConnectionAvailable = true;
                    }
                }

                @Override
                public void onLoaderReset(@NonNull Loader<ConnectionStatusVo> loader) {

                }
            };

    /**
     * RETRY_INTERNET skips the login and goes straight to the Internet check. Other modes post a
     * delayed login, 5000 ms for PASSWORD_ONLY and 1000 ms otherwise, and the address is chosen
     * when the runnable runs.
     */
    private void checkAndLogin() {
        mState = STATE_LOGINING;
        final InstallDefaultData defaultData =
                ((InstallActivity) getActivity()).getDefaultData();
        final boolean isFromWAN =
                defaultData.isFromWAN();
        if (mWizardMode == WizardMode.RETRY_INTERNET) {
            stopDotUpdate();
            checkInternetConnection();
        } else {
            int timeout;
            if (mWizardMode == WizardMode.PASSWORD_ONLY) {
                timeout = 5000;
            } else {
                timeout = 1000;
            }
            mRunnableCheckAndLogin = new Runnable() {
                @Override
                public void run() {
                    String ip;
                    // From the WAN side the address is the static IP when one is set, or the
                    // default data's target IP otherwise. On the Wi-Fi side it is the phone's
                    // gateway, or a fixed host name in bridge mode or when there is no gateway.
                    if (isFromWAN) {
                        if (mApplyData.isUseStatic()) {
                            ip = mApplyData.getEthConf().getIp();
                        } else {
                            ip = defaultData.getTargetIP();
                        }
                    } else {
                        if (!mApplyData.isBridgeMode()
                                && !WiFiUtil.getWiFiGatewayIP(getContext()).equals("0.0.0.0")) {
                            ip = WiFiUtil.getWiFiGatewayIP(getContext());
                        } else {
                            ip = "router.zalvono.com";
                        }
                    }
                    loginWithNewAccount(ip);
                }
            };
            // Kept in mRunnableCheckAndLogin so onPause can remove it.
            mCheckAndLogin.postDelayed(mRunnableCheckAndLogin, timeout);
        }
    }

    private void registerWiFiChanged() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getActivity().registerReceiver(mWiFiReceiver, filter);
    }

    /**
     * unregisterReceiver throws when the receiver is not registered; the catch lets callers
     * unregister without tracking whether it was.
     */
    private void unregisterWiFiChanged() {
        try {
            getActivity().unregisterReceiver(mWiFiReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Below Android Q the app connects itself. On Q exactly the user is sent to the reconnect
     * dialog. Above Q the system add-networks panel is opened with a WPA2 suggestion, and its
     * result arrives in onActivityResult. mState ends as STATE_WIFI_CONNECTTING in every branch,
     * after that branch's own work.
     */
    private void connectWifi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            mWifiConnectionManager.connect(mApplyData.getWifiSsid(),
                    mApplyData.getWifiPassword());
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            unregisterWiFiChanged();
            showWifiGuideDialog(true);
        } else {
            ArrayList<WifiNetworkSuggestion> suggestions = new ArrayList<>();
            WifiNetworkSuggestion suggestion =
                    new WifiNetworkSuggestion.Builder()
                            .setSsid(mApplyData.getWifiSsid())
                            .setWpa2Passphrase(mApplyData.getWifiPassword())
                            .build();
            suggestions.add(suggestion);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(Settings.EXTRA_WIFI_NETWORK_LIST, suggestions);
            Intent intent = new Intent(Settings.ACTION_WIFI_ADD_NETWORKS);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_WIFI);
        }
        mState = STATE_WIFI_CONNECTTING;
    }

    /**
     * Stores a login profile without logging in. The address is the static IP for a WAN-side phone
     * with static addressing, a fixed host name in bridge mode, or the default data's target IP
     * otherwise.
     */
    private void addLoginProfile() {
        InstallActivity activity = (InstallActivity) getActivity();
        if (activity != null) {
            String ip = null;
            if (activity.getDefaultData().isFromWAN() && mApplyData.isUseStatic()) {
                ip = mApplyData.getEthConf().getIp();
            } else {
                if (mApplyData.isBridgeMode()) {
                    ip = "router.zalvono.com";
                } else {
                    ip = activity.getDefaultData().getTargetIP();
                }
            }
            LoginManager.Companion.addProfileWithoutLogin(getContext(),
                    RouterInfoManager.INSTANCE.getRouterInfo(),
                    ip,
                    mApplyData.getUserName(),
                    mApplyData.getUserPassword());
        }
    }

    /**
     * Handles the result of the add-networks panel. A successful addition is only logged, and the
     * Wi-Fi receiver then detects the connection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_WIFI: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null &&
                            data.hasExtra(Settings.EXTRA_WIFI_NETWORK_RESULT_LIST)) {
                        ArrayList<Integer> results =
                                data.getIntegerArrayListExtra(
                                        Settings.EXTRA_WIFI_NETWORK_RESULT_LIST);
                        // Each entry is the result for one suggested network; any entry other than
                        // success shows the reconnect dialog.
                        for (int result : results) {
                            switch (result) {
                                case Settings.ADD_WIFI_RESULT_SUCCESS: {
                                    Log.d("DS router", String.format("ADD_WIFI_RESULT_SUCCESS: %s",
                                            mApplyData.getWifiSsid()));
                                    break;
                                }
                                default: {
                                    unregisterWiFiChanged();
                                    showWifiGuideDialog(true);
                                }
                            }
                        }
                    }
                } else {
                    // Any result other than RESULT_OK also stops listening and shows the reconnect
                    // dialog.
                    unregisterWiFiChanged();
                    showWifiGuideDialog(true);
                }
                break;
            }
        }
    }
}
