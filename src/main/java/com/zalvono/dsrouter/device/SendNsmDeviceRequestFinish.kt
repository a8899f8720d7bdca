/*
 * Clears isProcessing by direct assignment, so it must be called on the main thread.
 */
package com.zalvono.dsrouter.device

fun DeviceEditViewModel.onNsmDeviceRequestFinished() {
    isProcessing.value = false
}
