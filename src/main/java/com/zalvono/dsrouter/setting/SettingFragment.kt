package com.zalvono.dsrouter.setting

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zalvono.dsrouter.R

class SettingFragment : PreferenceFragmentCompat() {
    override fun onResume() {
        super.onResume()
        SettingHelper.updateAnalyticsSummary(requireActivity(), this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.document_settings, rootKey)
        SettingHelper.setupVersion(requireActivity(), this)
        SettingHelper.setupCopyRight(requireActivity(), this)
    }

    /** The analytics page (the preference's fragment) is a destination of the navigation graph. */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // The key must match the analytics entry in the XML. Returning true stops the default
        // fragment handling.
        if (preference.key == "share_analytics") {
            findNavController().navigate(R.id.analyticsSettingFragment)
            return true
        }
        return super.onPreferenceTreeClick(preference)
    }
}
