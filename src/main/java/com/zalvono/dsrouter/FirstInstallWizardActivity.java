/*
 * Shows a one-page first-install wizard. AbsWizardActivity builds it from the layout, page, pager
 * and indicator ids returned here. A click on any page element logs the view id and closes the
 * activity.
 */
package com.zalvono.dsrouter;

import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.zalvono.lib.wizard.AbsWizardActivity;
import com.zalvono.dsrouter.util.Utils;

public class FirstInstallWizardActivity extends AbsWizardActivity {
    private static final String TAG = FirstInstallWizardActivity.class.getSimpleName();

    @Override
    public void setCustomTheme() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Large screens get a dialog theme and keep free orientation. Other screens get the app
        // theme and are locked to portrait.
        if (Utils.isLargeScreen(getApplicationContext())) {
            setTheme(R.style.Theme_Synology_Dialog);
        } else {
            setTheme(R.style.DSRouterTheme);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.wizard_view;
    }

    @Override
    public int[] getFragmentResIdArray() {
        return new int[]{R.layout.fragment_first_install_wizard};
    }

    @Override
    public int getPagerResId() {
        return R.id.pager;
    }

    @Override
    public int getIndicatorResId() {
        return R.id.indicator;
    }

    @Override
    public void onUIElementClick(View view) {
        // The view id is only logged; every element closes the wizard the same way.
        Log.i(TAG, "onUIElementClick: " + view.getId());
        finish();
    }
}
