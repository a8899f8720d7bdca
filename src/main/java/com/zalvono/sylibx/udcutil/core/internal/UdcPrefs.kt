/*
 * Stores the library's enabled flag and the chosen provider's name in a private SharedPreferences
 * file. init or migrateEnableStatus must run first, because both properties read the lateinit
 * mPrefs and throw if it is still unassigned. init also records type.name as the provider, while
 * migrateEnableStatus only sets the flag.
 */
package com.zalvono.sylibx.udcutil.core.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.zalvono.sylibx.udcutil.core.interfaces.UdcProviderType
import com.zalvono.sylibx.udcutil.core.internal.stub.UdcProviderTypeStub

internal object UdcPrefs {
    private const val PREFS_NAME = "sylibx_udcutil_prefs"
    private lateinit var mPrefs: SharedPreferences

    fun init(context: Context, type: UdcProviderType) {
        initPrefs(context)
        this.provider = type.name
    }

    private fun initPrefs(context: Context) {
        // Double-checked under the object's lock so concurrent first calls open the preferences
        // once; later calls reuse the instance from the first context.
        if (!this::mPrefs.isInitialized) {
            synchronized(this) {
                if (!this::mPrefs.isInitialized) {
                    mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                }
            }
        }
    }

    private const val KEY_IS_ENABLED = "isEnabled"
    /**
     * Reads false until something writes the key; commit = false applies the change in memory at
     * once and writes it to disk in the background.
     */
    var isEnabled: Boolean
        get() = mPrefs.getBoolean(KEY_IS_ENABLED, false)
        set(value) {
            mPrefs.edit(commit = false) {
                putBoolean(KEY_IS_ENABLED, value)
            }
        }


    private const val KEY_UDC_PROVIDER = "udc_provider"
    /**
     * Falls back to UdcProviderTypeStub.name when no provider has been stored.
     */
    private var provider: String
        get() = mPrefs.getString(KEY_UDC_PROVIDER, UdcProviderTypeStub.name) ?: UdcProviderTypeStub.name
        set(value) {
            mPrefs.edit(commit = false) {
                putString(KEY_UDC_PROVIDER, value)
            }
        }

    internal fun migrateEnableStatus(context: Context, status: Boolean) {
        initPrefs(context)
        isEnabled = status
    }
}
