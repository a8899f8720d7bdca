/*
 * Base activity that gives subclasses a blocking progress dialog, action bar title and up-button
 * toggles, and modal error dialogs. onCreate locks screens that are not large to portrait and
 * builds the progress dialog once. showProgressDialog, dismissDialogIfNeed and getProgressDialog
 * therefore need onCreate to have run first. Both dialog paths do nothing while the activity is
 * finishing.
 */
package com.zalvono.dsrouter.widget;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.util.Utils;

public class BasicActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and reused for every show and dismiss. Neither back press nor an
     * outside touch can cancel it, so callers must dismiss it themselves.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // lock screen orientation to portrait if it's not large screen
        if (!Utils.isLargeScreen(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // init progress dialog
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.msg_waiting));
    }

    /**
     * Does nothing when getSupportActionBar returns null; the same check guards
     * setDisplayHomeAsUpEnabled.
     */
    public void setDisplayShowTitleEnabled(boolean showTitleEnabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(showTitleEnabled);
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean homeAsUpEnabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUpEnabled);
        }
    }

    public ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    public void showProgressDialog() {
        // if activity is finishing, ignore show dialog.
        if (isFinishing()) {
            return;
        }

        mProgressDialog.show();
    }

    /**
     * Dismisses only while the dialog is showing and the activity is not finishing, so repeated
     * calls after the first dismiss do nothing.
     */
    public void dismissDialogIfNeed() {
        if (mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    //call this method when error occurred.then show message dialog
    public void showError(String msg) {
        showError(msg, null);
    }

    public void showError(String msg, DialogInterface.OnClickListener okListener) {
        showError(null, msg, okListener);
    }

    /**
     * A null title leaves the dialog untitled, and the null okListener from the shorter overloads
     * just closes it on OK. setCancelable(false) blocks back press and outside touches, so OK is
     * the only way to close it.
     */
    public void showError(String title, String msg, DialogInterface.OnClickListener okListener) {
        // if activity is finishing, ignore show dialog.
        if (isFinishing()) {
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, okListener)
                .setCancelable(false)
                .show();
    }
}
