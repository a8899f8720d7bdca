/*
 * Holds the global UDC state: the enabled flag persisted through UdcPrefs, plus the crashlytics
 * and analytics implementations. These implementations start as wrapped stubs, are replaced by
 * setup and are read and written under a read-write lock. init must run before context is read,
 * and it records the provider type and metadata. restoreEnableStatus and setEnabledByUser compute
 * a new flag and delete unsent crash reports when it differs from the stored one. They then push
 * the new flag to both providers and to UdcPrefs.
 */
package com.zalvono.sylibx.udcutil.core

import android.content.Context

import com.zalvono.sylibx.udcutil.core.interfaces.IAnalytics
import com.zalvono.sylibx.udcutil.core.interfaces.ICrashlytics
import com.zalvono.sylibx.udcutil.core.interfaces.UdcProviderType
import com.zalvono.sylibx.udcutil.core.internal.UdcPrefs
import com.zalvono.sylibx.udcutil.core.internal.interfaces.IAnalyticsInternal
import com.zalvono.sylibx.udcutil.core.internal.interfaces.ICrashlyticsInternal
import com.zalvono.sylibx.udcutil.core.internal.stub.AnalyticsStub
import com.zalvono.sylibx.udcutil.core.internal.stub.CrashlyticsStub
import com.zalvono.sylibx.udcutil.core.internal.stub.UdcProviderTypeStub
import com.zalvono.sylibx.udcutil.core.internal.util.ContextHolder
import com.zalvono.sylibx.udcutil.core.internal.wrapper.AnalyticsWrapper
import com.zalvono.sylibx.udcutil.core.internal.wrapper.CrashlyticsWrapper
import com.zalvono.sylibx.udcutil.core.logger.UdcLog

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

public object UdcUtil {

    public var debugMode: Boolean = false

    private val mLock = ReentrantReadWriteLock()

    private val mMetaDataMap = hashMapOf<String, Any>()

    private var mContextHolder: ContextHolder? = null
    /**
     * Throws IllegalStateException until init has stored a ContextHolder.
     */
    public val context: Context
        get() = checkNotNull(mContextHolder) {
            "This property should be used only after `UdcUtil.init()` is called"
        }.get()

    // every assigned instance is wrapped before it is stored
    @JvmStatic
    private var mCrashlytics: ICrashlyticsInternal = CrashlyticsWrapper(CrashlyticsStub)
        get() = mLock.read { field }
        set(value) = mLock.write { field = CrashlyticsWrapper(value) }

    /**
     * As with mCrashlytics, the initializer bypasses the setter, so the stub is wrapped explicitly
     * here.
     */
    @JvmStatic
    private var mAnalytics: IAnalyticsInternal = AnalyticsWrapper(AnalyticsStub)
        get() = mLock.read { field }
        set(value) = mLock.write { field = AnalyticsWrapper(value) }

    /**
     * The read lock is taken here and again inside the mCrashlytics getter. This nesting works
     * because read locks of ReentrantReadWriteLock are reentrant.
     */
    @JvmStatic
    public val crashlytics: ICrashlytics
        get() = mLock.read { mCrashlytics }

    @JvmStatic
    public val analytics: IAnalytics
        get() = mLock.read { mAnalytics }

    @JvmStatic
    public fun restoreEnableStatus(privacyAgreed: Boolean) {
        restoreEnableStatus(privacyAgreed, null)
    }

    @JvmStatic
    public fun restoreEnableStatus(privacyAgreed: Boolean, converter: ((Boolean) -> Boolean)?) {
        val actConverted: (Boolean) -> Boolean = converter ?: { it }
        val preEnabled = UdcPrefs.isEnabled
        // The stored status counts only if privacy was agreed, and the converter may then change
        // it. For example, privacyAgreed false with stored true passes false to the converter; if
        // the converter returns true, the warning below is logged.
        val newEnabled = actConverted(privacyAgreed && isEnabled)
        if (!privacyAgreed && newEnabled) showUdcUnexpectedEnableWarning()
        // Compares against the old stored flag, so it must run before UdcPrefs.isEnabled is
        // overwritten.
        deleteUnsentData(preEnabled = preEnabled, newEnabled = newEnabled)
        UdcPrefs.isEnabled = newEnabled
        mCrashlytics.setEnabled(newEnabled)
        mAnalytics.setEnabled(newEnabled)
    }

    @JvmStatic
    public fun setEnabledByUser(isEnabled: Boolean): Boolean {
        val preEnabled = UdcPrefs.isEnabled
        val newEnabled = isEnabled
        deleteUnsentData(preEnabled = preEnabled, newEnabled = newEnabled)
        mCrashlytics.setEnabled(newEnabled)
        mAnalytics.setEnabled(newEnabled)
        UdcPrefs.isEnabled = newEnabled
        // True only for an on-to-off change. Pre true with new false returns true; every other
        // pair returns false.
        return preEnabled && !newEnabled
    }

    @JvmStatic
    public fun migrateSavedUdcStatus(context: Context, status: Boolean) {
        UdcPrefs.migrateEnableStatus(context, status)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    public fun <T : Any> getMetaDataInfo(key: String, default: T): T = (mMetaDataMap[key] as? T) ?: default

    @JvmStatic
    public val isEnabled: Boolean get() = UdcPrefs.isEnabled

    @JvmStatic
    public var type: UdcProviderType = UdcProviderTypeStub
        private set

    private fun deleteUnsentData(preEnabled: Boolean, newEnabled: Boolean) {
        // The condition holds whenever the two flags differ, so reports are deleted on both
        // on-to-off and off-to-on changes. For example, pre false and new true gives false ==
        // false, which deletes.
        if (preEnabled == !newEnabled) mCrashlytics.deleteUnsentReport()
    }

    internal const val AUTHORITY_SUFFIX = ".sylibx.udcutil.initprovider"

    internal fun init(context: Context, type: UdcProviderType, metaDataMap: Map<String, Any>) {
        mContextHolder = ContextHolder(context)
        UdcPrefs.init(context, type)
        UdcUtil.type = type
        // putAll merges, so a repeated init keeps earlier keys and overwrites keys with the same
        // name.
        mMetaDataMap.putAll(metaDataMap)
    }

    internal fun setup(crashlytics: ICrashlyticsInternal, analytics: IAnalyticsInternal) {
        mCrashlytics = crashlytics
        mAnalytics = analytics
    }

    internal fun hasCrashlyticsSetup(): Boolean {
        val delegate = (mCrashlytics as? CrashlyticsWrapper)?.delegate
        // True only after setup has replaced the stub delegate.
        return delegate != null && delegate != CrashlyticsStub
    }

    internal fun hasAnalyticsSetup(): Boolean =
        (mAnalytics as? AnalyticsWrapper)?.delegate != AnalyticsStub

    private fun showUdcUnexpectedEnableWarning() {
        UdcLog.w("WARNING", "#######################################################")
        UdcLog.w("WARNING", "#                       WARNING                       #")
        UdcLog.w("WARNING", "#                                                     #")
        UdcLog.w("WARNING", "# User not agree UDC but app still enable UDC feature #")
        UdcLog.w("WARNING", "#                                                     #")
        UdcLog.w("WARNING", "#######################################################")
    }
}
