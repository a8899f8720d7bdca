/*
 * Adds setup, on/off switching and deletion of unsent reports to the public crash calls.
 */
package com.zalvono.sylibx.udcutil.core.internal.interfaces

import android.content.Context
import com.zalvono.sylibx.udcutil.core.interfaces.ICrashlytics

interface ICrashlyticsInternal : ICrashlytics {
    fun deleteUnsentReport()
    fun init(context: Context)
    fun setEnabled(enabled: Boolean)
}
