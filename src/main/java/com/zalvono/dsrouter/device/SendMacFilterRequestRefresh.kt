/*
 * After a MAC filter request, reloads the view model through onRefresh.
 */
package com.zalvono.dsrouter.device

fun DeviceEditViewModel.refreshAfterMacFilter() {
    onRefresh()
}
