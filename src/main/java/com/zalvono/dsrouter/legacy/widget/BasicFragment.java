/*
 * Base fragment for screens hosted in a ToolBarActivity. onAttach casts the host and builds a
 * progress dialog that cannot be dismissed by the user, onCreate takes the CacheManager singleton,
 * and onResume logs a screen-view analytics event. onViewCreated collects optional loading, main
 * and error panels by id, and the show methods then switch which one is visible. The dialog
 * helpers use mActivity and the progress dialog, so they rely on onAttach having run, and most of
 * them do nothing once the fragment is no longer added.
 */
package com.zalvono.dsrouter.legacy.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.core.util.LogoutUtil;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;
import com.zalvono.dsrouter.legacy.R;
import com.zalvono.dsrouter.legacy.loader.CacheLoader;

public class BasicFragment extends Fragment {

    /**
     * Set by a cast in onAttach, so attaching to an activity that is not a ToolBarActivity throws
     * ClassCastException; every dialog here uses it as its context.
     */
    protected ToolBarActivity mActivity;

    /**
     * Rebuilt on each attach with the waiting message; back press and outside touches cannot close
     * it, so each showProgressDialog needs a matching dismissProgressDialog.
     */
    private ProgressDialog mProgressDialog;

    private CacheManager mCacheManager;

    /**
     * Any of these may be null when the layout lacks the id; the show methods skip null panels.
     */
    private View mMainView;
    private View mLoadingView;
    private View mErrorView;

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
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        mCacheManager = CacheManager.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle params = new Bundle();
        // The screen name is the class name without the app package prefix, e.g.
        // "com.zalvono.dsrouter.legacywifi.X" is logged as "legacywifi.X".
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getName().replace("com.zalvono.dsrouter.",""));
        // Runs on every resume, so coming back to this screen from another one logs a second view.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up in this fragment's own layout; subclasses can replace them through the setters
        // after calling super.
        setLoadingView(view.findViewById(R.id.loading_view));
        setMainView(view.findViewById(R.id.main_view));
        setErrorView(view.findViewById(R.id.error_view));
    }

    public void showProgressDialog() {
        if(isAdded())
            mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if(mProgressDialog.isShowing() && isAdded())
            mProgressDialog.dismiss();
    }

    public void showErrorDialog(String msg) {
        showErrorDialog(msg, null);
    }

    public void showErrorDialog(String msg, DialogInterface.OnClickListener onClickListener) {
        showErrorDialog(msg, null, onClickListener);
    }

    public void showErrorDialog(String msg, String title, DialogInterface.OnClickListener onClickListener) {
        // Needs the fragment to be both added and user-visible; otherwise the call is silently
        // dropped and the listener never runs.
        if(isAdded() && getUserVisibleHint()) {
            new AlertDialog.Builder(mActivity)
                    .setMessage(msg)
                    .setTitle(title)
                    .setPositiveButton(android.R.string.ok, onClickListener)
                    .setCancelable(false)
                    .show();
        }
    }

    public void showNoPermissionDialog(DialogInterface.OnClickListener onClickListener) {
        // Uses the session-timeout text as the message, with no title.
        showErrorDialog(getString(R.string.login_error_session_timeout), onClickListener);
    }

    public void showNoPermissionDialog() {
        showNoPermissionDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogoutUtil.reLogin();
            }
        });
    }

    public void showConfirmExitDialog(DialogInterface.OnClickListener onRetryClickListener) {
        showConfirmExitDialog(getString(R.string.login_error_connection_error), onRetryClickListener);
    }

    public void showConfirmExitDialog(String msg, DialogInterface.OnClickListener onRetryClickListener) {
        showConfirmExitDialog(msg, onRetryClickListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogoutUtil.logout(true);
            }
        });
    }

    public void showConfirmExitDialog(String msg, DialogInterface.OnClickListener onRetryClickListener, DialogInterface.OnClickListener onExitClickListener) {
        if(isAdded() && getUserVisibleHint()) {
            // Only outside touches are blocked, so the back key can still cancel this dialog, and
            // then neither the retry nor the exit listener runs.
            androidx.appcompat.app.AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                    .setMessage(msg)
                    .setPositiveButton(R.string.retry, onRetryClickListener)
                    .setNegativeButton(R.string.exit, onExitClickListener)
                    .create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    public ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    public boolean isShowMenu() {
        return true;
    }

    /**
     * Does nothing here; BasicListFragment calls it with true when the user swipes to refresh.
     */
    public void refresh(boolean forceRefresh) {}

    public ToolBarActivity getToolBarActivity() {
        return mActivity;
    }

    public void setMainView(View mainView) {
        mMainView = mainView;
    }

    public View getMainView() {
        return mMainView;
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public void setErrorView(View errorView) {
        mErrorView = errorView;
    }

    public View getErrorView() {
        return mErrorView;
    }

    /**
     * Each of the three show methods makes exactly one non-null panel VISIBLE and sets the others
     * to GONE.
     */
    public void showLoadingView() {
        if(!isAdded()) return;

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

    public void showMainView() {
        if(!isAdded()) return;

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

    public void showErrorView() {
        if(!isAdded()) return;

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

    public CacheManager getCacheManager() {
        return mCacheManager;
    }

    /**
     * Ids with no loader, or with a loader that is not a CacheLoader, are ignored.
     */
    public void clearLoaderCache(int loaderId) {
        Loader loader = getLoaderManager().getLoader(loaderId);
        if(loader instanceof CacheLoader) {
            ((CacheLoader) loader).clearCache();
        }
    }

    public void hideKeyboard() {
        View view = getView();
        Context context = getContext();

        // Before the view is created or after detach there is no view or context, so the call is a
        // no-op.
        if(view == null || context == null) return;

        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if(inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    public void showConnectErrorDialog(String msg) {

        // Unlike showErrorDialog, this checks only isAdded, so it also shows while the fragment is
        // not user-visible.
        if(!isAdded()) return;

        new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(R.string.str_ok, (dialog, which) -> {
                    try {
                        // If no NavController is set on R.id.container, findNavController throws
                        // IllegalStateException, and the whole activity is finished instead.
                        NavController navController = Navigation.findNavController(mActivity, R.id.container);
                        navController.navigateUp();
                    } catch (IllegalStateException e) {
                        mActivity.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
