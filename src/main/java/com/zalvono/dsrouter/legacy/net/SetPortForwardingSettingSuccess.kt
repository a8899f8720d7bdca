/*
 * Invokes the caller's no-argument success callback and does nothing else.
 */
package com.zalvono.dsrouter.legacy.net

internal suspend fun setPortForwardingSettingSuccess(
    onSuccess: () -> Unit
) {
    onSuccess()
}
