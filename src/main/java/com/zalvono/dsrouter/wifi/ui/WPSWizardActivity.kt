/*
 * Configures a three-page wizard on top of AbsWizardActivity. It picks a dialog theme on large
 * screens and a wizard theme otherwise, and supplies the container layout, the page layouts in
 * display order, and the pager and indicator ids. It finishes when the start_now element is
 * clicked.
 */
package com.zalvono.dsrouter.wifi.ui

import android.view.View
import android.view.Window

import com.zalvono.dsrouter.core.R
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.lib.wizard.AbsWizardActivity

class WPSWizardActivity : AbsWizardActivity() {
    override fun setCustomTheme() {
        // Android requires window features to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Utils.isLargeScreen(applicationContext)) {
            setTheme(R.style.Theme_Synology_Dialog)
        } else {
            setTheme(R.style.DSRouterTheme_Wizard_WPS)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.wps_wizard_view
    }

    override fun getFragmentResIdArray(): IntArray {
        return intArrayOf(
            R.layout.fragment_wps_wizard_1,
            R.layout.fragment_wps_wizard_2,
            R.layout.fragment_wps_wizard_3
        )
    }

    override fun getPagerResId(): Int {
        return R.id.pager
    }

    override fun getIndicatorResId(): Int {
        return R.id.indicator
    }

    override fun onUIElementClick(view: View) {
        // Clicks on any other element are ignored.
        if (view.id == R.id.start_now) {
            finish()
        }
    }
}
