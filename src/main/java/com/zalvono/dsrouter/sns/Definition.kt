package com.zalvono.dsrouter.sns

/**
 * Fixed values sent to the push (SNS) server.
 */
enum class Definition(private val value: String) {
    EVENT_CATEGORY("router");

    /**
     * Returns the wire string; EVENT_CATEGORY gives "router".
     */
    fun action() = value
}
