package com.zalvono.dsrouter.net

import com.zalvono.dsrouter.vos.WanDetectionVo

internal fun handleWanDetectSuccess(result: WanDetectionVo, onSuccess: (WanDetectionVo) ->Unit) {
    onSuccess(result)
}

/**
 * The trace is printed first, so it is logged even if onFail throws.
 */
internal fun handleWanDetectFailure(e: Exception, onFail: (Exception) -> Unit) {
    e.printStackTrace()
    onFail(e)
}
