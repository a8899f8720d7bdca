/*
 * Marks the view model's data as loaded by setting isLoaded to true.
 */
package com.zalvono.dsrouter.device

internal suspend fun DeviceEditViewModel.setLoaded() {
    isLoaded.value = true
}
