/*
 * Stateless helpers that fill in and wire up preferences for the settings fragments. The
 * preference helpers look up each entry by key and skip it when the screen lacks that key. The
 * analytics switch writes RouterPreference, and the settings screen's summary reads it back on
 * resume, so the switch and the summary stay in step through that stored flag.
 */
package com.zalvono.dsrouter.setting

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.RouterPreference
import com.zalvono.dsrouter.legacy.vos.RegisterTokenVo
import com.zalvono.dsrouter.profile.HistoryManager
import com.zalvono.dsrouter.util.FirebaseAnalyticsUtil
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import java.util.Locale

object SettingHelper {
    private const val NA_VERSION = "2.2.0"
    private const val COPYRIGHT_YEAR = 2026

    /**
     * The summary is the name, a dash and the code zero-padded to three digits: a code of 7 gives
     * the name followed by "-007". A lookup failure leaves an empty name and code 0, giving
     * "-000".
     */
    fun setupVersion(context: Context, pf: PreferenceFragmentCompat) {
        var ver = ""
        var verCode: Long = 0
        try {
            val shopeeInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // A null versionName falls back to NA_VERSION rather than leaving the empty default.
            ver = shopeeInfo.versionName ?: NA_VERSION

            // longVersionCode exists from API 28; older releases only have the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                verCode = shopeeInfo.longVersionCode
            } else {
                verCode = shopeeInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val versionInfo = String.format(Locale.ENGLISH, "%s-%03d", ver, verCode)
        val versionPref: Preference? = pf.findPreference<Preference>("version")
        if (versionPref != null) {
            versionPref.summary = versionInfo
        }
    }

    fun setupCopyRight(context: Context, pf: PreferenceFragmentCompat) {
        val prefCopyright: Preference? = pf.findPreference("copyright")
        if (prefCopyright != null) {
            val copyright = String.format(Locale.ENGLISH, "© %d Example Corp.", COPYRIGHT_YEAR)
            prefCopyright.summary = copyright
        }
    }

    fun updateAnalyticsSummary(context: Context, pf: PreferenceFragmentCompat) {
        // Read on every call, so the summary reflects the value the analytics switch last stored.
        val shareAnalytics = RouterPreference.isShareAnalytics()
        val analyticsPref: PreferenceScreen? = pf.findPreference("share_analytics")
        if (analyticsPref != null) {
            analyticsPref.summary = context.getString(
                if (shareAnalytics) R.string.str_on else R.string.str_off
            )
        }
    }

    /**
     * Finds the history record whose serial matches the stored login serial and saves the token
     * into it. An empty string is used when no serial was stored. When no record matches, nothing
     * is written.
     */
    fun saveServerToken(context: Context, registerTokenVo: RegisterTokenVo) {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val serial = pref.getString("login_ds_serial", "")
        val historyManager: HistoryManager? = HistoryManager.getInstance()

        val history = historyManager!!.getHistoryBySerial(serial)
        if (history != null) {
            history.setServerToken(registerTokenVo.getToken())
            historyManager.updateRecord(history)
        }
    }

    fun setupAnalyticsInfo(pf: PreferenceFragmentCompat) {
        val analyticsPref: SwitchPreference? = pf.findPreference<SwitchPreference>("share_analytics")
        if (analyticsPref != null) {
            // The {0} placeholder in the title string is replaced with the app name.
            analyticsPref.title = pf.getString(R.string.share_analytics_switch)
                .replace("{0}", pf.getString(R.string.app_name))
            analyticsPref.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any? ->
                    if (newValue is Boolean) {
                        val shareAnalytics = newValue
                        // Unsent reports are deleted when sharing is turned on, before collection
                        // is re-enabled.
                        if (shareAnalytics) {
                            FirebaseAnalyticsUtil.deleteUnsentReports()
                        }
                        // The stored flag, the consent status and both collection switches all
                        // receive the same value, in this order.
                        RouterPreference.setShareAnalytics(shareAnalytics)
                        GDPRHelper.setUdcStatus(pf.requireContext(), shareAnalytics)
                        FirebaseAnalyticsUtil.setAnalyticsCollectionEnabled(
                            pf.requireContext(),
                            shareAnalytics
                        )
                        FirebaseAnalyticsUtil.setCrashlyticsEnabled(shareAnalytics)
                        // The dialog can only be closed with its OK button, since it is not
                        // cancelable.
                        if (!shareAnalytics) {
                            AlertDialog.Builder(pf.requireContext())
                                .setMessage(R.string.message_disable_firebase)
                                .setPositiveButton(R.string.str_ok, null)
                                .setCancelable(false)
                                .show()
                        }
                        return@OnPreferenceChangeListener true
                    }
                    false
                }
        }
        val descPref = pf.findPreference<Preference>("share_analytics_desc")
        if (descPref != null) {
            val privacyStatement = pf.getString(R.string.share_analytics_privacy_statement)
            val desc = pf.getString(R.string.share_analytics_desc)
            val text = desc.replace("{0}", privacyStatement)
            // The span covers the first occurrence of the privacy statement inside the formatted
            // description.
            val start = text.indexOf(privacyStatement)
            val end = start + privacyStatement.length
            val style = SpannableStringBuilder(text)
            style.setSpan(object : ClickableSpan() {
                override fun onClick(textView: View) {
                    // The preference click listener opens the privacy page
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            descPref.summary = style
            // The whole row is the click target, so the span only styles the statement as a link.
            descPref.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    pf.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.vendor.example/company/legal/privacy")
                        )
                    )
                    true
                }
        }
    }
}
