/*
 * Chooses a callback from result.success: true casts result.data to WifiInfoListVo for onSuccess,
 * which throws if data is null or another type; false calls onFail.
 */
package com.zalvono.dsrouter.legacy.net

import com.zalvono.dsrouter.legacy.vos.WifiInfoListVo

internal suspend fun routerWifiInfoSuccess(
    result: BaseVo<WifiInfoListVo>,
    onSuccess: (WifiInfoListVo) -> Void?,
    onFail: () -> Void?
): Void? {
    return if (result.success) {
        onSuccess(result.data as WifiInfoListVo)
    } else {
        onFail()
    }
}
