/*
 * Builds a device-count label from singular or plural string resources.
 */
package com.zalvono.dsrouter.core.util

import android.content.Context
import com.zalvono.dsrouter.core.R

object DeviceUtil {
    fun getCountString(context: Context, deviceCount: Int?): String {
        val count = deviceCount ?: 0
        // Null counts as 0, and both 0 and 1 use the singular text; 2 picks plural.
        val description = if (count > 1) R.string.safe_access_device_plural else R.string.safe_access_device_singular
        // Replaces "{0}" literally rather than through format arguments.
        return context.getString(description).replace("{0}", count.toString())
    }
}
