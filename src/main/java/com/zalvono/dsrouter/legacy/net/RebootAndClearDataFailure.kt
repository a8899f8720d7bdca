/*
 * Passes the exception from a failed call unchanged to onFail.
 */
package com.zalvono.dsrouter.legacy.net

internal suspend fun rebootAndClearDataFailure(
    onFail: (Exception) -> Unit,
    e: Exception
) {
    onFail(e)
}
