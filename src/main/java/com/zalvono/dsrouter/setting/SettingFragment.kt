package com.zalvono.dsrouter.setting

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.zalvono.dsrouter.R

class SettingFragment : PreferenceFragmentCompat() {
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the on/off summary picks up a toggle made in
        // AnalyticsSettingFragment.
        SettingHelper.updateAnalyticsSummary(requireActivity(), this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.document_settings, rootKey)
        SettingHelper.setupVersion(requireActivity(), this)
        SettingHelper.setupCopyRight(requireActivity(), this)
    }
}
