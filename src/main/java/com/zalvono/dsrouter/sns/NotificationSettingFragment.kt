package com.zalvono.dsrouter.sns

import android.os.Bundle
import android.widget.Toast
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.profile.HistoryManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Settings: push notifications for the router in use. Turning them on pairs this device with the
 * router through SNSManager; turning them off unpairs it (or keeps it for a later unpair when the
 * push server cannot be reached).
 */
class NotificationSettingFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.notification_settings, rootKey)
        // Read once; both callbacks update this same history entry through HistoryManager.
        val history = HistoryManager.getInstance().latestHistory
        // The key must exist in notification_settings, or this throws.
        val pushService = findPreference<SwitchPreferenceCompat>("push_service")!!
        pushService.isChecked = history.enableSNS()
        pushService.setOnPreferenceChangeListener { _, newValue ->
            val context = requireContext()
            val snsManager = SNSManager(context)
            if (newValue as Boolean) {
                // The switch turns on only after pairing succeeds. On failure it stays off, since
                // the listener returns false.
                snsManager.pair({
                    HistoryManager.getInstance().updateSNSEnable(history, true)
                    pushService.isChecked = true
                }) {
                    Toast.makeText(context, R.string.error_sns_pair_fail, Toast.LENGTH_SHORT).show()
                }
            } else {
                // unPair is called off the main thread. A false result keeps the token so the
                // unpair can be retried later.
                CoroutineScope(Dispatchers.IO).launch {
                    if (!snsManager.unPair(history.serverToken)) {
                        snsManager.addToUnPairLaterList(history.serial, history.serverToken)
                    }
                    // The setting turns off whether or not the unpair reached the server.
                    withContext(Dispatchers.Main) {
                        HistoryManager.getInstance().updateSNSEnable(history, false)
                        pushService.isChecked = false
                    }
                }
            }
            // The switch follows the outcome, set above.
            false
        }
    }
}
