/*
 * Passes the result to onSuccess; a null result throws NullPointerException.
 */
package com.zalvono.dsrouter.legacy.net

internal suspend fun setIspSettingCompoundSuccess(
    onSuccess: (CompoundResultVo) -> Void?,
    result: CompoundResultVo?
): Void? {
    return onSuccess(result!!)
}
