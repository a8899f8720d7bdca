/*
 * Runs the ban-device request on the IO dispatcher by building a SendBanDeviceRequestBlock from
 * the enable flag, the current connection and this view model, then invoking it.
 */
package com.zalvono.dsrouter.device

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DeviceEditViewModel.sendBanDeviceRequest(isEnabled: Boolean) {
    // The connection is resolved before the thread switch, so the block receives it already
    // obtained.
    val conn = CoreModule.currentConnectionManager.require()

    withContext(Dispatchers.IO) {
        SendBanDeviceRequestBlock(isEnabled, conn, this@sendBanDeviceRequest).run { invoke() }
    }
}
