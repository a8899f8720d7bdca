/*
 * Logs a named analytics event with optional parameters.
 */
package com.zalvono.sylibx.udcutil.core.interfaces

import android.os.Bundle

interface IAnalytics {
    fun logEvent(event: String, bundle: Bundle?)
}
