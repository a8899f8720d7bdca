/*
 * Shows a full-screen progress view while a router firmware upgrade runs, then waits for the
 * router to reboot. A loader polls upgrade progress, and each result is routed through updateView
 * to the handler for its step: progress text, failure dialog, reboot phase or finish. During the
 * reboot phase, progress polling stops, a ten-minute countdown starts and a second loader pings
 * the router until it answers as booted again. Reboot start time is the shared state that switches
 * the back handling, the countdown and the restore path into reboot mode.
 */
package com.zalvono.dsrouter.update;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.BasicActivity;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.PingPongVo;
import com.zalvono.dsrouter.legacy.vos.UpgradeProgressVo;
import com.zalvono.dsrouter.loader.PingPongLoader;
import com.zalvono.dsrouter.loader.UpdateProgressLoader;
import com.zalvono.dsrouter.util.AppUtil;
import com.zalvono.dsrouter.webapi.UpgradeApi;

import java.io.IOException;

public class UpdateProgressActivity extends BasicActivity implements LoaderManager.LoaderCallbacks<UpgradeProgressVo> {
    /**
     * The whole reboot phase may take at most this long before the upgrade is treated as finished,
     * whether or not the router has answered.
     */
    private static final long REBOOT_TIMEOUT_MILLIS = 10 * DateUtils.MINUTE_IN_MILLIS;
    /**
     * Saving the reboot start time under this key lets a recreated activity resume the countdown
     * instead of issuing another reboot.
     */
    private static final String STATE_KEY_REBOOT_STARTED_TIME = "reboot_start";
    /**
     * Intent extra holding the serializable patch info, which decides the weighting of steps in
     * the legacy percent calculation.
     */
    public static final String ARG_PATCH_INFO = "patch_info";

    // Views are bound by UpdateProgressActivity$$ViewBinder
    TextView mTitleText;
    TextView mDescText;
    TextView mCountDownText;
    TextView mPercentText;
    TextView mPercentSign;
    TextView mStepText;
    ProgressBar mProgressBar;
    ProgressBar mProgressIndeterminate;
    View mCircleBackground;

    /**
     * Counts down the remaining reboot time. It is replaced on each start and nulled on stop.
     */
    CountDownTimer mCDTimer;
    /**
     * Animates trailing dots on the step text. A non-null value means it is already running.
     */
    CountDownTimer mDotUpdateTimer;
    /**
     * Created once and reused, so each new percent animates from the bar's current value.
     */
    ObjectAnimator mAnimation;
    UpgradeProgressVo mProgress;
    UpgradeApi.UpgradeStatusVo.PatchInfoBean mPatchInfo;
    private WebApiConnectionManager mCM;
    private String mStepTextString = "";
    /**
     * Highest percent shown so far. The displayed progress never goes backwards, and a non-zero
     * value marks that an upgrade was actually seen.
     */
    int mCurrentProgress = 0;
    /**
     * Zero means the reboot phase has not started. Otherwise it holds the wall-clock time at which
     * the reboot request was sent.
     */
    long mRebootStartedTimeMillis = 0;
    /**
     * The callback is registered enabled, so back presses before the reboot phase are consumed and
     * do nothing. During reboot they only offer a logout.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (mRebootStartedTimeMillis == 0) {
                return;
            }

            new AlertDialog.Builder(UpdateProgressActivity.this)
                    .setMessage(R.string.update_logout_confirm)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtil.logout(true);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with the activity as lifecycle owner ties the callback to this screen's
        // lifecycle.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        setContentView(R.layout.update_progress);
        // The screen is kept on so the countdown and progress remain visible through a long
        // upgrade.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.primary_color));

        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mCM = WebApiConnectionManager.getInstance();
        // May be null if the extra is absent. In that case, progress messages are skipped until
        // patch info exists.
        mPatchInfo = (UpgradeApi.UpgradeStatusVo.PatchInfoBean) getIntent().getSerializableExtra(ARG_PATCH_INFO);
        // Polling starts before the title is set. Results arrive through onLoadFinished later,
        // after the views are already bound.
        startProgressPolling();

        mTitleText.setText(Utils.replaceRouterName(Utils.replaceOSName(getString(R.string.update_progress_title))));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_status_bar));
    }

    @Nullable
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This restarts the countdown stopped in onStop, with the time already elapsed subtracted.
        if (mRebootStartedTimeMillis != 0) {
            startCountDown();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both timers are stopped while the screen is hidden. The dot animation restarts on the
        // next progress result, and the countdown restarts in onStart.
        stopDotUpdate();
        stopCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loaders are destroyed only here, not in onStop, so polling continues while the
        // screen is in the background.
        stopProgressPolling();
        stopPingPongPolling();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The close button goes through the back handling, which asks to log out while rebooting.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the reboot start time is saved. Everything else is rebuilt from fresh polling
        // results.
        outState.putLong(STATE_KEY_REBOOT_STARTED_TIME, mRebootStartedTimeMillis);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mRebootStartedTimeMillis = savedInstanceState.getLong(STATE_KEY_REBOOT_STARTED_TIME, 0);
        // onRestoreInstanceState runs after onStart, so the reboot view and countdown are entered
        // here. Because the start time is already non-zero, updateUpgradeReboot does not send
        // another reboot request.
        if (mRebootStartedTimeMillis != 0) {
            updateUpgradeReboot();
        }
    }

    /**
     * The close button is shown only in the reboot phase. Pressing it goes through
     * onOptionsItemSelected into the back callback.
     */
    private void showCloseButton() {
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_w);
    }

    /**
     * Dispatches the latest polled step. A null mProgress leaves the view unchanged.
     */
    private void updateView() {
        if (mProgress != null) {
            switch (mProgress.getStep()) {
                case preparing:
                case waiting_remote_upgrading:
                case analying_system:
                case updating_programs:
                case updating_configurations:
                case start_service:
                case waiting_re_rebooting:
                case cap_upgrading:
                    updateUpgradeActioningMsg();
                    break;
                case failed:
                    updateUpgradeFailed();
                    break;
                case finish:
                    updateUpgradeFinish();
                    break;
                case reboot:
                    updateUpgradeReboot();
                    break;
                // A none step only ends the screen if progress had already been shown, so an idle
                // status before the upgrade starts keeps polling.
                case none:
                    if (mCurrentProgress != 0) {
                        updateUpgradeFinish();
                    }
                    break;
            }
        }
    }

    /**
     * Updates step text, description and percent for a running step. It does nothing until both
     * progress data and patch info exist.
     */
    private void updateUpgradeActioningMsg() {
        if (mProgress == null || mPatchInfo == null) {
            return;
        }

        // Step text
        int stepString;
        switch (mProgress.getStep()) {
            case preparing:
                stepString = R.string.update_progress_prepared ;
                break;
            case waiting_remote_upgrading:
                stepString = R.string.update_upgrade_remote;
                break;
            case analying_system:
                stepString = R.string.update_upgrade_alz;
                break;
            case updating_programs:
                stepString = R.string.update_upgrade_prg;
                break;
            case updating_configurations:
                stepString = R.string.update_upgrade_cfg;
                break;
            case start_service:
                stepString = R.string.update_upgrade_service;
                break;
            case waiting_re_rebooting:
                stepString = R.string.update_waiting_re_reboot;
                break;
            case cap_upgrading:
                stepString = R.string.update_upgrade_cap;
                break;
            default:
                stepString = R.string.error;
                break;
        }
        // The dot timer appends up to three dots to mStepTextString each second, so the string is
        // refreshed here on every result.
        startDotUpdate();
        mStepTextString = getString(stepString);
        mStepText.setText(mStepTextString);

        // Check Desc
        String formattedString = getString(R.string.update_progress_desc).replace("{0}", String.valueOf(10));
        mDescText.setText(formattedString);

        // Check percent
        int intPercent = getUpgradePercent();
        // The percent is clamped upward to the highest value seen. For example, if 41 was shown
        // before and a new result computes 30, the display stays at 41.
        intPercent = intPercent > mCurrentProgress ? intPercent : mCurrentProgress;
        mCurrentProgress = intPercent;
        mPercentText.setText(String.valueOf(mCurrentProgress));
        setCircleProgress(mCurrentProgress);
    }

    /**
     * Returns overall progress from 0 to 100. Newer firmware reports it directly. For older
     * firmware, each step's percent is combined with 100 for finished steps and 0 for later ones,
     * and these are averaged over the steps this patch runs.
     */
    private int getUpgradePercent() {
        if (mProgress == null || mPatchInfo == null) {
            return mCurrentProgress;
        }

        // When the router reports a total percentage itself, the step-weighted calculation below
        // is bypassed.
        if (mCM.getWebApiCapability().hasUpgradeProgressNewStep()) {
            return mProgress.getTotalPercentage();
        }

        // The percent reported for the current step only. It is assigned to that step's slot in
        // the switch below.
        int nowPercent = mProgress.getPercent();
        int prePercent = 0;
        int alzPercent = 0;
        int prgPercent = 0;
        int cfgPercent = 0;
        int svcPercent = 0;
        int rerbPercent = 0;

        // Steps absent from this switch, such as waiting_remote_upgrading or cap_upgrading, leave
        // all slots at 0, so the result is 0. The caller then keeps the previous maximum.
        switch (mProgress.getStep()) {
            case preparing:
                prePercent = nowPercent;
                alzPercent = prgPercent = cfgPercent = svcPercent = rerbPercent = 0;
                break;
            case analying_system:
                prePercent = 100;
                alzPercent = nowPercent;
                prgPercent = cfgPercent = svcPercent = rerbPercent = 0;
                break;
            case updating_programs:
                prePercent = alzPercent = 100;
                prgPercent = nowPercent;
                cfgPercent = svcPercent = rerbPercent = 0;
                break;
            case updating_configurations:
                prePercent = alzPercent = prgPercent = 100;
                cfgPercent = nowPercent;
                svcPercent = rerbPercent = 0;
                break;
            case start_service:
                prePercent = alzPercent = prgPercent = cfgPercent = 100;
                svcPercent = nowPercent;
                rerbPercent = 0;
                break;
            case waiting_re_rebooting:
                prePercent = alzPercent = prgPercent = cfgPercent = svcPercent = 100;
                rerbPercent = nowPercent;

                break;
            default:
                break;
        }

        // restartBit counts the steps taken into account. It is at least 2 because analysis and
        // program update are always included, so the division never hits zero.
        int totalPercent = 0;
        int restartBit = 0;
        // small update does not count preparing
        if (!mPatchInfo.isSmallUpdate()) {
            totalPercent += prePercent;
            restartBit++;
        }
        totalPercent += alzPercent;
        totalPercent += prgPercent;
        restartBit += 2;

        // small update does not need updating_configurations
        if (!mPatchInfo.isSmallUpdate()) {
            totalPercent += cfgPercent;
            restartBit++;
        }

        // restart some or  restart all need start_service.
        if (mPatchInfo.isRestartSome() || mPatchInfo.isRestartAll()) {
            totalPercent += svcPercent;
            restartBit++;
        }

        // Routers supporting mesh also count waiting_re_rebooting.
        if (RouterInfoManager.INSTANCE.getRouterInfo().isSupportAddMesh()) {
            totalPercent += rerbPercent;
            restartBit++;
        }
        // Integer division truncates the result. For example, consider a full update with
        // restart-some on a mesh router at updating_programs 50: the total is 100+100+50+0+0+0 =
        // 250 over 6 steps, giving 41. For a small update without restart or mesh at
        // analying_system 40, the result is (40+0)/2 = 20.
        return (totalPercent / restartBit);
    }

    /**
     * Polling and the dot animation stop before the dialog opens, so no later result can overwrite
     * the error state.
     */
    private void updateUpgradeFailed() {
        stopProgressPolling();
        stopDotUpdate();
        mStepTextString = getString(R.string.error);
        mStepText.setText(mStepTextString);

        // The reported error description and message are joined with a space. A null or empty
        // description with message "x" gives " x".
        String errDesc = mProgress.getErrDesc();
        if (errDesc == null || errDesc.isEmpty()) {
            errDesc = "";
        }
        String errMsg = mProgress.getErrMsg();
        if (errMsg != null && !errMsg.isEmpty()) {
            errDesc = String.format("%s %s", errDesc, errMsg);
        }

        String finalErrDesc = errDesc;
        // Dismissing the dialog with its button closes this screen.
        showError(String.format(getString(R.string.update_error_unknown), finalErrDesc), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * Enters the reboot phase. This is reached from a reboot step, from restored state, or after
     * repeated polling errors on routers that reboot automatically.
     */
    private void updateUpgradeReboot() {
        // Check percent
        mPercentText.setText(String.valueOf(100));
        setCircleProgress(100);

        stopProgressPolling();
        // The countdown starts before the start time is recorded. On first entry it therefore runs
        // the full ten minutes, and on restored entry it runs only the remainder.
        startCountDown();

        // The reboot request is sent once. A non-zero start time from an earlier call or from
        // saved state prevents a second request.
        if (mRebootStartedTimeMillis == 0) {
            reboot();
            mRebootStartedTimeMillis = System.currentTimeMillis();
        }

        mTitleText.setText(Utils.replaceRouterName(getString(R.string.update_waiting_reboot)));
        stopDotUpdate();
        mStepTextString = "";
        mStepText.setText("");
        mDescText.setText("");
        mPercentSign.setVisibility(View.GONE);
        mPercentText.setVisibility(View.GONE);

        mCountDownText.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mCircleBackground.setVisibility(View.GONE);
        mProgressIndeterminate.setVisibility(View.VISIBLE);

        // initLoader reuses an existing loader with this id, so repeated entries do not start
        // duplicate ping polling.
        startPingPongPolling();
        showCloseButton();
    }

    /**
     * Ends the upgrade flow. It is reached from a finish step, a none step after progress was
     * seen, a timed-out countdown or a ping that confirms the router has booted.
     */
    private void updateUpgradeFinish() {
        stopProgressPolling();
        stopPingPongPolling();
        AppUtil.reLogin();
    }

    /**
     * The null check prevents a second timer from running alongside the first. stopDotUpdate
     * clears it so the animation can start again.
     */
    private void startDotUpdate() {
        if (mDotUpdateTimer != null)
            return;
        // The timer ticks every second for up to twenty minutes. onFinish is empty, so the dots
        // simply stop after that.
        mDotUpdateTimer = new CountDownTimer(20 * DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS) {
            int dot = 0;
            final String[] dots = {".", "..", "..."};

            @Override
            public void onTick(long millisUntilFinished) {
                mStepText.setText(String.format("%s%s", mStepTextString, dots[dot]));
                // The dot count cycles 0, 1, 2, 0, giving ".", "..", "..." in turn.
                dot = ++dot % 3;
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Clears the stored step text as well as the timer, so any later tick cannot redraw old text.
     */
    private void stopDotUpdate() {
        mStepTextString = "";
        mStepText.setText(mStepTextString);
        if (mDotUpdateTimer != null) {
            mDotUpdateTimer.cancel();
            mDotUpdateTimer = null;
        }
    }

    /**
     * Starts the reboot countdown from the full timeout, or from the time remaining since
     * mRebootStartedTimeMillis. If time has run out, it finishes the upgrade instead.
     */
    private void startCountDown() {
        long leftMillis = REBOOT_TIMEOUT_MILLIS;
        if (mRebootStartedTimeMillis != 0) {
            // This first holds the elapsed time. For example, a reboot started 3 minutes ago gives
            // 180000 ms elapsed and 600000 - 180000 = 420000 ms left, shown as "07:00".
            leftMillis = System.currentTimeMillis() - mRebootStartedTimeMillis;
            if (leftMillis >= REBOOT_TIMEOUT_MILLIS) {
                updateUpgradeFinish();
                return;
            }
            leftMillis = REBOOT_TIMEOUT_MILLIS - leftMillis;
        }

        // Any running countdown is cancelled first, so repeated calls from onStart and
        // updateUpgradeReboot leave only one timer.
        stopCountDown();
        String text = DateUtils.formatElapsedTime(leftMillis / DateUtils.SECOND_IN_MILLIS);
        mCountDownText.setText(text);
        // Ticks once per second. onFinish ends the upgrade when the remaining time reaches zero,
        // even if the ping loader has not confirmed the boot.
        mCDTimer = new CountDownTimer(leftMillis, DateUtils.SECOND_IN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                String s = DateUtils.formatElapsedTime(millisUntilFinished / DateUtils.SECOND_IN_MILLIS);
                mCountDownText.setText(s);
            }

            @Override
            public void onFinish() {
                updateUpgradeFinish();
            }
        }.start();
    }

    private void stopCountDown() {
        if (mCDTimer != null) {
            mCDTimer.cancel();
            mCDTimer = null;
        }
    }

    /**
     * Progress and ping use different loader ids so that both can exist at once in the same
     * LoaderManager.
     */
    private static final int LOADER_ID_PING_PONG = 7;

    private void startPingPongPolling() {
        getSupportLoaderManager().initLoader(LOADER_ID_PING_PONG, null, mPingPongLoaderCallbacks);
    }

    private void stopPingPongPolling() {
        getSupportLoaderManager().destroyLoader(LOADER_ID_PING_PONG);
    }

    /**
     * animate setting circle percent
     * @param percent
     */
    private void setCircleProgress(int percent) {
        // The first call animates from 0. Later calls give a single target value, so
        // ObjectAnimator starts from the bar's current progress.
        if (mAnimation == null) {
            mAnimation = ObjectAnimator.ofInt(mProgressBar, "progress", 0, percent);
            mAnimation.setInterpolator(new DecelerateInterpolator());
            mAnimation.setDuration(200);
        } else {
            // Cancelling first lets a new percent replace an animation that is still running.
            mAnimation.cancel();
            mAnimation.setIntValues(percent);
        }
        mAnimation.start();
    }

    /**
     * Sends the reboot request in the background. Every callback is empty, so neither the result
     * nor an error changes the screen; reboot completion is detected only by ping polling or the
     * countdown.
     */
    private void reboot() {
        new WebApiTask<BaseVo>() {

            @Override
            public BaseVo taskBody() throws IOException {
                return mCM.reboot(true);
            }

            @Override
            public void onComplete(BaseVo vo) {

            }

            @Override
            public void onShowError(String msg) {
            }

            @Override
            public void onFinish() {
            }
        }.asyncExecute();
    }

    private static final int LOADER_ID_PROGRESS = 5;

    /**
     * The activity itself is the callback for this loader. After stopProgressPolling has destroyed
     * it, calling this again creates a new loader.
     */
    private void startProgressPolling() {
        getSupportLoaderManager().initLoader(LOADER_ID_PROGRESS, null, this);
    }

    private void stopProgressPolling() {
        getSupportLoaderManager().destroyLoader(LOADER_ID_PROGRESS);
    }

    /**
     * The dialog cannot be dismissed by touching outside it or by pressing back, so the user must
     * choose between retry and logout.
     */
    private void showConfirmExitDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.login_error_connection_error)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Polling was destroyed before the dialog was shown, so retrying creates a
                        // fresh loader and its error count starts over.
                        startProgressPolling();
                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtil.logout(true);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    // Loader
    // =========================================================================================================

    @Override
    public UpdateProgressLoader onCreateLoader(int id, Bundle args) {
        Context appContext = getApplicationContext();
        return new UpdateProgressLoader(appContext);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<UpgradeProgressVo> loader, UpgradeProgressVo data) {
        // Errors are read from the loader rather than from data. A failed poll returns here
        // without replacing mProgress, so the screen keeps its last state.
        if (loader instanceof UpdateProgressLoader) {
            UpdateProgressLoader progressLoader = (UpdateProgressLoader) loader;
            if (progressLoader.hasException()) {
                int continuousErrorCount = progressLoader.getContinuousErrorCount();
                // Fewer than five consecutive failures are ignored, and polling simply continues.
                int MAX_COUNT = 5;
                if (continuousErrorCount >= MAX_COUNT) {
                    // Routers that reboot themselves on upgrade are expected to drop off the
                    // network, so lost contact is treated as the start of the reboot phase.
                    if (mCM.getWebApiCapability().supportUpgradeAutoReboot()) {
                        updateUpgradeReboot();
                    } else {
                        stopProgressPolling();
                        showConfirmExitDialog();
                    }
                }
                return;
            }
        }
        // Only successful results reach this point and replace the last progress.
        mProgress = data;
        updateView();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<UpgradeProgressVo> loader) {
    }

    /**
     * Handles ping results during the reboot phase. The router must first fail at least one ping
     * and then answer as booted before the flow finishes.
     */
    private LoaderCallbacks<PingPongVo> mPingPongLoaderCallbacks = new LoaderCallbacks<PingPongVo>() {
        // Counts failed pings. Since it is never reset, it only marks whether the router has been
        // seen offline at least once.
        private int rebootingCount = 0;

        @NonNull
        @Override
        public PingPongLoader onCreateLoader(int id, Bundle args) {
            return new PingPongLoader(getApplicationContext());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<PingPongVo> loader, PingPongVo data) {
            if (!data.isSuccess()) {
                rebootingCount++;
            } else {
                // A successful answer before any failure is treated as the router not yet having
                // gone down, so the flow does not finish.
                if (rebootingCount != 0) {
                    if (data.isBootDone()) {
                        updateUpgradeFinish();
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<PingPongVo> loader) {
        }
    };
}
