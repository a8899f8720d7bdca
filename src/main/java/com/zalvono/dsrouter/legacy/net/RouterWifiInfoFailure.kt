/*
 * Runs onFail with no arguments and returns its result unchanged.
 */
package com.zalvono.dsrouter.legacy.net

internal suspend fun routerWifiInfoFailure(
    onFail: () -> Void?
): Void? {
    return onFail()
}
