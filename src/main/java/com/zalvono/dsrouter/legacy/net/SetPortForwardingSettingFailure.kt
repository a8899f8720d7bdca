/*
 * Prints the exception's stack trace, then passes it to onFail.
 */
package com.zalvono.dsrouter.legacy.net

internal suspend fun setPortForwardingSettingFailure(
    e: Exception,
    onFail: (Exception) -> Unit
) {
    e.printStackTrace()
    onFail(e)
}
