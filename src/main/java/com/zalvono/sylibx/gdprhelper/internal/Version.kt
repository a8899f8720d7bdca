/*
 * Supplies privacy-statement and UDC version numbers for China and global app types; UDC versions
 * mirror the privacy versions, so both regions currently resolve to 3 for either kind.
 */
package com.zalvono.sylibx.gdprhelper.internal

import com.zalvono.sylibx.gdprhelper.AppType

/**
 * CHECK THIS VERSION LOGIC ASAP WHEN GDPR STATUS CHANGE!!!
 */
internal object Version {

    /**
     * Changing one of these constants changes what every getter for that region returns.
     */
    private const val GDPR_PRIVACY_VERSION = 3

    private const val GDPR_PRIVACY_CN_VERSION = 3

    internal fun getPrivacyVersion(appType: AppType): Int {
        return if (appType.isChina) {
            getChinaPrivacyVersion()
        } else {
            getGlobalPrivacyVersion()
        }
    }

    internal fun getUdcVersion(appType: AppType): Int {
        // UDC is similar to Privacy Desc in this version
        return getPrivacyVersion(appType)
    }

    internal fun getGlobalUdcVersion(): Int {
        return getGlobalPrivacyVersion()
    }

    internal fun getGlobalPrivacyVersion(): Int {
        return GDPR_PRIVACY_VERSION
    }


    internal fun getChinaUdcVersion(): Int {
        return getChinaPrivacyVersion()
    }

    internal fun getChinaPrivacyVersion(): Int {
        return GDPR_PRIVACY_CN_VERSION
    }
}
