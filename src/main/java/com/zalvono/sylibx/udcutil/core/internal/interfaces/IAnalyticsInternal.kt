/*
 * Adds setup and on/off switching to the public analytics calls.
 */
package com.zalvono.sylibx.udcutil.core.internal.interfaces

import android.content.Context
import com.zalvono.sylibx.udcutil.core.interfaces.IAnalytics

interface IAnalyticsInternal : IAnalytics {
    fun init(context: Context)
    fun setEnabled(enabled: Boolean)
}
