/*
 * Base fragment for screens hosted in a ToolBarActivity. It gives subclasses a blocking progress
 * dialog, error, session-timeout and retry-or-exit dialogs, a switch between main, loading and
 * error views, the shared connection and cache managers, and screen-view analytics. onAttach
 * stores the host and builds the progress dialog, and onCreate fetches the singletons and the
 * analytics instance. onViewCreated collects recycler_view, loading_view and error_view from the
 * layout. Screen views are logged from both onResume and setUserVisibleHint.
 */
package com.zalvono.dsrouter.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.util.Utils;

public class BasicFragment extends Fragment {
    private View mMainView;
    private View mLoadingView;
    private View mErrorView;
    private ProgressDialog mProgressDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Assigned by a cast in onAttach, so a host that is not a ToolBarActivity makes onAttach throw
     * ClassCastException.
     */
    private ToolBarActivity mActivity;
    private WebApiConnectionManager mConnectionManager;
    private CacheManager mCacheManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (ToolBarActivity) activity;
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(getResources().getString(R.string.msg_waiting));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mConnectionManager = WebApiConnectionManager.getInstance();
        mCacheManager = CacheManager.getInstance();
        // If getContext is null here, the analytics field stays null and both logging paths skip.
        if (getContext() != null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLoadingView(view.findViewById(R.id.loading_view));
        setMainView(view.findViewById(R.id.recycler_view));
        // Any of the three may be absent from a layout; the show*View methods null-check each one
        // separately.
        setErrorView(view.findViewById(R.id.error_view));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs only when the fragment is visible and attached. The screen name is the class name
        // with the app's root package text removed, so a class whose full name is that root plus
        // ui.HomeFragment is logged as ui.HomeFragment.
        if (isVisible() && mFirebaseAnalytics != null && this.getActivity() != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getName().replace("com.zalvono.dsrouter.", ""));
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This call can arrive before onCreate or attach, so the null checks skip logging until
        // both the analytics instance and the activity exist; the event matches the one sent from
        // onResume.
        if (isVisibleToUser && mFirebaseAnalytics != null && this.getActivity() != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getName().replace("com.zalvono.dsrouter.", ""));
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    public void refresh(boolean forced) {
    }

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

    //call this method when error occurred. then show message dialog
    public void showErrorDialog(String msg) {
        showErrorDialog(msg, null);
    }

    public void showErrorDialog(String msg, DialogInterface.OnClickListener okListener) {
        // The three-argument overload takes the message first and the title second; null here
        // means no title.
        showErrorDialog(msg, null, okListener);
    }

    public void showErrorDialog(String msg, String title, DialogInterface.OnClickListener okListener) {
        // Calls made while the fragment is detached or its visible hint is false show nothing.
        if (isAdded() && getUserVisibleHint()) {
            new AlertDialog.Builder(mActivity)
                    .setMessage(msg)
                    .setTitle(title)
                    .setPositiveButton(android.R.string.ok, okListener)
                    .setCancelable(false)
                    .show();
        }
    }

    public void showNoPermissionDialog() {
        showErrorDialog(getString(R.string.login_error_session_timeout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.reLogin();
            }
        });
    }

    public void showConfirmExitDialog(DialogInterface.OnClickListener retryListener) {
        showConfirmExitDialog(getString(R.string.login_error_connection_error), retryListener);
    }

    public void showConfirmExitDialog(String error, DialogInterface.OnClickListener retryListener) {
        if (isAdded() && getUserVisibleHint()) {
            // Retry runs the caller's listener, and Exit calls Utils.logout(true). Outside touches
            // are blocked, but unlike the other dialogs this one stays cancelable, so back press
            // closes it without running either listener.
            androidx.appcompat.app.AlertDialog dialog = new AlertDialog.Builder(mActivity)
                    .setMessage(error)
                    .setPositiveButton(R.string.retry, retryListener)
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

    public void setErrorView(View view) {
        mErrorView = view;
    }

    public View getErrorView() {
        return mErrorView;
    }

    /**
     * Each show*View method makes exactly one of main, loading and error visible and hides the
     * other two. It skips any null view and does nothing when the fragment is detached.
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
     * The manager is otherwise kept from onCreate; this re-reads getInstance so a replaced
     * singleton is picked up.
     */
    public void refreshWebApiCM() {
        mConnectionManager = WebApiConnectionManager.getInstance();
    }

    public CacheManager getCacheManager() {
        return mCacheManager;
    }

    public boolean isShowMenu() {
        return true;
    }

    /**
     * Clears the cached data of the loader with the given id, if it is a {@link CacheLoader}.
     *
     * @param id the id passed to {@link androidx.loader.app.LoaderManager#getLoader(int)}.
     * @see CacheLoader#clearCache()
     */
    public void clearLoaderCache(int id) {
        // getLoader returns null for an unknown id, and null fails instanceof, so unknown ids and
        // loaders that are not CacheLoaders are ignored.
        Loader loader = getLoaderManager().getLoader(id);
        if (loader instanceof CacheLoader) {
            CacheLoader cacheLoader = (CacheLoader) loader;
            cacheLoader.clearCache();
        }
    }

    public void hideKeyboard() {
        View view = getView();
        Context context = getContext();
        if (view != null && context != null) {
            // Uses the window token of the fragment's root view; with no view or no context,
            // nothing happens.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
