/*
 * Hosts the quick-connect part of the install wizard in a single main_view container. It starts on
 * the welcome fragment and lets its fragments swap in the finish screen and adjust the toolbar. It
 * also records in the stored history whether quick connect was completed for the current router. A
 * back-press callback registered in onCreate lets the system back action through only while the
 * login or sign-up fragment is present; otherwise back presses are consumed and ignored.
 */
package com.zalvono.dsrouter.install;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;
import com.zalvono.dsrouter.profile.HistoryItemVo;
import com.zalvono.dsrouter.profile.HistoryManager;

public class QCActivity extends ToolBarActivity {
    public static final String TAG_QC_WELCOME = "QCWelcomeFragment";
    public static final String TAG_QC_LOGIN = "QCLoginFragment";
    public static final String TAG_QC_SIGNUP = "QCSignUpFragment";
    public static final String TAG_APPLY_FINISH = "ApplyFinishFragment";

    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true /* enabled by default */) {
        @Override
        public void handleOnBackPressed() {
            FragmentManager fragmentManager = getSupportFragmentManager();

            // To let the default back handling run, the callback disables itself, re-dispatches
            // the press so the next handler receives it, then re-enables itself. Without the
            // toggle the dispatch would reach this callback again.
            if (fragmentManager.findFragmentByTag(TAG_QC_SIGNUP) != null
                || fragmentManager.findFragmentByTag(TAG_QC_LOGIN) != null) {
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        // The theme is set before setContentView so the wizard style applies to the inflated
        // layout.
        setTheme(R.style.DSRouterTheme_Wizard);
        setContentView(R.layout.first_time_install);
        ButterKnife.bind(this);
        // Tool bar
        setToolBar(R.id.toolbar);
        if (getSupportActionBar() != null) {
            setDisplayShowTitleEnabled(false);
        }

        // This runs only on a fresh start. After recreation the FragmentManager restores the
        // existing fragments, and adding the welcome screen again would replace them.
        if (savedInstanceState == null) {
            showQCWelcomeFragment();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showQCWelcomeFragment() {
        QCWelcomeFragment fragment = QCWelcomeFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_view, fragment, TAG_QC_WELCOME)
                .commit();
    }

    public void showFinishFragment() {
        ApplyFinishFragment fragment;
        // Routers that support adding mesh get the finish screen in its ready-to-add-mesh mode;
        // others get the plain apply-finish mode.
        if (RouterInfoManager.INSTANCE.getRouterInfo().isSupportAddMesh()) {
            fragment = ApplyFinishFragment.newInstance(ApplyFinishFragment.ApplyFinishMode.READY_TO_ADD_MESH);
        } else {
            fragment = ApplyFinishFragment.newInstance(ApplyFinishFragment.ApplyFinishMode.APPLY_FINISH);
        }
        getSupportFragmentManager().beginTransaction()
                 .replace(R.id.main_view, fragment, TAG_APPLY_FINISH)
                 .commit();
    }

    public void setCloseButtonShowed(final boolean isCloseButtonShowed) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // The action bar is shown either way. true turns the home-up slot into a close icon, and
        // false removes it.
        if (isCloseButtonShowed) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_w);
        } else {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    public void setActionBarHide() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.hide();
    }

    public void setIsFTIQuickConnectDone(boolean done) {
        HistoryManager historyManager = HistoryManager.getInstance();
        // The history entry is found by the current router's serial; if there is no entry, the
        // flag is not recorded.
        HistoryItemVo.HistoryItem item = historyManager.getHistoryBySerial(RouterInfoManager.INSTANCE.getRouterInfo().getSerial());
        if (item != null) {
            historyManager.updateIsFTIQuickConnectDone(item, done);
        }
    }

}
