/*
 * Prints the exception's stack trace, then returns onFail's result for it.
 */
package com.zalvono.dsrouter.legacy.net

internal suspend fun asyncAuthPinCodeFailure(
    e: Exception,
    onFail: (Exception) -> Void?
): Void? {
    e.printStackTrace()
    return onFail(e)
}
