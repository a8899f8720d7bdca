/*
 * Prints the exception's stack trace, then returns onFail's result for that exception.
 */
package com.zalvono.dsrouter.legacy.net

internal suspend fun userFailure(
    e: Exception,
    onFail: (Exception) -> Void?
): Void? {
    e.printStackTrace()
    return onFail(e)
}
