package com.zalvono.dsrouter.sns

/**
 * Values of the "action" field sent to the push (SNS) server.
 */
enum class ActionCommand(private val value: String) {
    ANDROID_PULL("pull"),
    ANDROID_PAIR("pair"),
    ANDROID_UNPAIR("unpair"),
    ANDROID_UNPAIR_ALL("unpair_all"),
    ANDROID_PAIR_INFO("pair_info"),
    ANDROID_UPDATE("update");

    /**
     * Returns the wire string; ANDROID_UNPAIR_ALL gives "unpair_all".
     */
    fun action() = value
}
