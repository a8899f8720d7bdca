/*
 * Keeps consent state in the private SharedPreferences file and exposes it as AgreementInfo
 * snapshots, both on demand and through a cached RxJava BehaviorSubject. Construction records the
 * current privacy and UDC version numbers, migrates keys from older layouts in one editor, and
 * then converts the stored last app version to a Long. Consent is stored under keys taken from the
 * current appType. The privacy key holds the version agreed to, and the sign of the UDC value
 * marks agree or decline. Writes do not notify subscribers, so emitAgreementInfo must be called
 * after them.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.content.Context
import android.content.SharedPreferences

import com.zalvono.sylibx.gdprhelper.AgreementInfo
import com.zalvono.sylibx.gdprhelper.AppType

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class GdprPrefs(context: Context) {

    private val mAppContext: Context = context.applicationContext
    private val mPrefs: SharedPreferences = context.getSharedPreferences(GDPR_PREFS, Context.MODE_PRIVATE)
    internal var appType: AppType = AppType.global(0)
        set(value) {
            field = value
            // Only the China flag is persisted. After the change, the consent getters and setters
            // read and write the keys of the new type, but nothing is emitted.
            mPrefs.edit().putBoolean(KEY_APP_TYPE_CHINA, value.isChina).apply()
        }

    init {
        // Property initializers and init blocks run in textual order, so this block must stay
        // after mPrefs is assigned, or init() would see it unset.
        init()
    }

    private var mRxAgreementInfo: BehaviorSubject<AgreementInfo>? = null

    internal val rxAgreementInfo: Observable<AgreementInfo>
        get() = rxAgreementInfoSubject

    internal fun emitAgreementInfo() {
        rxAgreementInfoSubject.onNext(agreementInfo)
    }

    /**
     * The subject is created once under a lock on the class and seeded with the current agreement
     * info, so every new subscriber at once receives the latest value.
     */
    private val rxAgreementInfoSubject: BehaviorSubject<AgreementInfo> get() = mRxAgreementInfo
        ?: synchronized(GdprPrefs::class.java) {
            (mRxAgreementInfo ?: BehaviorSubject.createDefault(agreementInfo)).apply {
                mRxAgreementInfo = this
            }
        }

    internal fun updateAppVersion(context: Context): Boolean {
        val versionCode = Util.getAppVersion(context)
        // A value of -1 means the version could not be read, so nothing is written and false is
        // returned.
        return if (versionCode == -1L) {
            false
        } else {
            mPrefs.edit().putLong(KEY_LAST_APP_VERSION, versionCode).apply()
            true
        }
    }

    internal fun setAgreePrivacyStatement(agreeUdc: Boolean): GdprPrefs {
        // Both writes use the current appType, so it must be set before consent is recorded.
        updateAgreePrivacyVersion()
        setUdcStatus(agreeUdc)

        return this
    }

    internal fun setUdcStatus(enabled: Boolean): GdprPrefs {
        updateAgreeUdcVersion(enabled)

        return this
    }

    /**
     * Built fresh from prefs on every read; a missing last app version reads as -1, and missing
     * consent versions read as 0.
     */
    internal val agreementInfo: AgreementInfo
        get() = AgreementInfo.create(
            mAppContext,
            mPrefs.getLong(KEY_LAST_APP_VERSION, -1),
            agreePrivacyVersion,
            agreeUdcVersion
        )

    private fun updateAgreePrivacyVersion() {
        val appType = appType
        val privacyVersion = Version.getPrivacyVersion(appType)
        mPrefs.edit().putInt(appType.privacyVersionPrefsKey, privacyVersion).apply()
    }

    private fun updateAgreeUdcVersion(enabled: Boolean) {
        val appType = appType
        // The sign stores the choice: with UDC version 3, agreeing writes 3 and declining writes
        // -3, while an absent key reads back as 0.
        val multiplier = if (enabled) 1 else -1
        val udcVersion = multiplier * Version.getUdcVersion(appType)
        mPrefs.edit().putInt(appType.udcVersionPrefsKey, udcVersion).apply()
    }

    private val agreePrivacyVersion: Int
        get() {
            val appType = appType
            return mPrefs.getInt(appType.privacyVersionPrefsKey, 0)
        }

    private val agreeUdcVersion: Int
        get() {
            val appType = appType
            return mPrefs.getInt(appType.udcVersionPrefsKey, 0)
        }

    private fun init() {
        val editor = mPrefs.edit()

        // Each current version is written only when it differs from the stored one, and the change
        // goes into the shared editor that is applied after the migrations.
        if (mPrefs.getInt(KEY_PRIVACY_VERSION, 0) != Version.getGlobalPrivacyVersion()) {
            editor.putInt(KEY_PRIVACY_VERSION, Version.getGlobalPrivacyVersion())
        }

        if (mPrefs.getInt(KEY_PRIVACY_CN_VERSION, 0) != Version.getChinaPrivacyVersion()) {
            editor.putInt(KEY_PRIVACY_CN_VERSION, Version.getChinaPrivacyVersion())
        }

        if (mPrefs.getInt(KEY_UDC_VERSION, 0) != Version.getGlobalUdcVersion()) {
            editor.putInt(KEY_UDC_VERSION, Version.getGlobalUdcVersion())
        }

        if (mPrefs.getInt(KEY_UDC_CN_VERSION, 0) != Version.getChinaUdcVersion()) {
            editor.putInt(KEY_UDC_CN_VERSION, Version.getChinaUdcVersion())
        }

        migratePrefs(mPrefs, editor)
        // changeIntToLong runs after apply and uses its own editor; apply updates the in-memory
        // values first, so it sees the migrated state.
        editor.apply()
        changeIntToLong(mPrefs, KEY_LAST_APP_VERSION)
    }

    private fun migratePrefs(prefs: SharedPreferences, editor: SharedPreferences.Editor) {
        migrateFromSingleAgreeVersion(prefs, editor)
        migrateFromNoChinaGlobal(prefs, editor)
        migrateFromNoChinaUdc(prefs, editor)
        migrateRemoveAppTypePushServiceUdc(prefs, editor)
    }

    private fun migrateFromSingleAgreeVersion(prefs: SharedPreferences, editor: SharedPreferences.Editor) {
        if (prefs.contains("agree")) {
            // The single boolean becomes a version number for both privacy keys: true maps to 1
            // and false maps to 0.
            val status = if (mPrefs.getBoolean("agree", false)) 1 else 0
            editor.putInt("agree_privacy_version", status)
            editor.putInt("agree_privacy_cn_version", status)
            editor.remove("agree")
        }
    }

    private fun migrateFromNoChinaGlobal(prefs: SharedPreferences, editor: SharedPreferences.Editor) {
        if (prefs.contains("app_type")) {
            editor.remove("app_type")
        }
    }

    private fun migrateFromNoChinaUdc(prefs: SharedPreferences, editor: SharedPreferences.Editor) {
        val firebaseStatus = prefs.getBoolean("firebase_status", false)
        val agreeFirebaseVersion = prefs.getInt("agree_firebase_version", 0)

        if (prefs.contains("agree_firebase_version")) {
            editor.remove("agree_firebase_version")
            // The old version takes its sign from the firebase status, so version 2 with status
            // false becomes -2; the China UDC value is reset to 0.
            editor.putInt("agree_udc_version", if (firebaseStatus) agreeFirebaseVersion else agreeFirebaseVersion * -1)
            editor.putInt("agree_udc_cn_version", 0)
        }

        // Removed in every case; removing a key that is not there changes nothing.
        editor.remove("firebase_status")
    }

    private fun migrateRemoveAppTypePushServiceUdc(prefs: SharedPreferences, editor: SharedPreferences.Editor) {
        if (prefs.contains("app_type_push")) {
            editor.remove("app_type_push")
        }
        if (prefs.contains("app_type_udc")) {
            editor.remove("app_type_udc")
        }
    }

    internal companion object {
        const val GDPR_PREFS = "GDPR"
        const val KEY_PRIVACY_CN_VERSION = "privacy_version_cn"
        const val KEY_UDC_CN_VERSION = "udc_version_cn"
        const val KEY_PRIVACY_VERSION = "privacy_version"
        const val KEY_UDC_VERSION = "udc_version"
        const val KEY_APP_TYPE_CHINA = "app_type_china"
        const val KEY_LAST_APP_VERSION = "last_app_version"
    }

    private fun changeIntToLong(prefs: SharedPreferences, key: String) {
        if (!prefs.contains(key)) return

        try {
            // getLong throws ClassCastException when the value was stored as an Int; it is then
            // rewritten as a Long, so for example Int 120 becomes 120L.
            prefs.getLong(key, -1)
        } catch (e: ClassCastException) {
            val old = prefs.getInt(key, -1).toLong()
            prefs.edit().putLong(key, old).apply()
        }
    }
}
