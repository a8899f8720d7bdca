/*
 * Builds the localized texts for the privacy statement and the UDC option, choosing China or
 * global string resources from the app type that GDPRHelper reports, unless the caller passes the
 * flag. The UDC option description and the terms text both embed the provider name from
 * getUdcProviderName. The description also turns the embedded privacy-statement label into a
 * colored link. The link's URL comes from getPrivacyLink with the same china flag, so the text and
 * the link target always belong to the same region.
 */
package com.zalvono.sylibx.gdprhelper

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned

import androidx.core.content.ContextCompat

import com.zalvono.sylibx.gdprhelper.internal.ColorUrlSpan
import com.zalvono.sylibx.gdprhelper.internal.Util

import kotlin.jvm.JvmStatic

/**
 * Helper class to get privacy statement's string
 */
@Suppress("unused")
object GDPRStrings {
    /**
     * return UDC option title according to current app's name
     */
    @JvmOverloads
    @JvmStatic
    fun getUdcOptionTitle(context: Context, appName: String = Util.getAppDisplayName(context)): String {
        return context.getString(R.string.lib_gdpr_udc_option_title, appName)
    }

    /**
     * return UDC option desc
     * @param china true => return China UDC desc, false => global UDC desc
     */
    @JvmOverloads
    @JvmStatic
    fun getUdcOptionDesc(context: Context, china: Boolean = GDPRHelper.getAppType(context).isChina, forTV: Boolean = false): CharSequence {
        val privacyStatement = context.getString(R.string.lib_gdpr_privacy_link)
        val udcProviderName = context.getUdcProviderName()
        val descString = context.getString(
            when {
                china -> R.string.lib_gdpr_udc_option_cn_desc
                else -> R.string.lib_gdpr_udc_option_desc
            },
            udcProviderName,
            privacyStatement
        )

        val color = ContextCompat.getColor(context, R.color.colorPrimary)
        // the privacy statement text becomes a link unless shown on TV
        val start = descString.indexOf(privacyStatement)
        val end = privacyStatement.length + start
        val builder = SpannableStringBuilder(descString)
        if (!forTV && start >= 0 && end >= 0) {
            // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the link's start join the link, but
            // text appended at its end stays outside it.
            builder.setSpan(
                ColorUrlSpan(color, context.getPrivacyLink(china)),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    /**
     * return TOS' content
     * @param appType defaults to current app's app type
     */
    internal fun getTosContent(context: Context, appType: AppType = GDPRHelper.getAppType(context)): String {
        return context.getString(
            when {
                appType.isChina -> R.string.lib_gdpr_tos_content_cn
                else -> R.string.lib_gdpr_tos_content
            },
            context.getUdcProviderName(appType)
        )
    }

    internal fun Context.getUdcProviderName(appType: AppType = GDPRHelper.getAppType(this)): String {
        // A resource id of 0 counts as having no provider, so getString is never called with that
        // id.
        return if (appType.udcProviderResId == 0) ""
        else getString(appType.udcProviderResId)
    }

    internal fun Context.getPrivacyLink(china: Boolean = GDPRHelper.getAppType(this).isChina): String {
        return if (china) {
            getString(R.string.privacy_url_china)
        } else {
            getString(R.string.privacy_url_global)
        }
    }
}
