/*
 * Crash reporting: log messages, and exceptions with optional string details.
 */
package com.zalvono.sylibx.udcutil.core.interfaces

interface ICrashlytics {
    fun logMessage(msg: String)
    fun logException(tr: Throwable, info: Map<String, String>?)
}
