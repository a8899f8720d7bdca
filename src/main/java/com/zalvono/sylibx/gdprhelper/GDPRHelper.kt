/*
 * Singleton entry point for the GDPR consent flow. init stores the app type in a lazily created
 * shared GdprPrefs and keeps the UDC callbacks. checkAgreement then does one of three things:
 * refreshes the bundle of a dialog that is already showing, reports an existing agreement through
 * Callbacks.onGDPRAgreed, or builds and shows a GdprDialogImpl. init must run before the paths
 * that read the app type or the lateinit callbacks.
 */
package com.zalvono.sylibx.gdprhelper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalvono.sylibx.gdprhelper.internal.GdprDialogImpl
import com.zalvono.sylibx.gdprhelper.internal.GdprPrefs
import com.zalvono.sylibx.gdprhelper.internal.IDialog
import com.zalvono.sylibx.gdprhelper.internal.Util
import com.zalvono.sylibx.gdprhelper.ui.AnalyticsPreferenceActivity
import io.reactivex.Observable

/**
 * 1. call GDPRHelper.init(...) with the AppType and the UDC callbacks
 *
 * 2. call GDPRHelper.checkAgreement(callbacks, supportFragmentManager, bundle, showDialogAfterUpdate) and implements GDPRHelper.Callbacks
 * 3. check will call your onGDPRAgreed that you have implement it.
 *
 * If checkAgreement is called but the dialog has already existed, only its bundle may be updated
 */
object GDPRHelper {
    const val TAG = "GDPRHelper"
    @JvmField val ARG_SHOW_AFTER_UPDATE = "show_after_update"
    @JvmField val ARG_CHANGE_ORIENTATION = "change_orientation"
    @JvmField val ARG_ORIENTATION = "orientation"
    @JvmField val ARG_BUNDLE = "bundle"

    /**
     * Default for showDialogAfterUpdate in checkAgreement. The default is read at each call, so
     * setShowDialogAfterUpdate applies to later checks.
     */
    private var mShowAfterUpdate = false

    private var mPrefs: GdprPrefs? = null

    /**
     * The first context passed builds the shared instance, and later calls return it whatever
     * context they pass. The second null check inside the lock stops two threads from each
     * creating one.
     */
    private fun getGdprPreferences(context: Context): GdprPrefs {
        return mPrefs ?: synchronized(GDPRHelper::class.java) {
            mPrefs ?: GdprPrefs(context).also { mPrefs = it }
        }
    }

    @JvmStatic var appNameProvider: ((Context) -> String)? = null

    /**
     * Assigned only in init, so reading either one before init throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var onGetUdcEnableStatusCallback: (Context) -> Boolean
    internal lateinit var onPrefsChangedCallback: (Boolean) -> Boolean

    @JvmStatic
    fun getAgreementInfoOnGdprAgreed(context: Context): Observable<AgreementInfo> {
        return getGdprPreferences(context).rxAgreementInfo
    }

    internal var sPreviousAgreeUdc = false

    /**
     * @param lastLaunchUdcEnabled UDC status of the last launch
     * @param onGetUdcEnableStatus: How to get the UDC status
     * @param onPrefsChange: Called to save the UDC status
     */
    @JvmStatic fun init(
        context: Context,
        appType: AppType,
        lastLaunchUdcEnabled: Boolean,
        onGetUdcEnableStatus: (context: Context) -> Boolean,
        onPrefsChange: (isEnable: Boolean) -> Boolean
    ) {
        sPreviousAgreeUdc = lastLaunchUdcEnabled
        getGdprPreferences(context).appType = appType
        onGetUdcEnableStatusCallback = onGetUdcEnableStatus
        onPrefsChangedCallback = onPrefsChange
    }

    internal fun getAppType(context: Context): AppType {
        return getGdprPreferences(context).appType
    }

    @JvmStatic
    fun getAnalyticsPrefsIntent(context: Context): Intent {
        return Intent(context, AnalyticsPreferenceActivity::class.java)
    }

    @JvmStatic
    fun getAgreementInfo(context: Context): AgreementInfo {
        return getGdprPreferences(context).agreementInfo
    }

    /**
     * The Boolean returned is whatever updateAppVersion yields, because apply returns its
     * receiver. emitAgreementInfo runs after both writes, so rxAgreementInfo subscribers see the
     * updated state.
     */
    internal fun setAgreePrivacyStatement(context: Context, agreeUdc: Boolean): Boolean {
        val gdprPreferences = getGdprPreferences(context)
        return gdprPreferences.setAgreePrivacyStatement(agreeUdc)
                .updateAppVersion(context).apply { gdprPreferences.emitAgreementInfo() }
    }

    @JvmStatic
    fun setUdcStatus(context: Context, isEnabled: Boolean) {
        getGdprPreferences(context).setUdcStatus(isEnabled)
    }

    @JvmStatic fun setShowDialogAfterUpdate(enabled: Boolean) {
        mShowAfterUpdate = enabled
    }

    @JvmStatic
    fun isGDPRDialogShowing(fragmentManager: FragmentManager): Boolean {
        // Only a fragment registered under the TAG string counts as showing.
        return fragmentManager.findFragmentByTag(TAG) != null
    }

    /**
     * check the gdpr dialog is agree or not and display gdprDialog
     * @param showDialogAfterUpdate show dialog again if the app update
     * @param updateBundle update bundle if the dialog is showing
     */
    @JvmStatic
    @JvmOverloads
    fun checkAgreement(contextCallbacks: Callbacks,
                       fragmentManager: FragmentManager,
                       bundle: Bundle?,
                       showDialogAfterUpdate: Boolean = mShowAfterUpdate,
                       updateBundle: Boolean = true) {
        // When a dialog already exists, no agreement check runs and no callback fires. The bundle
        // is replaced only if updateBundle is true and the fragment implements IDialog.
        if (isGDPRDialogShowing(fragmentManager)) {
            val fragment = fragmentManager.findFragmentByTag(TAG)
            if (updateBundle && fragment is IDialog) {
                // update the bundle
                fragment.updateBundle(bundle)
            }
            return
        }

        // An Activity is used as the context directly, while a Fragment gives its context, which
        // is null when it is detached. A null context, or any other Callbacks type, throws
        // IllegalArgumentException.
        val context = when {
            contextCallbacks is Activity -> contextCallbacks as Context
            contextCallbacks is Fragment -> contextCallbacks.context
            else -> null
        } ?: throw IllegalArgumentException("Give Fragment/Activity implements Callback as first argument is required")

        // The resolved context itself must implement Callbacks. When a Fragment is passed, its
        // context has to implement Callbacks too.
        if (context !is Callbacks) {
            throw IllegalArgumentException("$context must implement GDPRHelper.Callbacks")
        }

        // check if agreed, don't need to change screen orientation, show gdprDialog
        val agreementInfo = getAgreementInfo(context)
        // The stored app version is updated first so that later checks treat this version as
        // already seen. AgreementInfo is then read again, so the callback receives the refreshed
        // values with fromDialog set to false.
        if (!agreementInfo.shouldShowDialog(showDialogAfterUpdate)) {
            getGdprPreferences(context).updateAppVersion(context)
            contextCallbacks.onGDPRAgreed(false, getAgreementInfo(context), bundle)
            return
        }

        // Force portrait during showing analytics consent dialog.
        val builder = Builder(showDialogAfterUpdate)
                .setBundle(bundle)
        // Only an Activity on a screen that is not large, with a non-TV app type, is forced to
        // portrait. Its previous requested orientation is passed to the dialog through the
        // arguments, and every other case gives null.
        val orientation: Int? =
                if (context is Activity
                        && !Util.isLargeScreen(context)
                        && !getAppType(context).isTV) {
                    val originOrientation = context.requestedOrientation
                    context.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    originOrientation
                } else null
        builder.setOrientation(orientation)
                .setFragmentManger(fragmentManager)
                .build()
                .run { show() }
    }

    /**
     * 需要 callbacks
     * 才能知道使用者是否同意 gdpr
     */
    interface Callbacks {
        /**
         * called when the agreement is made or has already been made
         */
        fun onGDPRAgreed(fromDialog: Boolean, info: AgreementInfo, bundle: Bundle?)
    }

    /**
     * Collects the dialog settings and packs them into the argument Bundle of a new
     * GdprDialogImpl.
     */
    private class Builder constructor(private val mShowDialogAfterUpdate: Boolean) {
        private var mFragmentManager: FragmentManager? = null
        private var mOrientation: Int? = null
        private var mBundle: Bundle? = null

        fun setOrientation(orientation: Int?): Builder {
            mOrientation = orientation
            return this
        }

        fun setBundle(bundle: Bundle?): Builder {
            mBundle = bundle
            return this
        }

        fun setFragmentManger(fm: FragmentManager): Builder {
            mFragmentManager = fm
            return this
        }

        /**
         * Throws if setFragmentManger was never called. With a null orientation,
         * ARG_CHANGE_ORIENTATION is false and ARG_ORIENTATION is absent. With an orientation of 1,
         * it is true and ARG_ORIENTATION is 1. The caller's bundle is nested under ARG_BUNDLE only
         * when it is non-null.
         */
        fun build(): IDialog {
            val fm = mFragmentManager ?: throw IllegalStateException("need to set FragmentManager before build")
            val orientation = mOrientation

            val arg = Bundle()
            arg.putBoolean(ARG_SHOW_AFTER_UPDATE, mShowDialogAfterUpdate)
            if (orientation == null) {
                arg.putBoolean(ARG_CHANGE_ORIENTATION, false)
            } else {
                arg.putBoolean(ARG_CHANGE_ORIENTATION, true)
                arg.putInt(ARG_ORIENTATION, orientation)
            }
            if (mBundle != null) {
                arg.putBundle(ARG_BUNDLE, mBundle)
            }
            val dialog = GdprDialogImpl()
            dialog.setFragmentManager(fm)
            dialog.arguments = arg
            return dialog
        }
    }
}
