/*
 * Reads and writes app settings in the default SharedPreferences: certificate fingerprint
 * checking, analytics sharing, a new-device tip time, and per-serial lists of deleted overview
 * cards stored as Gson JSON. Changing the fingerprint setting also updates the current HTTP client
 * when one exists.
 */
package com.zalvono.dsrouter

import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.dsrouter.legacy.net.ConnectionManager

object RouterPreference {
    private const val PREFERENCE_VERIFY_CERT_FINGERPRINT = "verify_cert_fingerprint"
    private const val PREFERENCE_SHARE_ANALYTICS = "share_analytics"
    private const val PREFERENCE_ACTIVITY_DELETE_RECORDS = "activity_delete_records"
    private const val NEW_DEVICE_TIP_LAST_TIME = "new_device_tip_last_time"

    private fun getPref() = PreferenceManager.getDefaultSharedPreferences(App.context)

    @JvmStatic
    fun isVerifyCertFingerprint() = getPref().getBoolean(PREFERENCE_VERIFY_CERT_FINGERPRINT, true)

    @JvmStatic
    fun setVerifyCertFingerprint(isVerify: Boolean) {
        getPref().edit().putBoolean(PREFERENCE_VERIFY_CERT_FINGERPRINT, isVerify).apply()

        // Without a client, only the stored value changes.
        if (ConnectionManager.instance.hasHttpClient()) {
            ConnectionManager.instance.httpClient.setVerifyCertificateFingerprint(isVerify)
        }
    }

    @JvmStatic
    fun isShareAnalytics() = getPref().getBoolean(PREFERENCE_SHARE_ANALYTICS, true)

    @JvmStatic
    fun setShareAnalytics(value: Boolean) {
        getPref().edit().putBoolean(PREFERENCE_SHARE_ANALYTICS, value).apply()
    }

    @JvmStatic
    fun getNewDeviceTipLastTime() = getPref().getInt(NEW_DEVICE_TIP_LAST_TIME, 0)

    @JvmStatic
    fun setNewDeviceTipLastTime(time: Int) {
        getPref().edit().putInt(NEW_DEVICE_TIP_LAST_TIME, time).apply()
    }

    @JvmStatic
    fun getDeleteRecords(): Map<String, List<OverviewCards.Card>> {
        val strValue = getPref().getString(PREFERENCE_ACTIVITY_DELETE_RECORDS, "")

        // A missing or empty value yields an empty map instead of being parsed.
        return if (strValue.isNullOrEmpty()) {
            emptyMap()
        } else {
            // The TypeToken keeps the generic map and list types, so Gson builds Card lists rather
            // than untyped maps.
            val type = object : TypeToken<Map<String, List<OverviewCards.Card>>>() {}.type
            Gson().fromJson(strValue, type)
        }
    }

    @JvmStatic
    fun setDeleteRecords(value: Map<String, List<OverviewCards.Card>>) {
        val strValue = Gson().toJson(value)
        getPref().edit().putString(PREFERENCE_ACTIVITY_DELETE_RECORDS, strValue).apply()
    }

    fun setDeleteRecords(serial: String, deleteCards: List<OverviewCards.Card>) {
        @Suppress("SynchronizeOnThis")
        synchronized(javaClass) {
            val map = getDeleteRecords().toMutableMap()
            map[serial] = deleteCards
            setDeleteRecords(map)
        }
    }
}
