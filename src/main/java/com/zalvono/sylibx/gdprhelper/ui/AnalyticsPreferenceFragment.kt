/*
 * Shows the analytics preference screen from an XML resource and sets up its two entries once the
 * view exists. The first is a checkbox that reads the current UDC status from a GDPRHelper
 * callback. User changes to it pass through the app's override callback before they are applied to
 * UdcUtil and GDPRHelper. The second is an info entry whose click opens the privacy link. The data
 * store is set before inflation, and a null fragment context leaves both entries unconfigured.
 */
package com.zalvono.sylibx.gdprhelper.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.GDPRStrings
import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.gdprhelper.internal.DoNothingPrefsDataStore
import com.zalvono.sylibx.gdprhelper.internal.ViewGenerator
import com.zalvono.sylibx.udcutil.core.UdcUtil
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction
import com.zalvono.sylibx.ui.style.InsetsHelper.applyWindowInsets

/**
 *   You can find xml setting in
 *   [R.xml.gdpr_prefs_analytics_setting]
 */
public class AnalyticsPreferenceFragment : PreferenceFragmentCompat() {

    /**
     * These keys must match the keys in the XML resource. If one does not, findPreference returns
     * null and that entry is silently skipped.
     */
    companion object {
        private const val PREF_KEY_ENABLED = "gdpr_prefs_enabled"
        private const val PREF_KEY_INFO = "gdpr_prefs_info"
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before setPreferencesFromResource so the inflated preferences read and write through
        // this store instead of default shared preferences.
        preferenceManager.preferenceDataStore = DoNothingPrefsDataStore()
        setPreferencesFromResource(R.xml.gdpr_prefs_analytics_setting, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.applyWindowInsets(Direction.BOTTOM or Direction.HORIZONTAL)

        findPreference<CheckBoxPreference>(PREF_KEY_ENABLED)?.setupCheckboxPreference()
        findPreference<Preference>(PREF_KEY_INFO)?.setupSummaryPreference()
    }

    private fun CheckBoxPreference.setupCheckboxPreference() {
        val context: Context = this@AnalyticsPreferenceFragment.context ?: return
        title = GDPRStrings.getUdcOptionTitle(context)

        val currentStatus = GDPRHelper.onGetUdcEnableStatusCallback.invoke(context)
        isChecked = currentStatus

        // save current status if never trigger before
        GDPRHelper.setUdcStatus(context, currentStatus)

        // Returning false rejects the change, so the checkbox keeps its old state when the app
        // overrides the user. For example, the user unchecks (false) and the callback returns
        // true: no dialog is shown, UdcUtil and the saved status become true, and the box stays
        // checked. A non-Boolean value is rejected with no side effects.
        setOnPreferenceChangeListener { _, value ->
            (value as? Boolean)?.let { prefsSet ->
                val appForce = GDPRHelper.onPrefsChangedCallback.invoke(prefsSet)
                if (prefsSet != appForce) {
                    Log.w("GDPRHelper", "### Warning ### Prefs set enable to $prefsSet, but app force $appForce")
                }

                // the user turned it off and the app agrees
                if (prefsSet == appForce && !appForce) {
                    ViewGenerator.showConfirmDisableUdcDialog(context)
                }
                UdcUtil.setEnabledByUser(appForce)

                // save current status if UI changed
                GDPRHelper.setUdcStatus(context, appForce)

                prefsSet == appForce
            } ?: false
        }
    }

    private fun Preference.setupSummaryPreference() {
        val context: Context = this@AnalyticsPreferenceFragment.context ?: return
        summary = GDPRStrings.getUdcOptionDesc(context)

        setOnPreferenceClickListener {
            val uri = Uri.parse(with(GDPRStrings) { context.getPrivacyLink() })
            // runCatching drops any failure to start the activity, such as no app handling the
            // link. The click is still reported as handled.
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
            true
        }
    }
}
