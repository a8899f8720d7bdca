package com.zalvono.dsrouter.internet

import kotlinx.coroutines.CoroutineScope

internal
/**
 * Extension on CoroutineScope; polling is delegated to startPollStatus on the model.
 */
suspend fun CoroutineScope.pollStatusAfterConfig(model: InternetMainViewModel) {
    model.startPollStatus()
}
