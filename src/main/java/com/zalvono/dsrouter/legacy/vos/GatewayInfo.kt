/*
 * Pairs an IP address string with its mask string, and both stay immutable.
 */
package com.zalvono.dsrouter.legacy.vos

data class GatewayInfo(
    val ip: String,
    val mask: String
)
