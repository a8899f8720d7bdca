/*
 * Prints the exception's stack trace, then returns whatever onFail returns.
 */
package com.zalvono.dsrouter.legacy.net

internal suspend fun setIspSettingCompoundFailure(
    e: Exception,
    onFail: (Exception) -> Void?
): Void? {
    e.printStackTrace()
    return onFail(e)
}
