/*
 * Clears the view model's processing flag once the QoS enable request finishes.
 */
package com.zalvono.dsrouter.device

internal suspend fun DeviceEditViewModel.enableQosRequestDone() {
    isProcessing.value = false
}
