/*
 * Builds the analytics settings screen from its XML resource, then has SettingHelper set the
 * switch title, the change handling and the privacy description.
 */
package com.zalvono.dsrouter.setting

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.zalvono.dsrouter.R

class AnalyticsSettingFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.analytics_settings, rootKey)
        SettingHelper.setupAnalyticsInfo(this)
    }
}
