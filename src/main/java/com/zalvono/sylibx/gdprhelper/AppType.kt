/*
 * Describes the app's region and device kind for the GDPR helper and picks the preference keys
 * under which agreed privacy and UDC versions are stored. The CN keys are used when isChina is
 * set. Instances come only from china, global or forChina, and forTV changes the same instance and
 * returns it for chaining.
 */
package com.zalvono.sylibx.gdprhelper

class AppType private constructor(
    internal val udcProviderResId: Int
) {
    /**
     * Assigned only by forChina, right after construction.
     */
    var isChina = false
        private set
    var isTV = false
        private set

    internal val privacyVersionPrefsKey: String
        get() = if (isChina) PREF_KEY_AGREE_PRIVACY_CN_VERSION
                else PREF_KEY_AGREE_PRIVACY_VERSION

    internal val udcVersionPrefsKey: String
        get() = if (isChina) PREF_KEY_AGREE_UDC_CN_VERSION
                else PREF_KEY_AGREE_UDC_VERSION

    val isGlobal: Boolean
        get() = !isChina

    /**
     * Changes this instance in place, so every holder of the same AppType sees the new value.
     * Called with no argument, it marks the instance as TV.
     */
    fun forTV(isForTV: Boolean = true): AppType {
        isTV = isForTV
        return this
    }

    companion object {
        @JvmField val PREF_KEY_AGREE_PRIVACY_VERSION = "agree_privacy_version"
        @JvmField val PREF_KEY_AGREE_PRIVACY_CN_VERSION = "agree_privacy_cn_version"
        @JvmField val PREF_KEY_AGREE_UDC_VERSION = "agree_udc_version"
        @JvmField val PREF_KEY_AGREE_UDC_CN_VERSION = "agree_udc_cn_version"

        @JvmStatic
        fun china(providerName: Int): AppType {
            return forChina(isForChina = true, providerName = providerName)
        }

        @JvmStatic
        fun forChina(isForChina: Boolean, providerName: Int): AppType {
            // The constructor is private, so this factory and its two wrappers are the only places
            // isChina is fixed.
            return AppType(udcProviderResId = providerName).apply {
                isChina = isForChina
            }
        }

        @JvmStatic
        fun global(providerName: Int): AppType {
            return forChina(isForChina = false, providerName = providerName)
        }
    }
}
