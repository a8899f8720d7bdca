package com.zalvono.dsrouter.sns

/**
 * Base URLs of the push (SNS) server; the first one is used.
 */
object SNSServerConfig {
    /**
     * Exposes SNS_SERVER to Java as a plain static field.
     */
    @JvmField
    val SNS_SERVER = arrayOf("https://sns.vendor.example/")
}
