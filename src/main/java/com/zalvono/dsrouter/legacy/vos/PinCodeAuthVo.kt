package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

/**
 * Answer of a PIN login: whether it passed and how many tries are left.
 */
class PinCodeAuthVo {
    /**
     * Gives Java the getter isSuccess() instead of getSuccess().
     */
    @get:JvmName("isSuccess")
    var success: Boolean = false

    @SerializedName("retry_count")
    val retryCount: Int = 0
}
