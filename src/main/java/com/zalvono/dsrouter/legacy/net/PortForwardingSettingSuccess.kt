/*
 * Passes both the UPnP and forwarding results to onSuccess together. If either is null, a
 * NullPointerException is thrown before onSuccess runs, so callers must supply both.
 */
package com.zalvono.dsrouter.legacy.net

import com.zalvono.dsrouter.legacy.vos.FirewallForwardConfVo
import com.zalvono.dsrouter.legacy.vos.UpnpVo

internal suspend fun portForwardingSettingSuccess(
    onSuccess: (UpnpVo, FirewallForwardConfVo) -> Unit,
    resultUpnp: UpnpVo?,
    resultForward: FirewallForwardConfVo?
) {
    onSuccess(resultUpnp!!, resultForward!!)
}
