/*
 * Base fragment for screens hosted in a ToolBarActivity. It offers a blocking progress dialog,
 * error and retry-or-exit alerts, and switching among the main, loading and error views. It also
 * provides cached access to the connection and cache managers, loader cache clearing, keyboard
 * hiding and screen-view reporting to Firebase Analytics. The host and progress dialog are set in
 * onAttach, the managers and analytics in onCreate, and the three views are found by id in
 * onViewCreated, where any of them may be absent. The screen name reported is the runtime
 * subclass's simple name, sent both on resume and when the fragment becomes user-visible.
 */
package com.zalvono.dsrouter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvono.dsrouter.loader.CacheLoader;
import com.zalvono.dsrouter.net.AbsConnectionManager;
import com.zalvono.dsrouter.net.WebApiConnectionManager;
import com.zalvono.dsrouter.widget.AlertDialog;

public class BasicFragment extends Fragment {

    private ToolBarActivity mActivity;
    private ProgressDialog mProgressDialog; // Loading dialog
    private View mMainView;
    private View mLoadingView;
    private View mErrorView;
    private WebApiConnectionManager mConnectionManager;
    private CacheManager mCacheManager;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity is not a ToolBarActivity.
        mActivity = (ToolBarActivity) activity;
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(getResources().getString(R.string.msg_waiting));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mConnectionManager = (WebApiConnectionManager) AbsConnectionManager.getInstance();
        mCacheManager = CacheManager.getInstance();
        // Analytics stays null when there is no context, and both reporting paths below check for
        // that.
        if (getContext() != null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setLoadingView(view.findViewById(R.id.loading_view));
        setMainView(view.findViewById(R.id.main_view));
        setErrorView(view.findViewById(R.id.error_view));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs after super so the bound view references are released with the destroyed view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers a visible fragment returning to the foreground. Reporting needs the user-visible
        // hint, a live activity and a fragment that is actually shown.
        if (getUserVisibleHint() && mFirebaseAnalytics != null && getActivity() != null && isVisible()) {
            mFirebaseAnalytics.setCurrentScreen(getActivity(), null, getClass().getSimpleName());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Covers visibility changes that arrive without a resume, such as pages switched by a
        // pager adapter. This can be called before attach, hence the activity check.
        if (isVisibleToUser && mFirebaseAnalytics != null && getActivity() != null) {
            mFirebaseAnalytics.setCurrentScreen(getActivity(), null, getClass().getSimpleName());
        }
    }

    /**
     * Override the function to refresh fragment.
     */
    public void refresh(boolean force) {}

    public boolean isShowMenu() {
        return true;
    }

    /**
     * The dialog is created in onAttach, so this needs that to have run. While detached the call
     * does nothing.
     */
    public void showProgressDialog() {
        if (isAdded()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog.isShowing() && isAdded()) {
            mProgressDialog.dismiss();
        }
    }

    public void showErrorDialog(String error) {
        showErrorDialog(error, null);
    }

    public void showErrorDialog(String error, DialogInterface.OnClickListener listener) {
        // Delegates with a null title.
        showErrorDialog(error, null, listener);
    }

    public void showErrorDialog(String error, String title, DialogInterface.OnClickListener listener) {
        // Dropped silently when detached or not marked visible to the user.
        if (isAdded() && getUserVisibleHint()) {

            new AlertDialog.Builder(mActivity)
                .setMessage(error)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false)
                .show();
        }
    }

    public void showNoPermissionDialog() {
        // OK on the session-timeout message triggers Utils.reLogin.
        showErrorDialog(getString(R.string.error_session_timeout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.reLogin();
            }
        });
    }

    public void showConfirmExitDialog(DialogInterface.OnClickListener retryHandler) {
        // Uses the standard connection-error text as the message.
        showConfirmExitDialog(getString(R.string.error_connection_error), retryHandler);
    }

    public void showConfirmExitDialog(String message, DialogInterface.OnClickListener retryHandler) {
        // Retry runs retryHandler and Exit calls Utils.logout(true). setCancelable is not called
        // here; only cancelling by an outside touch is turned off.
        if (isAdded() && getUserVisibleHint()) {

            android.app.Dialog dialog = new AlertDialog.Builder(mActivity)
                                .setMessage(message)
                                .setPositiveButton(R.string.retry, retryHandler)
                                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Utils.logout(true);
                                    }
                                }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    public ToolBarActivity getToolBarActivity() {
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

    public void setErrorView(View v) {
        mErrorView = v;
    }

    public View getErrorView() {
        return mErrorView;
    }

    /**
     * Each of the three views is null-checked on its own, so layouts lacking some of them still
     * switch the ones that are present.
     */
    public void showLoadingView() {
        if (isAdded()) {
            if (mMainView != null) {
                mMainView.setVisibility(View.GONE);
            }
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            if (mErrorView != null) {
                mErrorView.setVisibility(View.GONE);
            }
        }
    }

    public void showMainView() {
        if (isAdded()) {
            if (mMainView != null) {
                mMainView.setVisibility(View.VISIBLE);
            }
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
            if (mErrorView != null) {
                mErrorView.setVisibility(View.GONE);
            }
        }
    }

    public void showErrorView() {
        if (isAdded()) {
            if (mMainView != null) {
                mMainView.setVisibility(View.GONE);
            }
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
            if (mErrorView != null) {
                mErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    public WebApiConnectionManager getWebApiCM() {
        return mConnectionManager;
    }

    /**
     * Re-reads the shared connection manager, because the field is otherwise fixed at onCreate.
     */
    public void refreshWebApiCM() {
        mConnectionManager = (WebApiConnectionManager) AbsConnectionManager.getInstance();
    }

    public CacheManager getCacheManager() {
        return mCacheManager;
    }

    public void clearLoaderCache(int loaderId) {
        // A missing loader, or one that is not a CacheLoader, is ignored.
        Loader loader = getLoaderManager().getLoader(loaderId);
        if (loader instanceof CacheLoader) {
            ((CacheLoader)loader).clearCache();
        }
    }

    public void hideKeyboard() {
        View view = getView();
        Context context = getContext();
        // No-op before the view exists or after detach. A flags value of 0 requests no special
        // hide options.
        if (view != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
