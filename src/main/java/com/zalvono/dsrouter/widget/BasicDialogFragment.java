/*
 * Base dialog fragment that gives subclasses a blocking progress dialog, a loading/main view
 * switch, error and session-timeout dialogs, and the shared connection and cache managers.
 * onAttach stores the host and builds the progress dialog. onCreate applies a no-title style and
 * fetches the manager singletons, and onViewCreated picks up loading_view and recycler_view. On
 * large screens onStart resizes the window. Each show and dismiss helper checks isAdded first.
 */
package com.zalvono.dsrouter.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.util.Utils;

public class BasicDialogFragment extends DialogFragment {
    public static final int RESULT_CODE_ADD = 0;
    public static final int RESULT_CODE_EDIT = 1;
    public static final int RESULT_CODE_DELETE = 2;

    private View mMainView;
    private View mLoadingView;
    private ProgressDialog mProgressDialog;

    private AppCompatActivity mActivity;
    private WebApiConnectionManager mConnectionManager;
    private CacheManager mCacheManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        mActivity = (AppCompatActivity) activity;
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(getResources().getString(R.string.msg_waiting));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before onCreateDialog builds the dialog, so the style applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DSRouterTheme_DialogWhenLarge);

        mConnectionManager = WebApiConnectionManager.getInstance();
        mCacheManager = CacheManager.getInstance();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Either lookup is null when the layout lacks that id; showLoadingView and showMainView
        // then do nothing.
        setLoadingView(view.findViewById(R.id.loading_view));
        setMainView(view.findViewById(R.id.recycler_view));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only outside touches are blocked here; back press can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * getDimension returns pixels as a float, and the cast truncates it, so 520.8 becomes 520; the
     * same holds for getDefaultHeight.
     */
    public int getDefaultWidth() {
        return (int) getResources().getDimension(R.dimen.lib__large_dialog_width);
    }

    public int getDefaultHeight() {
        return (int) getResources().getDimension(R.dimen.fragment_dialog_height);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Only large screens get the fixed size from the overridable getDefaultWidth and
        // getDefaultHeight; other screens keep the default window layout.
        if (dialog != null && dialog.getWindow() != null && Utils.isLargeScreen(getContext())) {
            dialog.getWindow().setLayout(getDefaultWidth(), getDefaultHeight());
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message means closing the old dialog
        // during view teardown sends no dismiss callback, so the fragment is not removed along
        // with its view.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
        // Runs after super so that views bound by subclasses are released.
        ButterKnife.unbind(this);
    }

    public void refresh(boolean forced) {
    }

    public void showProgressDialog() {
        if (isAdded()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Checks isShowing first, so a call with no dialog up does nothing.
        if (mProgressDialog.isShowing() && isAdded()) {
            mProgressDialog.dismiss();
        }
    }

    //call this method when error occurred. then show message dialog
    public void showErrorDialog(String msg) {
        showErrorDialog(msg, null);
    }

    public void showErrorDialog(String msg, DialogInterface.OnClickListener okListener) {
        showErrorDialog(null, msg, okListener);
    }

    public void showErrorDialog(String title, String msg, DialogInterface.OnClickListener okListener) {
        if (isAdded() && getUserVisibleHint()) {
            new androidx.appcompat.app.AlertDialog.Builder(mActivity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, okListener)
                    .setCancelable(false)
                    .show();
        }
    }

    public void showNoPermissionDialog() {
        // The OK listener calls Utils.reLogin once the session-timeout message is acknowledged.
        // Because the dialog cannot be cancelled, OK is the only way out.
        showErrorDialog(getString(R.string.login_error_session_timeout), new DialogInterface.OnClickListener() {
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

    public void setMainView(View view) {
        mMainView = view;
    }

    public View getMainView() {
        return mMainView;
    }

    public void setLoadingView(View view) {
        mLoadingView = view;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public void showLoadingView() {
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
        // Does nothing once detached. When not resumed it uses dismissAllowingStateLoss, which
        // does not throw if state was already saved, but the dismissal can be lost if that state
        // is restored.
        if (isAdded()) {
            if (isResumed()) {
                super.dismiss();
            } else {
                dismissAllowingStateLoss();
            }
        }
    }
}
