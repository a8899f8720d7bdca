/*
 * Unwraps the user result for onSuccess; a null result throws NullPointerException instead.
 */
package com.zalvono.dsrouter.legacy.net

import com.zalvono.dsrouter.legacy.vos.UserGetVo

internal suspend fun userSuccess(
    onSuccess: (UserGetVo) -> Void?,
    result: UserGetVo?
): Void? {
    return onSuccess(result!!)
}
