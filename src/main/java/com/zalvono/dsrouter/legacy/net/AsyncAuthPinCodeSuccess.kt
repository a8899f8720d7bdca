/*
 * Hands the PIN-code authentication result straight to onSuccess and returns whatever onSuccess
 * returns.
 */
package com.zalvono.dsrouter.legacy.net

import com.zalvono.dsrouter.legacy.vos.PinCodeAuthVo

internal suspend fun asyncAuthPinCodeSuccess(
    onSuccess: (PinCodeAuthVo) -> Void?,
    result: PinCodeAuthVo
): Void? {
    return onSuccess(result)
}
