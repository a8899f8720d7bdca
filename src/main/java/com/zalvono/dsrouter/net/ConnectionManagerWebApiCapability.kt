package com.zalvono.dsrouter.net

class ConnectionManagerWebApiCapability (
    private val mgr: ConnectionManager) : () -> WebApiCapability {

    /**
     * Usable as a function: each call wraps the manager's current webApiInfo.
     */
    override fun invoke(): WebApiCapability {
        return WebApiCapability(mgr.webApiInfo)
    }
}
