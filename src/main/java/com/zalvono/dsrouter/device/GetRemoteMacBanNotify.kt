/*
 * Signals a ban value change by calling onBanValueChange with true.
 */
package com.zalvono.dsrouter.device

internal suspend fun DeviceEditViewModel.notifyBanValueChange() {
    onBanValueChange(true)
}
