/*
 * Runs onRefresh on the main dispatcher from any coroutine context.
 */
package com.zalvono.dsrouter.update

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UpgradeViewModel.refreshOnMain() {
    withContext(Dispatchers.Main) {
        onRefresh()
    }
}
