/*
 * Android activity that runs a three-page WPS wizard, starts WPS on the router through the web
 * API, then reads back the WPS status to update the wizard's button. onCreate sets up a
 * non-cancelable progress dialog, the shared connection manager and an optional list of interface
 * names from the intent, all before calling super.onCreate. Clicking the WPS button runs startWPS,
 * whose success chains straight into getWPSStatus. The progress dialog stays up across both
 * requests and closes only when the status is handled or an error is shown. A failure in either
 * request closes the progress dialog and shows a modal error alert.
 */
package com.zalvono.dsrouter.overview;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.WPSStatusVo;
import com.zalvono.lib.wizard.AbsWizardActivity;

import java.io.IOException;
import java.util.List;

/**
 * @brief WPS wizard flow controller.
 */
public class WPSWizardActivity extends AbsWizardActivity {
    private static final String TAG = WPSWizardActivity.class.getSimpleName();

    private ProgressDialog mProgressDialog;
    private WebApiConnectionManager mConnectionManager;
    private List<String> mIfNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Back and outside taps cannot close this dialog, so it stays up until
        // dismissProgressDialog runs.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.msg_waiting));

        mConnectionManager = WebApiConnectionManager.getInstance();

        // Null when the intent has no "interfaces" extra; getFragmentResIdArray then picks the
        // general first page, and both web calls receive null.
        mIfNames = getIntent().getStringArrayListExtra("interfaces");

        // Runs after every field above is assigned, so the base class's setup already sees them.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getIndicatorResId() {
        return R.id.indicator;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.wps_wizard_view;
    }

    @Override
    public int getPagerResId() {
        return R.id.pager;
    }

    @Override
    public void setCustomTheme() {
        // Small screens get the full-screen wizard theme; large screens show the wizard as a
        // dialog.
        if (!Utils.isLargeScreen(getApplicationContext())) {
            setTheme(R.style.DSRouterTheme_Wizard_WPS);
            return;
        }
        setTheme(R.style.Theme_Synology_Dialog);
    }

    @Override
    public int[] getFragmentResIdArray() {
        // Only the first page depends on mIfNames; pages two and three are the same in both flows.
        int ret[];
        // if no interface names were given, use the general wizard
        if (mIfNames == null) {
            ret = new int[]{
                    R.layout.fragment_wps_wizard_1,
                    R.layout.fragment_wps_wizard_2,
                    R.layout.fragment_wps_wizard_3,
            };
        } else {
            ret = new int[]{
                    R.layout.fragment_wps_wizard_1_wps_button,
                    R.layout.fragment_wps_wizard_2,
                    R.layout.fragment_wps_wizard_3,
            };
        }
        return ret;
    }

    @Override
    public void onUIElementClick(View target) {
        Log.i(TAG, "onUIElementClick: " + target.getId());

        // Ids other than these two are only logged.
        switch (target.getId()) {
            case R.id.wps_wizard_button:
                startWPS();
                break;
            case R.id.start_now:
                finish();
                break;
            default:
                break;
        }
    }

    private void startWPS() {
        // This dialog is not dismissed on success; getWPSStatus keeps it up and closes it after
        // the status arrives.
        showProgressDialog();

        new WebApiTask<BaseVo>() {

            @Override
            public BaseVo taskBody() throws IOException {
                return mConnectionManager.startWPS(mIfNames);
            }

            @Override
            public void onShowError(final String errorMessage) {
                dismissProgressDialog();
                showErrorDialog(errorMessage);
            }

            @Override
            public void onComplete(BaseVo t) {
                // The status query starts only after the start request succeeds, so a failed start
                // never triggers it.
                getWPSStatus();
            }

        }.asyncExecute();
    }

    private void getWPSStatus() {
        showProgressDialog();

        new WebApiTask<BaseVo<CompoundResultVo>>() {

            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                return mConnectionManager.getWPSStatus(mIfNames);
            }

            @Override
            public void onShowError(String errorMessage) {
                dismissProgressDialog();
                showErrorDialog(errorMessage);
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> t) {
                Gson gson = new Gson();
                // Each result carries its own JSON payload, which is parsed below.
                List<CompoundResultVo.CompoundResult> results = t.getData().getResult();

                WPSStatusVo wpsStatus = null;
                // wpsStatus is replaced on each pass until a parsed result reports unsupported,
                // which is then kept. For example, with results [supported A, unsupported B,
                // supported C], A and B are parsed and C is skipped, so B is used. With an empty
                // list it stays null.
                for (int i = 0; i < results.size(); i++) {
                    if (wpsStatus == null || !wpsStatus.isUnsupported()) {
                        wpsStatus = gson.fromJson(results.get(i).getData(), WPSStatusVo.class);
                    }
                }

                // A selected button shows that WPS is already running; otherwise the button is
                // left as it was.
                if ((wpsStatus != null) && isWpsStarted(wpsStatus.getStatus())) {
                    Button btnWPS = (Button) findViewById(R.id.wps_wizard_button);
                    btnWPS.setSelected(true);
                }
                dismissProgressDialog();
            }

        }.asyncExecute();
    }

    private boolean isWpsStarted(String status) {
        // Only these three status strings count as started; any other value, including null, gives
        // false.
        if ("WPS_START".equals(status) || "WPS_MSG_SENDING".equals(status)
                || "WPS_MSG_DONE".equals(status)) {
            return true;
        }

        return false;
    }

    private void showProgressDialog() {
        // Showing a dialog on a window that is closing is skipped.
        if (isFinishing()) {
            return;
        }
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The dialog is closed only if it is showing and the activity is not finishing.
        if (mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    private void showErrorDialog(String errorMessage) {
        showErrorDialog(errorMessage, null);
    }

    /**
     * The alert is not cancelable, so the user must press OK; onClick may be null.
     */
    private void showErrorDialog(String errorMessage, DialogInterface.OnClickListener onClick) {
        if (isFinishing()) {
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage(errorMessage)
                .setPositiveButton(android.R.string.ok, onClick)
                .setCancelable(false)
                .show();
    }

}
