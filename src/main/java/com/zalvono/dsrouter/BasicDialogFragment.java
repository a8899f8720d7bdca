/*
 * Base dialog fragment that gives subclasses a blocking progress dialog, error alerts, switching
 * between a loading view and a main view, and shared access to the web API connection manager and
 * the cache manager. The host activity and progress dialog are captured in onAttach, and the
 * managers are fetched from their singletons in onCreate. The loading and main views are looked up
 * by id in onViewCreated, so subclass layouts must use those ids for view switching to work. On
 * large screens onStart sizes the dialog window from getDefaultWidth and getDefaultHeight, which
 * subclasses override.
 */
package com.zalvono.dsrouter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.net.AbsConnectionManager;
import com.zalvono.dsrouter.net.WebApiConnectionManager;
import com.zalvono.dsrouter.widget.AlertDialog;

public class BasicDialogFragment extends DialogFragment {

    public static final int RESULT_CODE_ADD = 0;
    public static final int RESULT_CODE_EDIT = 1;
    public static final int RESULT_CODE_DELETE = 2;

    private AppCompatActivity mActivity;
    private ProgressDialog mProgressDialog; // Loading dialog
    private View mMainView;
    private View mLoadingView;
    private WebApiConnectionManager mConnectionManager;
    private CacheManager mCacheManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast assumes the host is an AppCompatActivity. Any other host throws
        // ClassCastException here.
        mActivity = (AppCompatActivity) activity;
        // The progress-dialog methods below all dereference this field, so they need onAttach to
        // have run.
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(getResources().getString(R.string.msg_waiting));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle must come before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DSRouterTheme_DialogWhenLarge);

        // The singleton is cast and cached once. A later change of the shared instance is not seen
        // by this fragment.
        mConnectionManager = (WebApiConnectionManager) AbsConnectionManager.getInstance();
        mCacheManager = CacheManager.getInstance();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Either id may be missing from the layout. That leaves its field null, and
        // showLoadingView and showMainView then do nothing.
        setLoadingView(view.findViewById(R.id.loading_view));
        setMainView(view.findViewById(R.id.main_view));
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Override the function when you want to change dialog's default width
     */
    public int getDefaultWidth() {
        // getDimension returns pixels as a float and the cast truncates, so 600.7 becomes 600.
        return (int) getResources().getDimension(R.dimen.lib__large_dialog_width);
    }

    /**
     * Override the function when you want to change dialog's default height
     */
    public int getDefaultHeight() {
        return (int) getResources().getDimension(R.dimen.fragment_dialog_height);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Screens that are not large keep the size the theme gives. Only large ones get the
        // explicit width and height.
        if (dialog != null
            && dialog.getWindow() != null
            && Utils.isLargeScreen(getContext())) {

            dialog.getWindow().setLayout(getDefaultWidth(), getDefaultHeight());
        }
    }

    @Override
    public void onDestroyView() {

        if (getDialog() != null && getRetainInstance()) {
            // Keep a retained dialog from sending its dismiss message on view destruction
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();

        // Runs after super so the bound view references are released once the view is gone.
        ButterKnife.unbind(this);
    }

    /**
     * Override the function to refresh fragment.
     */
    public void refresh(boolean force) {}

    public void showProgressDialog() {
        if (isAdded()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // isShowing is checked first, so a dialog that was never shown is left alone.
        if (mProgressDialog.isShowing() && isAdded()) {
            mProgressDialog.dismiss();
        }
    }

    public void showErrorDialog(String error) {
        showErrorDialog(error, null);
    }

    public void showErrorDialog(String error, DialogInterface.OnClickListener listener) {
        // Requests made while detached, or while the fragment is not marked visible to the user,
        // are dropped silently.
        if (isAdded() && getUserVisibleHint()) {

            new AlertDialog.Builder(mActivity)
                .setMessage(error)
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false)
                .show();
        }
    }

    public void showNoPermissionDialog() {
        // Confirming the session-timeout message triggers Utils.reLogin.
        showErrorDialog(getString(R.string.error_session_timeout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.reLogin();
            }
        });
    }

    public ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    public AppCompatActivity getAppCompatActivity() {
        return mActivity;
    }

    public void setMainView(View v) {
        mMainView = v;
    }

    public View getMainView() {
        return mMainView;
    }

    public void setLoadingView(View v) {
        mLoadingView = v;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public void showLoadingView() {
        // Both views must be present. If either is null, neither visibility changes.
        if (mMainView != null && mLoadingView != null && isAdded()) {
            mLoadingView.setVisibility(View.VISIBLE);
            mMainView.setVisibility(View.GONE);
        }
    }

    public void showMainView() {
        if (mMainView != null && mLoadingView != null && isAdded()) {
            mLoadingView.setVisibility(View.GONE);
            mMainView.setVisibility(View.VISIBLE);
        }
    }

    public WebApiConnectionManager getWebApiCM() {
        return mConnectionManager;
    }

    public CacheManager getCacheManager() {
        return mCacheManager;
    }

    @Override
    public void dismiss() {
        // Once state is saved (the fragment is not resumed), a plain dismiss can throw
        // IllegalStateException, so the state-loss variant is used instead. Calls made while
        // detached are ignored.
        if (isAdded()) {
            if (isResumed()) {
                super.dismiss();
            } else {
                dismissAllowingStateLoss();
            }
        }
    }
}
