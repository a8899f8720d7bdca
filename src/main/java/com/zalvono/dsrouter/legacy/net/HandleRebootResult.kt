/*
 * Turns a reboot outcome flag into a callback: true runs onSuccess, and false gives onFail a new
 * IllegalStateException because no error code is available.
 */
package com.zalvono.dsrouter.legacy.net

internal suspend fun handleRebootResult(
    isSuccess: Boolean,
    onSuccess: () -> Unit,
    onFail: (Exception) -> Unit
) {
    if (isSuccess) {
        onSuccess()
    } else {
        onFail(IllegalStateException("Webapi failed without error code"))
    }
}
