/*
 * Captures the current privacy and UDC versions for the app type, the running app version, and the
 * user's stored agreed versions and last app version, and from these decides whether the consent
 * dialog should appear. Instances are built only through create, which reads the current values
 * from GDPRHelper, Version and Util.
 */
package com.zalvono.sylibx.gdprhelper

import android.content.Context
import com.zalvono.sylibx.gdprhelper.internal.Util
import com.zalvono.sylibx.gdprhelper.internal.Version

class AgreementInfo private constructor(
    private val sPrivacyVersion: Int,
    private val sUdcVersion: Int,
    private val sCurrentAppVersion: Long,
    val appType: AppType,
    private val mLastAppVersion: Long,

    private val mAgreedPrivacyVersion: Int,
    private val mAgreedUdcVersion: Int
) {
    /**
     * This is an exact equality test, so a stored version that is older or newer than the current
     * one both count as not agreed.
     */
    val isAgreed: Boolean
        get() = mAgreedPrivacyVersion == sPrivacyVersion

    val isAgreeUdc: Boolean
        get() = mAgreedUdcVersion == sUdcVersion

    /**
     * The checks run in order: privacy, then app version, then UDC. With privacy agreed, a changed
     * app version, showDialogWhenUpdate true and UDC not agreed, the result is true. With the same
     * app version it is false, even when UDC is not agreed.
     */
    fun shouldShowDialog(showDialogWhenUpdate: Boolean): Boolean {
        return if (!isAgreed) {
            true // check privacy version first
        } else if (isAppVersionTheSame) {
            false // check app version changed
        } else {
            showDialogWhenUpdate && !isAgreeUdc // check UDC as the last step
        }
    }

    private val isAppVersionTheSame: Boolean
        get() = sCurrentAppVersion == mLastAppVersion

    companion object {
        fun create(context: Context, lastAppVersion: Long, agreedPrivacyVersion: Int, agreedUdcVersion: Int): AgreementInfo {
            val appType = GDPRHelper.getAppType(context)
            val sPrivacyVersion = Version.getPrivacyVersion(appType)
            val sUdcVersion = Version.getUdcVersion(appType)
            val sCurrentAppVersion = Util.getAppVersion(context)

            return AgreementInfo(
                sPrivacyVersion, sUdcVersion, sCurrentAppVersion, appType,
                lastAppVersion,
                agreedPrivacyVersion,
                agreedUdcVersion
            )
        }
    }
}
