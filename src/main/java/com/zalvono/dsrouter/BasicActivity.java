/*
 * Base activity that locks the orientation to portrait unless the device is a large screen, and
 * gives subclasses one blocking progress dialog and a simple error alert. The progress dialog is
 * built once in onCreate, so showProgressDialog and dismissDialogIfNeed rely on onCreate having
 * run first.
 */
package com.zalvono.dsrouter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.util.Utils;

public class BasicActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only screens that are not large are locked to portrait. Large ones keep their default
        // orientation handling.
        if (!Utils.isLargeScreen(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The dialog is indeterminate and cannot be cancelled, so neither back nor an outside tap
        // closes it. Every show must therefore be paired with dismissDialogIfNeed.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.msg_waiting));
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(enabled);
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    public void showProgressDialog() {
        // Skipped while the activity is finishing, so no window is attached to a closing activity.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void dismissDialogIfNeed() {
        if (mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showError(String error) {
        showError(error, null);
    }

    /**
     * Skipped while finishing. The alert is built non-cancelable, which leaves the OK button,
     * which runs listener, as the way to close it.
     */
    public void showError(String error, DialogInterface.OnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
            .setMessage(error)
            .setPositiveButton(android.R.string.ok, listener)
            .setCancelable(false)
            .show();
    }

}
