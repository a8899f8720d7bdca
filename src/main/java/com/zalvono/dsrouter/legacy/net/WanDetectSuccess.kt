/*
 * Unwraps the WAN detection result for onSuccess; a null result throws NullPointerException
 * instead.
 */
package com.zalvono.dsrouter.legacy.net

import com.zalvono.dsrouter.legacy.vos.WanDetectionVo

internal suspend fun wanDetectSuccess(
    onSuccess: (WanDetectionVo) -> Void?,
    result: WanDetectionVo?
): Void? {
    return onSuccess(result!!)
}
