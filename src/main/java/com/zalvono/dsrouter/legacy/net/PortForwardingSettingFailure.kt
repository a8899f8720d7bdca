/*
 * Prints the exception's stack trace, then passes the exception on to onFail.
 */
package com.zalvono.dsrouter.legacy.net

internal suspend fun portForwardingSettingFailure(
    e: Exception,
    onFail: (Exception) -> Unit
) {
    e.printStackTrace()
    onFail(e)
}
